/*
 * Shows one category as a scrolling list: a summary cell with order and filter buttons at position
 * 0, then one cell per subcategory, then one cell per product from the inherited items list.
 * loadCategories fills the category, its child categories and the products, and must run before
 * the list is laid out, because getItemCount and binding read subcategories and category without a
 * null check. getItemViewType and onBindViewHolder use the same position arithmetic to turn a
 * position into a subcategory or product index. Taps on subcategory, order and filter cells are
 * forwarded to a CategoriesListener.
 */
package app.ui.categories;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Product;

import app.product.list.ProductItem;
import app.download.manager.DownloadManager;

import java.util.List;

public class CategoriesAdapter extends ProductsAdapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct, and their values do not follow the order of
     * the cells on screen.
     */
    private static final int SUBCATEGORIES_CELL = 0;
    private static final int SUMMARIZE_AND_FILTERS_CELL = 1;
    private static final int PRODUCT_CELL = 2;

    //Data
    public Categories category;
    /**
     * Child categories of the loaded category, filled by loadCategories; its size decides where
     * the product cells start.
     */
    public List<Categories> subcategories;
    /**
     * Product index of the last product position asked about in getItemViewType; each such call
     * overwrites it, so it only describes that last call.
     */
    public int productIndex;

    /**
     * The listener is passed up to the parent adapter; the holders later cast the inherited
     * listener to CategoriesListener when forwarding taps.
     */
    public CategoriesAdapter(CategoriesListener listener) {
        super(listener);
    }

    @Override
    public int getItemCount() {
        // One summary cell plus every subcategory and every product. Example: 3 subcategories and
        // 10 products give 14 positions, 0 to 13.
        return (items.size() + subcategories.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the summary cell; positions 1 to subcategories.size() are
        // subcategories, which is why the comparison uses >= rather than >.
        if (position == 0) {
            return SUMMARIZE_AND_FILTERS_CELL;
        } else if (subcategories.size() >= position) {
            return SUBCATEGORIES_CELL;
        } else {
            // onBindViewHolder works the same index out from the position. Example: with 3
            // subcategories, position 4 is the last subcategory and position 5 gives productIndex
            // 0.
            productIndex = position - (subcategories.size() + 1);
            return PRODUCT_CELL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case SUBCATEGORIES_CELL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_subcategories, parent, false);
                return new SubcategoryViewHolder(view);
            case SUMMARIZE_AND_FILTERS_CELL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_orders_and_filters, parent, false);
                return new SummaryViewHolder(view);
            case PRODUCT_CELL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_product, parent, false);
                return new ProductViewHolder(view);
            default:
                throw new IllegalArgumentException("Option not avaliable");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SUBCATEGORIES_CELL:
                //Bind subcategory view
                final SubcategoryViewHolder subcategoryHolder = (SubcategoryViewHolder) holder;

                final Categories subcategory = subcategories.get(position - 1);
                // The placeholder is set before the download starts so a recycled cell does not
                // keep the previous subcategory's picture while waiting; imageUrl is recorded so
                // onSuccess can ignore results meant for an earlier binding.
                subcategoryHolder.image.setImageDrawable(subcategoryHolder.itemView.getContext().getDrawable(R.drawable.ic_no_available_85x65));
                subcategoryHolder.imageUrl = subcategory.getImageSmall();
                DownloadManager.getInstance().download(subcategoryHolder.imageUrl, CustomUser.findCurrent(), subcategoryHolder);
                // The product count is looked up from the model on every bind of this cell, not
                // taken from items.
                int productsFound = Product.findByCategory(subcategory.getCode()).size();
                subcategoryHolder.title.setText(String.format("%s (%d)", subcategory.getName(), productsFound));
                subcategoryHolder.layout.setOnClickListener(v -> subcategoryHolder.onItemClicked(subcategory, v));
                break;
            case SUMMARIZE_AND_FILTERS_CELL:
                SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
                int products = items.size();
                String productLabel;
                // Only exactly one product takes the singular label; zero uses the plural, so an
                // empty category reads as 0, the plural label and the category name, with the
                // no-data text shown.
                if (products == 1) {
                    productLabel = summaryViewHolder.itemView.getContext().getResources().getString(R.string.categories_sumarize_label_singular);
                } else {
                    productLabel = summaryViewHolder.itemView.getContext().getResources().getString(R.string.categories_sumarize_label_plural);
                }
                summaryViewHolder.summaryText.setText(String.format("%d %s %s", products, productLabel, category.getName()));
                //If list is empty show no data text layer
                if (items.isEmpty()) {
                    summaryViewHolder.noDataText.setVisibility(View.VISIBLE);
                } else {
                    summaryViewHolder.noDataText.setVisibility(View.GONE);
                }
                summaryViewHolder.orderButton.setOnClickListener(v -> summaryViewHolder.onOrderClicked(v));
                summaryViewHolder.filterButton.setOnClickListener(v -> summaryViewHolder.onFilterClicked(v));
                break;
            case PRODUCT_CELL:
                //Bind product view
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                // Same offset as in getItemViewType: skip the summary cell and all subcategories.
                // Example: with 2 subcategories, position 3 binds items.get(0).
                productViewHolder.bind(items.get(position - (subcategories.size() + 1)));
                break;
            default:
                throw new IllegalArgumentException("Option not avaliable");
        }
    }

    /**
     * Category and subcategories are assigned before the products are handed to the parent
     * adapter, so all three come from the same id by the time the list is drawn again.
     */
    public void loadCategories(String id, List<? extends ProductItem> products) {
        //Load values from category
        category = Categories.findByCode(id);
        //Get Lowed level category with this id as parent
        subcategories = Categories.findByParentCode(id);

        //Set datasource to products
        super.setItems(products);
    }

    /**
     * Cell view holders
     **/
    // SubCategory Cell
    public class SubcategoryViewHolder extends RecyclerView.ViewHolder implements DownloadManager.DownloadCallback {

        //Logic
        public String imageUrl;

        //Vistas
        public ImageView image;
        public TextView title;
        public ConstraintLayout layout;

        public SubcategoryViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.subcategories_cell_img);
            title = v.findViewById(R.id.subcategories_cell_title);
            layout = v.findViewById(R.id.subcategories_cell_layout);
        }

        /**
         * Cell observer
         **/
        public void onItemClicked(Categories category, View view) {
            // Forwards only the code of the tapped subcategory; with no listener the tap does
            // nothing.
            if (listener != null)
                ((CategoriesListener) listener).onSubcategoryClicked(category.getCode());
        }

        /**
         * DowndloadManager callback
         **/
        @Override
        public void onSuccess(String url, Uri uri) {
            //Chequear ambos urls
            if (url.equals(imageUrl)) {
                // Applied only when the finished url still matches the one this holder is showing,
                // since the holder may have been rebound to another subcategory while the download
                // ran.
                image.setImageURI(uri);
            }
        }

        /**
         * No image is set on failure, so the placeholder set during binding stays.
         */
        @Override
        public void onError(String url) {
            //TODO: Que imagen setear en caso de error?
        }
    }

    // Order and filters Cell
    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        //-----------------------------------------------------------
        //region Views
        //-----------------------------------------------------------

        public TextView summaryText;
        public Button orderButton;
        public Button filterButton;
        public TextView noDataText;
        //-----------------------------------------------------------
        //endregion
        //-----------------------------------------------------------

        public SummaryViewHolder(View view) {
            super(view);
            summaryText = view.findViewById(R.id.categories_sumarize_layout);
            orderButton = view.findViewById(R.id.categories_btn_order);
            filterButton = view.findViewById(R.id.categories_btn_filter);
            noDataText = view.findViewById(R.id.categories_products_tv_no_data);
        }

        //-----------------------------------------------------------
        //region Callbacks
        //-----------------------------------------------------------
        public void onOrderClicked(View view) {
            // Order and filter taps carry no data; the listener decides what to show.
            if (listener != null)
                ((CategoriesListener) listener).onOrderClicked();
        }

        public void onFilterClicked(View view) {
            if (listener != null)
                ((CategoriesListener) listener).onFilterClicked();
        }
        //-----------------------------------------------------------
        //endregion
        //-----------------------------------------------------------
    }

    /**
     * Listener
     **/
    public interface CategoriesListener extends ProductsAdapter.ProductListener {
        /**
         * Receives the code of the tapped subcategory, as read from Categories.getCode.
         */
        void onSubcategoryClicked(String categoryCode);

        void onOrderClicked();

        void onFilterClicked();
    }
}
