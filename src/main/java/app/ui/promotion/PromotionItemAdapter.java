/*
 * Lists the items inside a promotion using the promotion-item cell, showing each item's units per
 * box. The quantity and button-state hooks of the base holder are overridden with empty bodies.
 * Those base calls therefore change nothing on these cells.
 */
package app.ui.promotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;

import app.product.list.ProductItem;
import app.product.list.ProductListAdapter;

public class PromotionItemAdapter extends ProductListAdapter {

    public PromotionItemAdapter(ProductListListener listener) {
        super(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_promotion_item, parent, false);
        return new PromotionItemHolder(view);
    }

    public class PromotionItemHolder extends ProductViewHolder {

        public TextView units;

        public PromotionItemHolder(View view) {
            super(view);

            // Fills the base holder's view fields from this layout. No add button is looked up
            // here.
            this.nameText = view.findViewById(R.id.cell_promotion_item_tv_title);
            this.referenceText = view.findViewById(R.id.cell_promotion_item_tv_ref);
            this.unitPriceText = view.findViewById(R.id.cell_promotion_item_tv_unit_price);
            this.priceLabel = view.findViewById(R.id.cell_promotion_item_tv_old_price);
            this.priceText = view.findViewById(R.id.cell_promotion_item_tv_price);
            this.productImage = view.findViewById(R.id.cell_promotion_item_iv_image);
            this.units = view.findViewById(R.id.cell_promotion_item_tv_units);
        }

        @Override
        public void bind(ProductItem product) {
            super.bind(product);

            // Shows units per box after the base binding has filled the shared fields.
            this.units.setText(String.valueOf(product.getUnitsPerBox()));
        }

        /**
         * Empty, so quantity changes from the base class leave the cell unchanged.
         */
        @Override
        public void setQuantity(int quantity) {

        }

        /**
         * Empty, so there is no button state to refresh.
         */
        @Override
        public void updateButtonState() {

        }
    }
}
