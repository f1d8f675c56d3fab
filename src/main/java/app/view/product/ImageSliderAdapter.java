/*
 * Pager adapter that shows a product's images as full pages in zoomable views, one page per URL.
 * Each page is inflated from slider_item and its image download is started with a per-page
 * callback. That callback hides the page's progress bar and sets the image, and the page is then
 * added to the container; destroyItem removes it again. The fields imageView and progressBar hold
 * the views of the page inflated most recently, and the adapter's own DownloadCallback methods use
 * them.
 */
package app.view.product;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.view.productdetail.TouchImageView;

import app.download.manager.DownloadManager;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter implements DownloadManager.DownloadCallback {
    public Context context;
    public ArrayList<String> urls;
    /**
     * Page index given by the caller; the adapter's own onSuccess compares the finished name
     * against the URL at this index.
     */
    public int position;
    public TouchImageView imageView;
    public ProgressBar progressBar;

    public ImageSliderAdapter(Context context , ArrayList<String> urls, int position) {
        this.context = context;
        this.urls = urls;
        this.position = position;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the inflated view itself, so the key returned by instantiateItem is that
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.slider_item, container, false);

        this.imageView = v.findViewById(R.id.product_information_cell_image);
        this.progressBar = v.findViewById(R.id.product_information_cell_loading);
        // Copied to final locals so the callback keeps this page's views even after the fields
        // move on to a later page.
        final TouchImageView pageImage = this.imageView;
        final ProgressBar pageProgress = this.progressBar;
        // Each page gets its own callback, so an image lands on the page that asked for it.
        DownloadManager.getInstance().download(urls.get(position), CustomUser.findCurrent(), new DownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(String name, Uri uri) {
                pageProgress.setVisibility(View.GONE);
                pageImage.setImageURI(uri);
            }

            @Override
            public void onError(String name) {
                pageProgress.setVisibility(View.GONE);
            }
        });

        // Caps zooming on this page at a factor of 4.
        imageView.setMaxZoom(4f);

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onSuccess(String name, Uri uri) {
        progressBar.setVisibility(View.GONE);
        // Only a download whose name equals the URL at position sets the image, and it goes into
        // the most recently inflated page; the progress bar is hidden for any name.
        if(name.equals(urls.get(position))) {
            imageView.setImageURI(uri);
        }

    }

    @Override
    public void onError(String name) {
        progressBar.setVisibility(View.GONE);
    }


}
