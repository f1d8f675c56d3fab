/*
 * RecyclerView adapter for the product images on the detail screen. Each bind records the URL on
 * the view holder, starts a download with the holder itself as the callback, and wires a click
 * that passes the URL to the ProductImageListener to open a zoom view. Because holders are
 * recycled, a holder keeps only its last bound URL and drops results for any other.
 */
package app.view.product;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;

import app.download.manager.DownloadManager;

import app.util.TextHelper;

import java.util.List;

/**
 * Adapter that do the binding between the model and view layers for the product's images section on the Product Detail Screen.
 */
public class ProductImageRecyclerAdapter extends RecyclerView.Adapter {

    public interface ProductImageListener {
        void openImageZoom(String imageUrl);
    }

    public ProductImageListener listener;
    public List<String> urls;

    public ProductImageRecyclerAdapter(List<String> urls, ProductImageListener listener) {
        this.urls = urls;
        notifyDataSetChanged();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        String url = urls.get(position);
        // Set before the download starts, so that onSuccess compares results against the URL of
        // this bind.
        imageViewHolder.url = url;
        DownloadManager.getInstance().download(imageViewHolder.url, CustomUser.findCurrent(), imageViewHolder);

        // The lambda captures this bind's url, so a click opens the image the cell was bound to.
        imageViewHolder.imageView.setOnClickListener(v -> imageViewHolder.onImageClick(url, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells come from cell_product_image, and the holder finds its image and progress views in
        // the cell once.
        View cellView = TextHelper.inflateView(parent, R.layout.cell_product_image, parent, false);

        return new ImageViewHolder(cellView);
    }

    /**
     * Class that stores the references of the views per element in the recycler view.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements DownloadManager.DownloadCallback {

        public ImageView   imageView;
        public ProgressBar progressBar;
        public String url;

        private ImageViewHolder(View cell) {
            super(cell);
            this.imageView = cell.findViewById(R.id.product_information_cell_image);
            this.progressBar = cell.findViewById(R.id.product_information_cell_loading);
        }

        public void onImageClick(String url, View view) {
            listener.openImageZoom(url);
        }

        @Override
        public void onSuccess(String url, Uri uri) {
            // Example: a holder bound to A and then rebound to B ignores A's late result, because
            // the url A does not equal this.url B.
            if (url.equals(this.url)) {
                imageView.setImageURI(uri);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(String url) {
            // On failure the progress bar is hidden and the image is left as it is.
            progressBar.setVisibility(View.GONE);
        }
    }
}
