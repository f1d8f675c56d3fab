/*
 * Lists past orders in a RecyclerView and lets the user reorder one. Each bind looks up the
 * order's items and fills in the date, coloured status, reference, item count and total. The add
 * button puts every item that still matches a product into the cart through OrderManager, then
 * tells the fragment to refresh the trolley and shows a toast. A tap on the row asks the fragment
 * to open the order's detail by number. The public orders list has to be set before the view asks
 * for a count.
 */
package ui.myorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.HistoryOrderItem;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.myorders.MyOrdersFragment;

import app.cart.OrderManager;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class MyOrdersAdapter extends RecyclerView.Adapter {

    public List<HistoryOrder> orders;
    public MyOrdersFragment listener;

    public MyOrdersAdapter(final MyOrdersFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryOrder order = orders.get(position);
        // The cast holds because onCreateViewHolder only creates MyOrdersViewHolder instances.
        MyOrdersViewHolder.bind((MyOrdersViewHolder) holder, order);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_my_orders, viewGroup, false);

        return new MyOrdersViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    public class MyOrdersViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView stateView;
        public TextView refView;
        public TextView articlesView;
        public TextView totalView;

        public Button addButton;

        private MyOrdersViewHolder(View itemView) {
            super(itemView);

            this.dateView = itemView.findViewById(R.id.my_orders_cell_date);
            this.stateView = itemView.findViewById(R.id.my_orders_cell_state);
            this.refView = itemView.findViewById(R.id.my_orders_cell_ref);
            this.articlesView = itemView.findViewById(R.id.my_orders_cell_num_articles);
            this.totalView = itemView.findViewById(R.id.my_orders_cell_total_euros);

            this.addButton = itemView.findViewById(R.id.my_orders_cell_btn_add);
        }

        public static void bind(MyOrdersViewHolder holder, final HistoryOrder order) {
            // Looked up on every bind. The same list feeds the article count and is captured by
            // the add button's click.
            List<HistoryOrderItem> items = HistoryOrderItem.findByOrder(order);
            Context context = holder.itemView.getContext();

            holder.dateView.setText(order.getFormattedDate());
            holder.stateView.setText(order.getStatusDescription());
            // Status "1" is shown orange and "2" light green. Any other status takes the layout's
            // grey.
            if ("1".equals(order.getStatus())) {
                holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            } else if ("2".equals(order.getStatus())) {
                holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.textLightGreen));
            } else {
                holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.grey));
            }

            String ref = context.getString(R.string.my_orders_cell_ref);
            // Joins the label and the order number with one space. For example, a label "Ref."
            // with number 1042 gives "Ref. 1042".
            holder.refView.setText(String.format("%s %s", ref, order.getNumber()));

            BigDecimal totalPrice = order.getPriceAsDecimal();
            // Uses two decimals in the device locale, so a total of 12.5 shows as "12.50 €", or as
            // "12,50 €" where the comma is the decimal mark.
            holder.totalView.setText(String.format(Locale.getDefault(), "%.2f €", totalPrice));
            String articles = context.getString(R.string.my_orders_cell_articles);
            // Counts order lines, not units: two items with quantities 5 and 3 show 2.
            holder.articlesView.setText(String.format("%s %s", articles, items.size()));

            holder.addButton.setOnClickListener(v -> {
                holder.onAddProductsClick(items, context, v);
            });

            holder.itemView.setOnClickListener(v -> {
                holder.onOrderClick(order, v);
            });
        }

        // Añade al carrito los productos del pedido y devuelve cuántos no se encontraron
        public final int addProductsToCart(List<HistoryOrderItem> items) {
            OrderManager manager = OrderManager.getInstance();
            int notFound = 0;

            for (HistoryOrderItem item : items) {
                // Items are matched by getReference. An item with no product is counted and skipped,
                // and the rest are still added.
                Product product = Product.findDetachedByCode(item.getReference());
                if (product != null) {
                    OrderLine line = OrderManager.getInstance().findLine(product);
                    int quantity = item.getQuantity();

                    if (line != null) {
                        // Adds to what is already in the cart rather than replacing it. For
                        // example, 3 ordered with 2 already in the cart sets the line to 5.
                        quantity += line.getQuantity();
                    }
                    manager.updateLine(product, quantity);
                } else {
                    notFound++;
                }
            }

            return notFound;
        }

        public void onAddProductsClick(List<HistoryOrderItem> items, Context context, View view) {
            int notFound = addProductsToCart(items);

            // The trolley is refreshed even when some items were not found, because the ones that
            // matched were already added. Any miss switches the toast to the error text, so with 1
            // missing out of 3, two are still added and the error shows.
            listener.refreshTrolley();
            Toast.makeText(context, 0 == notFound ? context.getString(R.string.my_orders_add_products_ok) : context.getString(R.string.my_orders_add_products_Error), Toast.LENGTH_SHORT).show();
        }

        public void onOrderClick(HistoryOrder order, View view) {
            // Only the order number is passed, and the fragment opens the detail from it.
            listener.openOrderDetail(order.getNumber());
        }
    }

    public interface MyOrdersListener {

    }
}
