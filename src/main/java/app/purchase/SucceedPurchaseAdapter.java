/*
 * Lists the lines of a completed order. For each line it resolves the product, or the promotion
 * item for promotion lines, to show its name, box and unit prices, and image. The quantity and
 * line total come from the line itself. Images load through DownloadManager, and callbacks are
 * matched against the key stored at bind time.
 */
package app.purchase;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.PromotionItem;

import app.product.list.ProductItem;

import app.download.manager.DownloadManager;

import java.util.List;
import java.util.Locale;

public class SucceedPurchaseAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before the list is shown, since getItemCount dereferences it.
     */
    public List<OrderLine> orderLines;
    /**
     * Used for string lookups, formatting, and the placeholder drawable.
     */
    public Context context;

    public SucceedPurchaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orderLines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SucceedPurchaseHolder) holder).bind(orderLines.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_product_succeed_purchase, parent, false);

        return new SucceedPurchaseHolder(view);
    }

    public class SucceedPurchaseHolder extends RecyclerView.ViewHolder implements DownloadManager.DownloadCallback {

        public TextView units;
        public TextView name;
        public TextView price;
        public TextView totalPrice;
        public ImageView image;

        public String imageKey;

        public SucceedPurchaseHolder(View itemView) {
            super(itemView);

            this.units = itemView.findViewById(R.id.cell_product_order_succed_units_count);
            this.name = itemView.findViewById(R.id.cell_product_order_succed_name);
            this.price = itemView.findViewById(R.id.cell_product_order_succed_price);
            this.totalPrice = itemView.findViewById(R.id.cell_product_order_succed_totalprice);
            this.image = itemView.findViewById(R.id.cell_product_order_succed_image);

        }

        public void bind(OrderLine line) {
            String itemCode = line.getItemCode();

            ProductItem product;

            // Promotion lines are resolved from the line itself. Other lines are looked up by item
            // code.
            if (line.isPromotionLine()) {
                product = PromotionItem.findByOrderLine(line);
            } else {
                product = Product.findDetachedByCode(itemCode);
            }

            // If no product is found, the name, price and imageKey are left as they were.
            if (product != null) {
                this.imageKey = product.getImageSmall();

                this.name.setText(product.getName());

                String boxLabel = context.getString(R.string.purchase_succeed_box);
                // Shows the box label, the box price and the unit price. For example, 12.00 and
                // 1.00 give "<label> 12.00 € ud. 1.00 €", with separators taken from the locale.
                this.price.setText(String.format(Locale.getDefault(), "%s %.2f € ud. %.2f €",
                        boxLabel, product.getPrice(), product.getUnitPrice()));
            }

            // Quantity 3 is shown as "3x".
            this.units.setText(String.format("%dx", line.getQuantity()));
            this.totalPrice.setText(String.format(Locale.getDefault(), "%.2f €", line.getTotalPrice()));

            DownloadManager.getInstance().download(this.imageKey, CustomUser.findCurrent(), this);
        }

        @Override
        public void onSuccess(String imageKey, Uri fileUri) {
            // Ignores results for a key other than the one requested by the latest bind.
            if (imageKey.equals(this.imageKey)) {
                this.image.setImageURI(fileUri);
            }
        }

        @Override
        public void onError(String imageKey) {
            if (imageKey.equals(this.imageKey)) {
                this.image.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_no_available_85x65, null));
            }
        }
    }
}
