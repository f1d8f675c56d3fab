/*
 * Shows categories in a RecyclerView, one cell per entry of the public categories list, which has
 * to be assigned before the view asks for a count. Each bind writes the name, shows a placeholder
 * and asks DownloadManager for the image keyed by the category's getImageBig value, with the
 * holder as callback. The holder swaps in the image only if the result's tag matches its stored
 * key. A tap on the image passes the category's code to the CategoryListener given at
 * construction.
 */
package ui.categories;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;

import app.download.manager.DownloadManager;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    public List<Categories> categories;
    public Context context;
    public CategoryListener listener;

    public CategoryAdapter(Context context, CategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Categories data = categories.get(position);
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        CategoryViewHolder.bind((CategoryViewHolder) holder, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_category, viewGroup, false);

        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements
            DownloadManager.DownloadCallback {

        public String categoryId;

        public TextView titleView;
        public ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.category_cell_title);
            this.imageView = itemView.findViewById(R.id.category_cell_img);
        }

        public static void bind(CategoryViewHolder holder, final Categories category) {
            // Stored as the download key. A recycled holder gets a new key here, so results for
            // its previous category no longer match in onSuccess.
            holder.categoryId = category.getImageBig();

            holder.titleView.setText(category.getName());
            // The placeholder goes in first so a reused cell does not keep the previous row's
            // image while the download runs.
            holder.imageView.setImageDrawable(holder.outerAdapter().context.getResources().getDrawable(R.drawable.ic_no_available_185x100, null));

            //Cargar la imagen
            DownloadManager.getInstance().download(holder.categoryId, CustomUser.findCurrent(), holder);

            holder.imageView.setOnClickListener(v -> {
                holder.onCategoryClick(category, v);
            });
        }

        public void onCategoryClick(Categories category, View view) {
            listener.showProducts(category.getCode());
        }

        @Override
        public void onError(String tag) {
            // A failed download changes nothing, so the placeholder set in bind stays.
            if (!tag.equals(categoryId))
                return;
        }

        @Override
        public void onSuccess(String tag, Uri data) {
            if (!tag.equals(categoryId))
                return;

            this.imageView.setImageURI(data);
        }

        /**
         * Lets the static bind reach the enclosing adapter's context.
         */
        private CategoryAdapter outerAdapter() {
            return CategoryAdapter.this;
        }
    }

    public interface CategoryListener {
        void showProducts(String categoryCode);
    }
}
