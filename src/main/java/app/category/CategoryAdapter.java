/*
 * Feeds a RecyclerView with small category cells, each showing a name and an image. Binding first
 * shows a placeholder drawable, then requests the category's small image from the shared
 * DownloadManager with the holder as callback. The holder stores the requested key in categoryId
 * and applies a result only when the key matches. categories has no default value, so it must be
 * set before the RecyclerView asks for the item count. A tap anywhere on a cell calls the listener
 * given to the constructor with the bound category.
 */
package app.category;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;

import app.download.manager.DownloadManager;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    public interface CategoryClickListener {
        void openCategory(Categories category);
    }

    public List<Categories> categories;
    public CategoryClickListener listener;

    public CategoryAdapter(CategoryClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.cell_small_category;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryVH = (CategoryViewHolder)holder;
        categoryVH.bind(categories.get(position));
    }

    /**
     * Non-static, so the click lambda can read the enclosing adapter's listener field. That field
     * is read when the cell is tapped, not when it is bound.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements DownloadManager.DownloadCallback {

        public TextView title;
        public ImageView image;
        /**
         * Holds the bound category's small-image key, which is the same value passed to download
         * and compared in both callbacks.
         */
        public String categoryId;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.small_category_image);
            title = itemView.findViewById(R.id.small_category_text);
        }

        public void bind(Categories category) {
            this.categoryId = category.getImageSmall();
            title.setText(category.getName());
            // Setting the placeholder first stops a recycled cell from showing the previous
            // category's image while the new one downloads. onSuccess later replaces it.
            image.setImageResource(R.drawable.ic_no_available_85x65);
            DownloadManager.getInstance().download(this.categoryId, CustomUser.findCurrent(), this);
            this.itemView.setOnClickListener(view -> listener.openCategory(category));
        }

        @Override
        public void onSuccess(String itemId, Uri localFile) {
            // A result for a key from an earlier bind of this recycled holder fails this check and
            // is dropped.
            if (itemId.equals(this.categoryId)) {
                image.setImageURI(localFile);
            }
        }

        @Override
        public void onError(String itemId) {
            // When a matching download fails nothing changes, so the placeholder set in bind stays
            // visible.
            if (itemId.equals(this.categoryId)) {
            }
        }
    }
}
