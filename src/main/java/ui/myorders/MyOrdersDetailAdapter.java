/*
 * Shows an order's products in a list built on ProductListAdapter, using its own cell layout and
 * holder. The holder points the inherited views at this layout's ids. It shows either an add
 * button labelled with the units per box or a counter with the current quantity. Tapping the
 * counter reopens the quantity picker with the number read back from the counter text.
 */
package ui.myorders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;

import app.product.list.ProductItem;
import app.product.list.ProductListAdapter;

public class MyOrdersDetailAdapter extends ProductListAdapter {

    public MyOrdersDetailAdapter(ProductListListener listener) {
        super(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_my_orders_detail, viewGroup, false);
        return new MyOrdersDetailViewHolder(view);

    }


    public class MyOrdersDetailViewHolder extends ProductViewHolder {
        public TextView counterView;

        public MyOrdersDetailViewHolder(View itemView) {
            super(itemView);

            // These assignments run after the base constructor, so they replace any views it
            // assigned with the ones in this layout.
            this.nameText = itemView.findViewById(R.id.my_orders_detail_cell_title);
            this.referenceText = itemView.findViewById(R.id.my_orders_detail_cell_ref);
            this.unitPriceText = itemView.findViewById(R.id.my_orders_detail_cell_uds_price);
            this.priceText = itemView.findViewById(R.id.my_orders_detail_cell_price);
            this.priceLabel = itemView.findViewById(R.id.my_orders_detail_cell_old_price);
            this.counterView = itemView.findViewById(R.id.my_orders_detail_cell_counter);
            this.addButton = itemView.findViewById(R.id.my_orders_detail_cell_add);
            this.productImage = itemView.findViewById(R.id.my_orders_detail_cell_image);



        }

        @Override
        public void setQuantity(int quantity) {
            // Zero shows the add button with the box size, so 6 units per box gives "x6". Any
            // other quantity shows the counter instead, for example "x3".
            if (quantity == 0) {
                this.addButton.setVisibility(View.VISIBLE);
                this.counterView.setVisibility(View.GONE);

                this.addButton.setText(String.format("x%s", this.product.getUnitsPerBox()));
            } else {
                this.addButton.setVisibility(View.GONE);
                this.counterView.setVisibility(View.VISIBLE);

                counterView.setText(String.format("x%d", quantity));
            }
        }

        @Override
        public void bind(ProductItem product) {
            super.bind(product);

            // Passes the product's units per box to onAddClick, so one tap asks for a whole box.
            addButton.setOnClickListener(v -> onAddClick(product.getUnitsPerBox()));

            // El texto del contador tiene la forma "x<cantidad>"
            counterView.setOnClickListener(v -> {
                String counterText = counterView.getText().toString();
                // Drops the leading character, so "x12" parses to 12, the same number setQuantity
                // wrote.
                showQuantityPicker(Integer.parseInt((String) counterText.subSequence(1, counterText.length())));
            });
        }

    }


}
