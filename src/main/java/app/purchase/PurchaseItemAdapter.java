/*
 * Reuses the product list adapter's binding with a purchase-cell layout, and adds a remove icon
 * and a tappable unit count. Two public flags, read at bind and click time, change behaviour.
 * showRemoveButton toggles the remove icon. quantityEditable chooses between the base class's add
 * and submit calls and updateQuantity. A quantity of zero swaps the unit count back for the add
 * button.
 */
package app.purchase;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.PromotionItem;

import app.common.ui.dialog.DialogUtils;
import app.product.list.ProductItem;
import app.product.list.ProductListAdapter;

public class PurchaseItemAdapter extends ProductListAdapter {

    /**
     * Checked in bind, so changing it only affects rows bound afterwards.
     */
    public boolean showRemoveButton = false;
    /**
     * Checked inside the click handlers, so it takes effect on the next click without rebinding.
     */
    public boolean quantityEditable = true;

    public PurchaseItemAdapter(ProductListListener listener) {
        super(listener);
    }

    @Override
    public PurchaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_purchase_item, parent, false);
        return new PurchaseItemHolder(view);
    }

    public class PurchaseItemHolder extends ProductViewHolder {

        public LinearLayout unitsLayout;
        public TextView unitsText;
        public final ImageView removeImage;

        public PurchaseItemHolder(View view) {
            super(view);

            // Fills the base holder's view fields with the views of this layout, so the inherited
            // bind and quantity code draw into this cell.
            this.nameText = view.findViewById(R.id.product_cell_title);
            this.referenceText = view.findViewById(R.id.product_cell_ref);
            this.unitPriceText = view.findViewById(R.id.product_cell_uds_price);
            this.priceLabel = view.findViewById(R.id.product_cell_old_price);
            this.priceText = view.findViewById(R.id.product_cell_price);
            this.productImage = view.findViewById(R.id.product_cell_image);
            this.addButton = view.findViewById(R.id.product_cell_btn_add);
            this.unitsLayout = view.findViewById(R.id.product_cell_product_units_layout);
            this.unitsText = view.findViewById(R.id.product_cell_product_units);
            this.removeImage = view.findViewById(R.id.product_iv_remove);
        }

        @Override
        public void bind(ProductItem product) {
            super.bind(product);

            // Runs after super.bind, so the old-price label is hidden in this cell whatever the
            // base class set.
            this.priceLabel.setVisibility(View.INVISIBLE);
            this.removeImage.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);

            // With editable quantities, a tap goes through onAddClick(1). Otherwise it calls
            // updateQuantity(1) directly.
            this.addButton.setOnClickListener(v -> {
                if (quantityEditable) {
                    onAddClick(1);
                } else {
                    updateQuantity(1);
                }
            });

            // The picker is seeded with the number shown in unitsText. setQuantity writes that
            // text as a plain integer whenever the layout is visible.
            this.unitsLayout.setOnClickListener(v -> {
                // Show unit selector
                int units = Integer.parseInt(unitsText.getText().toString());
                showQuantityPicker(units);
            });

            this.removeImage.setOnClickListener(v -> {
                confirmRemove();
            });
        }

        @Override
        public void setQuantity(int quantity) {
            // Zero shows only the add button. Any other value shows the count, with an up-down
            // arrow for ordinary products and no arrow for promotion items.
            if (quantity == 0) {
                this.addButton.setVisibility(View.VISIBLE);
                this.unitsLayout.setVisibility(View.GONE);
            } else {
                this.addButton.setVisibility(View.GONE);
                this.unitsLayout.setVisibility(View.VISIBLE);
                this.unitsText.setText(String.valueOf(quantity));

                if (product instanceof PromotionItem) {
                    unitsText.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_down_grey);
                    unitsText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
                }
            }
        }

        /**
         * Removing a promotion item needs confirmation. The second listener sets the quantity to
         * zero, and the first does nothing. Any other product is set to zero at once.
         */
        public void confirmRemove() {
            if (product instanceof PromotionItem) {
                DialogUtils.showConfirmDialog(context, "", context.getString(R.string.promotion_cell_promotion_removed),
                        context.getString(R.string.no), context.getString(R.string.yes),
                        (dialog, which) -> {
                        },
                        (dialog, which) -> updateQuantity(0),
                        false);
            } else {
                updateQuantity(0);
            }
        }

        @Override
        public void onUnitSelected(int units) {
            // In editable mode, zero goes through updateQuantity and other counts through
            // submitQuantity. In read-only mode, every count goes through updateQuantity.
            if (quantityEditable) {
                if (units == 0) {
                    updateQuantity(0);
                } else {
                    submitQuantity(units);
                }
            } else {
                updateQuantity(units);
            }
        }
    }
}
