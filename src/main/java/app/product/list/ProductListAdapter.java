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

/**
 * Abstract product list adapter; subclasses supply the view holders. Login state is read only in
 * setItems, so a login change appears only after the next setItems.
 */
public abstract class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PromotionManager cartManager;
    public ProductListListener listener;
    public boolean userLoggedIn;
    /**
     * Empty until setItems is called, so the list starts with no rows.
     */
    public List<? extends Product2> items = new ArrayList<>();

    public interface ProductListListener {
        void onCartChanged();

        void onLoginRequired();

        void onProductSelected(String str);
    }

    /**
     * Holder for one product row; it also receives image download, promotion and unit picker
     * callbacks for the product it shows.
     */
    public abstract class ProductViewHolder extends RecyclerView.ViewHolder implements PromotionManager.PromotionListener, DownloadManager.DownloadCallback, UnitSelectorDialogFragment.UnitChoiceListener {
        public Button addButton;
        public Context context;
        public TextView nameText;
        public TextView priceLabel;
        public TextView priceText;
        public Product2 product;
        public String productCode;
        public ImageView productImage;
        public TextView referenceText;
        public TextView unitPriceText;

        /**
         * Shows the given quantity in the row.
         */
        public abstract void setQuantity(int i);

        public ProductViewHolder(View view) {
            super(view);
            this.context = view.getContext();
        }

        /**
         * Writes the order line directly, without going through the promotion update.
         */
        public void updateQuantity(int i) {
            OrderManager.getInstance().updateLine(this.product, i);
            onQuantityChanged(this.product, i);
        }

        public void bind(Product2 product) {
            this.product = product;
            // The code is kept so that download results for a product no longer bound to this
            // recycled holder are ignored.
            this.productCode = product.getCode();
            this.context = this.itemView.getContext();
            DownloadManager.getInstance().download(this.productCode, CustomUser.findCurrent(), this);
            String string = this.context.getString(R.string.product_list_cell_uds);
            this.nameText.setText(String.format("%s (%s %s)", product.getName(), Integer.valueOf(product.getUnitsPerBox()), string));
            this.referenceText.setText(String.format("%s %s", this.context.getString(R.string.product_list_cell_ref), product.getReference()));
            TextView textView = this.unitPriceText;
            Locale locale = Locale.getDefault();
            // Prices use the default locale with two decimals: 3.5 shows as "3.50 €", or "3,50 €"
            // in comma locales.
            textView.setText(String.format(locale, "%.2f€ %s", product.getUnitPrice(), this.context.getString(R.string.product_list_cell_uds)));
            TextView textView2 = this.priceText;
            Locale locale2 = Locale.getDefault();
            textView2.setText(String.format(locale2, "%.2f €", product.getPrice()));
            updateButtonState();
            OrderLine findLine = OrderManager.getInstance().findLine(product);
            // Quantity is reset to 0 when there is no order line, so a recycled row never shows
            // the previous product's quantity.
            if (findLine != null) {
                setQuantity(findLine.getQuantity());
            } else {
                setQuantity(0);
            }
            this.itemView.setOnClickListener(view -> ProductListAdapter.this.listener.onProductSelected(product.getReference()));
        }

        public void updateButtonState() {
            if (ProductListAdapter.this.userLoggedIn) {
                this.addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shopping_cart_add_button, 0, 0, 0);
                this.addButton.setText(this.context.getString(R.string.product_list_cell_add));
                // 0 is VISIBLE. The 4 used below is INVISIBLE, which keeps the price views' space
                // so the row layout does not shift.
                this.priceLabel.setVisibility(0);
                this.unitPriceText.setVisibility(0);
                this.priceText.setVisibility(0);
                return;
            }
            this.addButton.setCompoundDrawables(null, null, null, null);
            this.addButton.setText(this.context.getString(R.string.product_list_cell_see_price));
            this.priceLabel.setVisibility(4);
            this.unitPriceText.setVisibility(4);
            this.priceText.setVisibility(4);
        }

        public void onAddClick(int i) {
            if (ProductListAdapter.this.userLoggedIn) {
                submitQuantity(i);
            } else {
                ProductListAdapter.this.listener.onLoginRequired();
            }
        }

        public void showQuantityPicker(int i) {
            Product2 product = this.product;
            // Promotion items never open the unit picker.
            if (!(product instanceof PromotionItem)) {
                UnitSelectorDialogFragment newInstance = UnitSelectorDialogFragment.newInstance(i);
                newInstance.listener = this;
                newInstance.show(((AppCompatActivity) this.context).getSupportFragmentManager(), null);
            }
        }

        public void onQuantityChanged(Product2 product, int i) {
            // Products are matched by reference, not by object identity.
            if (this.product.getReference().equals(product.getReference())) {
                setQuantity(i);
            } else {
                // another product changed: refresh the whole list
                ProductListAdapter.this.notifyDataSetChanged();
            }
            // The listener may be null here, so it is checked first.
            if (ProductListAdapter.this.listener != null) {
                ProductListAdapter.this.listener.onCartChanged();
            }
        }

        public void submitQuantity(int i) {
            DialogUtils.showLoading(this.context);
            PromotionManager cartManager = ProductListAdapter.this.cartManager;
            // Each submit makes this holder the manager's listener, replacing any other holder.
            cartManager.listener = this;
            Product2 product = this.product;
            // A fresh map is built for each submit, so every update carries only this product and
            // its quantity.
            HashMap<Product2, Integer> map = new HashMap<>();
            cartManager.quantities = map;
            map.put(product, i);
            cartManager.startUpdate();
        }

        @Override
        public void onError(String str) {
            if (str.equals(this.productCode)) {
                this.productImage.setImageDrawable(this.itemView.getContext().getResources().getDrawable(R.drawable.ic_no_available_85x65, null));
            }
        }

        @Override
        public void onSuccess(String str, Uri uri) {
            if (str.equals(this.productCode)) {
                this.productImage.setImageURI(uri);
            }
        }

        @Override
        public void onUnitSelected(int i) {
            // Zero removes the product through updateQuantity; any other amount goes through the
            // promotion update.
            if (i == 0) {
                updateQuantity(0);
            } else {
                submitQuantity(i);
            }
        }

        @Override
        public void onPromotionError(String str) {
            DialogUtils.dismissDialog(DialogUtils.loadingDialog);
            DialogUtils.showMessage(this.context, str);
        }

        @Override
        public void onQuantitiesUpdated(Map<Product2, Integer> map) {
            // Only the first entry's quantity is used, and it is applied to this holder's product.
            List arrayList = new ArrayList(map.keySet());
            if (!arrayList.isEmpty()) {
                Integer num = map.get(arrayList.get(0));
                DialogUtils.dismissDialog(DialogUtils.loadingDialog);
                if (num != null) {
                    onQuantityChanged(this.product, num.intValue());
                }
            }
        }

        @Override
        public void onOutOfStock() {
            // This callback always ends with the no-stock message.
            DialogUtils.dismissDialog(DialogUtils.loadingDialog);
            DialogUtils.showMessage(this.context, this.context.getString(R.string.product_no_stock_error));
        }
    }

    public ProductListAdapter(ProductListListener productListListener) {
        this.listener = productListListener;
        // Holders register themselves with this manager before each submit.
        this.cartManager = PromotionManager.getInstance();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ProductViewHolder) holder).bind(this.items.get(i));
    }

    public void setItems(List<? extends Product2> list) {
        this.items = list;
        this.userLoggedIn = CustomUser.findCurrent() != null;
        // notify the adapter observers that the data changed
        this.notifyDataSetChanged();
    }
}
