/*
 * Base RecyclerView adapter whose subclasses create holders extending ProductViewHolder. Each
 * holder shows one product, loads its image through DownloadManager and changes cart quantities.
 * Additions go through the PromotionManager singleton: submitQuantity sets a progress dialog, a
 * one-entry quantity map and itself as listener, then calls startUpdate. The error, out-of-stock
 * and updated callbacks close that dialog. A quantity of 0 instead goes straight to OrderManager.
 * userLoggedIn, read in setItems, decides whether prices and the add action show or whether login
 * is requested.
 */
package app.product.list;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.OrderManager;
import app.cart.PromotionManager;
import app.download.manager.DownloadManager;
import app.store.core.dialogs.UnitSelectorDialogFragment;
import app.common.ui.dialog.DialogUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.PromotionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is a shared singleton. Each submit overwrites its listener and quantities, so the
     * holder that submitted last receives the callbacks.
     */
    public PromotionManager cartManager;
    public ProductListListener listener;
    /**
     * Set only in setItems, so it reflects the login state at the last setItems call.
     */
    public boolean userLoggedIn;
    /**
     * Starts empty, so getItemCount is 0 before setItems.
     */
    public List<? extends ProductItem> items = new ArrayList<>();

    public interface ProductListListener {
        void onCartChanged();

        void onLoginRequired();

        void onProductSelected(String code);
    }

    public abstract class ProductViewHolder extends RecyclerView.ViewHolder implements PromotionManager.PromotionListener, DownloadManager.DownloadCallback, UnitSelectorDialogFragment.UnitChoiceListener {
        public Button addButton;
        public Context context;
        public TextView nameText;
        public TextView priceLabel;
        public TextView priceText;
        public ProductItem product;
        public String imageKey;
        public ImageView productImage;
        public TextView referenceText;
        public TextView unitPriceText;

        /**
         * Implemented by subclasses to show the given quantity in the row.
         */
        public abstract void setQuantity(int quantity);

        public ProductViewHolder(View view) {
            super(view);
            this.context = view.getContext();
        }

        /**
         * Writes the line to the order directly, without PromotionManager or a progress dialog,
         * then refreshes the rows and notifies the listener.
         */
        public void updateQuantity(int quantity) {
            OrderManager.getInstance().updateLine(this.product, quantity);
            onQuantityChanged(this.product, quantity);
        }

        /**
         * imageKey is stored before the download starts. Download callbacks compare their tag
         * against it, so a recycled holder ignores images requested for its earlier product.
         */
        public void bind(ProductItem product) {
            this.product = product;
            this.imageKey = product.getImageSmall();
            this.context = this.itemView.getContext();
            DownloadManager.getInstance().download(this.imageKey, CustomUser.findCurrent(), this);
            String unitsLabel = this.context.getString(R.string.product_list_cell_uds);
            this.nameText.setText(String.format("%s (%s %s)", product.getName(), product.getUnitsPerBox(), unitsLabel));
            this.referenceText.setText(String.format("%s %s", this.context.getString(R.string.product_list_cell_ref), product.getReference()));
            // %.2f formats the BigDecimal to two decimals in the default locale; 3.5 shows as
            // "3.50€" or "3,50€".
            this.unitPriceText.setText(String.format(Locale.getDefault(), "%.2f€ %s", product.getUnitPrice(), this.context.getString(R.string.product_list_cell_uds)));
            this.priceText.setText(String.format(Locale.getDefault(), "%.2f €", product.getPrice()));
            updateButtonState();
            // The row shows the existing order line's quantity, or 0 when the product has no line.
            OrderLine line = OrderManager.getInstance().findLine(product);
            if (line != null) {
                setQuantity(line.getQuantity());
            } else {
                setQuantity(0);
            }
            // A tap passes the product's reference as the code for the detail screen.
            this.itemView.setOnClickListener(view -> listener.onProductSelected(product.getReference()));
        }

        public void updateButtonState() {
            if (userLoggedIn) {
                this.addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shopping_cart_add_button, 0, 0, 0);
                this.addButton.setText(this.context.getString(R.string.product_list_cell_add));
                // INVISIBLE, used below, keeps the price views' space so the row layout does not
                // shift.
                this.priceLabel.setVisibility(View.VISIBLE);
                this.unitPriceText.setVisibility(View.VISIBLE);
                this.priceText.setVisibility(View.VISIBLE);
                return;
            }
            // When logged out, the cart icon is removed and the button asks the user to see
            // prices.
            this.addButton.setCompoundDrawables(null, null, null, null);
            this.addButton.setText(this.context.getString(R.string.product_list_cell_see_price));
            this.priceLabel.setVisibility(View.INVISIBLE);
            this.unitPriceText.setVisibility(View.INVISIBLE);
            this.priceText.setVisibility(View.INVISIBLE);
        }

        /**
         * Without a login the quantity is not sent; the listener is asked to open login instead.
         */
        public void onAddClick(int quantity) {
            if (userLoggedIn) {
                submitQuantity(quantity);
            } else {
                listener.onLoginRequired();
            }
        }

        /**
         * Promotion items never open the unit picker. The context must be an AppCompatActivity for
         * the cast below.
         */
        public void showQuantityPicker(int quantity) {
            if (!(product instanceof PromotionItem)) {
                UnitSelectorDialogFragment dialog = UnitSelectorDialogFragment.newInstance(quantity);
                dialog.listener = this;
                dialog.show(((AppCompatActivity) this.context).getSupportFragmentManager(), null);
            }
        }

        /**
         * References are compared rather than objects. A match updates only this row; any other
         * product triggers a full list refresh. Either way the listener is told the cart changed.
         */
        public void onQuantityChanged(ProductItem product, int quantity) {
            if (this.product.getReference().equals(product.getReference())) {
                setQuantity(quantity);
            } else {
                // another product changed: refresh the whole list
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onCartChanged();
            }
        }

        /**
         * The progress dialog shown here is dismissed by onPromotionError, onOutOfStock or
         * onQuantitiesUpdated.
         */
        public void submitQuantity(int quantity) {
            DialogUtils.showProgress(this.context);
            cartManager.listener = this;
            HashMap<ProductItem, Integer> map = new HashMap<>();
            cartManager.quantities = map;
            map.put(product, quantity);
            cartManager.startUpdate();
        }

        @Override
        public void onError(String tag) {
            // A tag that does not match the current imageKey is ignored, so late failures for a
            // rebound row leave it alone.
            if (tag.equals(this.imageKey)) {
                this.productImage.setImageDrawable(this.itemView.getContext().getResources().getDrawable(R.drawable.ic_no_available_85x65, null));
            }
        }

        @Override
        public void onSuccess(String tag, Uri uri) {
            if (tag.equals(this.imageKey)) {
                this.productImage.setImageURI(uri);
            }
        }

        @Override
        public void onUnitSelected(int units) {
            // 0 units removes the line directly; any other count goes through the promotion
            // update.
            if (units == 0) {
                updateQuantity(0);
            } else {
                submitQuantity(units);
            }
        }

        @Override
        public void onPromotionError(String error) {
            DialogUtils.dismiss(DialogUtils.progressDialog);
            DialogUtils.showMessage(this.context, error);
        }

        @Override
        public void onQuantitiesUpdated(Map<ProductItem, Integer> map) {
            // Only the first key's quantity is used, and it is applied to this holder's product.
            List products = new ArrayList(map.keySet());
            if (!products.isEmpty()) {
                Integer quantity = map.get(products.get(0));
                DialogUtils.dismiss(DialogUtils.progressDialog);
                if (quantity != null) {
                    onQuantityChanged(this.product, quantity.intValue());
                }
            }
        }

        @Override
        public void onOutOfStock() {
            DialogUtils.dismiss(DialogUtils.progressDialog);
            DialogUtils.showMessage(this.context, this.context.getString(R.string.product_no_stock_error));
        }
    }

    /**
     * The PromotionManager singleton is captured once, when the adapter is constructed.
     */
    public ProductListAdapter(ProductListListener listener) {
        this.listener = listener;
        this.cartManager = PromotionManager.getInstance();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder) holder).bind(this.items.get(position));
    }

    /**
     * Login state is read again on each call, so rebound rows show or hide prices for the current
     * user.
     */
    public void setItems(List<? extends ProductItem> list) {
        this.items = list;
        this.userLoggedIn = CustomUser.findCurrent() != null;
        // notify the adapter observers that the data changed
        this.notifyDataSetChanged();
    }
}
