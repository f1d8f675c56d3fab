/*
 * Shows products in a list with a single cell type, adding a like button and a quantity control to
 * the inherited product cell. Binding marks a product as liked when its reference is among the
 * product codes of the default MyList, and shows the button only to a current user who is not a
 * guest. Tapping the button shows a progress dialog and asks the shared likeManager to remove the
 * product from, or save it to, that list; the result comes back through onSaved or onSaveError on
 * the tapped holder, which closes the dialog, then either refreshes every cell and tells the
 * ProductListener or shows the error.
 */
package app.ui.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MyList;

import app.common.ui.dialog.DialogUtils;
import app.ui.callbacks.mylist.MyListEditCallback;
import app.product.list.ProductItem;
import app.product.list.ProductListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ProductsAdapter extends ProductListAdapter {

    //Models
    public MyListEditCallback likeManager;

    /**
     * One MyListEditCallback is created per adapter and shared by every cell, which points its
     * view at itself before each request.
     */
    public ProductsAdapter(ProductListener listener) {
        super(listener);
        likeManager = new MyListEditCallback();
    }

    /**
     * Every position gets a product cell; a subclass with more cell types overrides this.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_product, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Cell view holders
     **/
    //Product Cell
    public class ProductViewHolder extends ProductListAdapter.ProductViewHolder implements MyListEditCallback.ListEditView {

        //Layout
        public LinearLayout unitsLayout;
        public TextView unitsText;
        public Button likeButton;
        //Logic
        public boolean liked;

        public ProductViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.product_cell_title);
            referenceText = view.findViewById(R.id.product_cell_ref);
            unitPriceText = view.findViewById(R.id.product_cell_uds_price);
            priceLabel = view.findViewById(R.id.product_cell_old_price);
            priceText = view.findViewById(R.id.product_cell_price);
            productImage = view.findViewById(R.id.product_cell_image);
            addButton = view.findViewById(R.id.product_cell_btn_add);
            unitsLayout = view.findViewById(R.id.product_cell_product_units_layout);
            unitsText = view.findViewById(R.id.product_cell_product_units);
            likeButton = view.findViewById(R.id.product_cell_btn_like);
        }

        @Override
        public void bind(ProductItem product) {
            super.bind(product);

            //Set like button
            String reference = product.getReference();
            MyList list = MyList.findDefault();
            boolean found = false;
            if (list != null) {
                //Liked when the product is in the default list
                Iterator<String> iterator = list.getProductCodes().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(reference)) {
                        found = true;
                        break;
                    }
                }
            }
            // liked keeps the state found at this bind and decides in onLikeClicked whether a tap
            // removes or adds; with no default list it is false.
            liked = found;
            CustomUser user = CustomUser.findCurrent();
            // The like button is shown only for a current user who is not a guest. A null user
            // hides it.
            if (user != null && !user.isGuest()) {
                likeButton.setVisibility(View.VISIBLE);
                if (liked) {
                    likeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_like_full));
                } else {
                    likeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_like));
                }
            } else {
                likeButton.setVisibility(View.GONE);
            }
            // The old-price label is hidden for every product in this cell.
            priceLabel.setVisibility(View.GONE);
            // The add button adds a single unit; the units row opens the picker starting from the
            // number shown, which setQuantity writes as plain digits for parseInt.
            addButton.setOnClickListener(v -> onAddClick(1));
            unitsLayout.setOnClickListener(v -> {
                showQuantityPicker(Integer.parseInt(unitsText.getText().toString()));
            });
            likeButton.setOnClickListener(v -> onLikeClicked(product, v));
        }

        @Override
        public void setQuantity(int quantity) {
            // Zero shows only the add button; any other count hides it and shows the units row
            // with the number. Example: 3 hides the add button and shows 3.
            if (quantity == 0) {
                addButton.setVisibility(View.VISIBLE);
                unitsLayout.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.GONE);
                unitsLayout.setVisibility(View.VISIBLE);
                unitsText.setText(String.valueOf(quantity));
            }
        }

        /**
         * Cell observer
         **/
        public void onLikeClicked(ProductItem product, View view) {

            //Get default list
            MyList list = MyList.findDefault();
            // With no default list the tap does nothing and no progress dialog is shown.
            if (list != null) {
                //Show loading and call Like edit callback
                DialogUtils.showProgress(context);
                int id = list.getId();
                // The shared callback is pointed at this holder before the request so onSaved or
                // onSaveError reach the cell that was tapped.
                likeManager.view = this;
                if (liked) {
                    likeManager.removeProduct(id, product.getReference());
                } else {
                    // Saving sends a one-element list holding this product's reference under the
                    // default list's id and name.
                    likeManager.saveList(id, list.getName(), new ArrayList<>(Arrays.asList(product.getReference())));
                }
            }
        }

        /**
         * Like edit callback
         **/
        @Override
        public void onSaved(boolean removed) {
            DialogUtils.dismiss(DialogUtils.progressDialog);
            // Every cell is rebound so each one reads the default list again and refreshes liked
            // and its icon.
            notifyDataSetChanged();
            if (listener != null)
                ((ProductListener) listener).onLikeChanged(removed);
        }

        @Override
        public void onSaveError(String error) {
            // The dialog is closed before the error is shown, and liked stays as it was.
            DialogUtils.dismiss(DialogUtils.progressDialog);
            DialogUtils.showError(context, error);
        }
    }

    /**
     * Listener
     **/
    public interface ProductListener extends ProductListAdapter.ProductListListener {
        /**
         * Passes on the removed flag that MyListEditCallback gives to onSaved.
         */
        public void onLikeChanged(boolean removed);
    }
}
