/*
 * Shows recommended products as rows that can be expanded or collapsed. Each item pairs a Product
 * with its expanded flag. Binding starts an asynchronous image download and shows the product's
 * line from the current order, if any. Changing units writes to OrderManager and then calls the
 * hosting PurchaseFragment's onCartChanged. The listener is cast to PurchaseFragment everywhere it
 * is used.
 */
package app.purchase;

import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.purchase.PurchaseFragment;

import app.cart.OrderManager;
import app.store.core.dialogs.UnitSelectorDialogFragment;

import app.download.manager.DownloadManager;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class RecommendedProductsAdapter extends RecyclerView.Adapter {

    public RecommendedProductsListener listener;
    /**
     * Must be assigned before the list is shown, since getItemCount dereferences it. The second
     * value of each pair is the row's expanded state.
     */
    public List<Pair<Product, Boolean>> recommended;

    public RecommendedProductsAdapter(RecommendedProductsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return recommended.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecommendedProductHolder) holder).bind(recommended.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_recomended_product, parent, false);

        return new RecommendedProductHolder(view);
    }

    public class RecommendedProductHolder extends RecyclerView.ViewHolder implements
            DownloadManager.DownloadCallback, UnitSelectorDialogFragment.UnitChoiceListener {

        public ImageView image;
        public ProgressBar progress;
        public TextView title;
        public TextView oldPrice;
        public TextView price;
        public Button addButton;
        public LinearLayout unitsLayout;
        public TextView unitsText;
        public FrameLayout addFrame;

        /**
         * Remembers the key requested by the latest bind, so that download callbacks for an
         * earlier product on a recycled holder are ignored.
         */
        public String imageKey;
        public Product product;
        /**
         * Local copy of the pair's flag. It is toggled together with the fragment's stored pair on
         * row click.
         */
        public boolean expanded;

        public RecommendedProductHolder(View itemView) {
            super(itemView);

            this.image = itemView.findViewById(R.id.recomended_products_cell_image);
            this.progress = itemView.findViewById(R.id.recomended_products_cell_progress_bar);
            this.title = itemView.findViewById(R.id.recomended_products_cell_title);
            this.oldPrice = itemView.findViewById(R.id.recomended_products_cell_old_price);
            this.price = itemView.findViewById(R.id.recomended_products_cell_price);
            this.addButton = itemView.findViewById(R.id.recomended_products_cell_btn_add);
            this.unitsLayout = itemView.findViewById(R.id.recomended_products_cell_units_layout);
            this.unitsText = itemView.findViewById(R.id.recomended_products_cell_product_units);
            this.addFrame = itemView.findViewById(R.id.recomended_products_cell_add_frame);
        }

        public void bind(Pair<Product, Boolean> itemPair) {
            this.product = itemPair.first;
            this.imageKey = this.product.getImageSmall();
            this.expanded = itemPair.second;

            // The spinner stays visible and the image hidden until one of the download callbacks
            // swaps them.
            this.progress.setVisibility(View.VISIBLE);
            this.image.setVisibility(View.GONE);

            DownloadManager.getInstance().download(
                    this.imageKey,
                    CustomUser.findCurrent(),
                    this
            );

            this.title.setText(this.product.getTitle());
            setDetailsVisible(this.expanded);

            // If the product already has an order line, the row shows the unit count and a total
            // of price times quantity. For example, 1.50 at quantity 3 gives 4.50 €, with the
            // decimal separator taken from the device locale.
            OrderLine line = OrderManager.getInstance().findLine(this.product);
            if (line != null) {
                this.addButton.setVisibility(View.GONE);
                this.unitsLayout.setVisibility(View.VISIBLE);

                this.unitsText.setText(String.valueOf(line.getQuantity()));
                BigDecimal totalPrice = this.product.getPrice().multiply(BigDecimal.valueOf(line.getQuantity()));
                this.price.setText(String.format(Locale.getDefault(), "%.2f €", totalPrice));
            } else {
                this.addButton.setVisibility(View.VISIBLE);
                this.unitsLayout.setVisibility(View.GONE);
                this.price.setText(String.format(Locale.getDefault(), "%.2f €", this.product.getPrice()));

            }

            // Row clicks toggle expansion, the add button adds one unit, and the unit count opens
            // a picker.
            this.itemView.setOnClickListener(v -> onRowClick(v));

            this.addButton.setOnClickListener(v -> {
                setUnits(1);
            });

            this.unitsLayout.setOnClickListener(v -> onUnitsClick(v));
        }

        /**
         * Applies the image only if the key still matches this holder's current product.
         */
        @Override
        public void onSuccess(String imageKey, Uri fileUri) {
            if (imageKey.equals(this.imageKey)) {
                this.image.setImageURI(fileUri);

                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(String imageKey) {
            if (imageKey.equals(this.imageKey)) {
                this.image.setImageDrawable(itemView.getResources().getDrawable(
                        R.drawable.ic_no_available_85x65, null));

                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }

        /**
         * A choice in the picker dialog follows the same path as the add button.
         */
        @Override
        public void onUnitSelected(int quantity) {
            setUnits(quantity);
        }

        /**
         * Flips the expanded flag in the fragment's recommendedProducts list at this position, so
         * the state survives rebinding only if that list is the one this adapter reads. With no
         * listener, nothing changes.
         */
        public void onRowClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                PurchaseFragment purchaseFragment = (PurchaseFragment) listener;
                Pair<Product, Boolean> item = purchaseFragment.recommendedProducts.get(position);
                purchaseFragment.recommendedProducts.set(position, Pair.create(item.first, !item.second));

                // The argument is the new value: expanded is flipped only on the next line.
                setDetailsVisible(!expanded);
                expanded = !expanded;
            }
        }

        /**
         * The dialog starts from the displayed count. The row's context must be an
         * AppCompatActivity for the cast and the fragment manager.
         */
        public void onUnitsClick(View v) {
            UnitSelectorDialogFragment dialog = UnitSelectorDialogFragment.
                    newInstance(Integer.parseInt(unitsText.getText().toString()));
            dialog.listener = this;

            AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
            dialog.show(activity.getSupportFragmentManager(), null);
        }

        /**
         * Hides or shows the title, both prices and the add area together. The image and spinner
         * are not affected.
         */
        public final void setDetailsVisible(boolean visible) {
            if (visible) {
                this.title.setVisibility(View.VISIBLE);
                this.oldPrice.setVisibility(View.VISIBLE);
                this.price.setVisibility(View.VISIBLE);
                this.addFrame.setVisibility(View.VISIBLE);
            } else {
                this.title.setVisibility(View.GONE);
                this.oldPrice.setVisibility(View.GONE);
                this.price.setVisibility(View.GONE);
                this.addFrame.setVisibility(View.GONE);
            }
        }

        /**
         * Zero brings back the add button. Any other count shows the unit layout. Either way, the
         * count is passed to OrderManager.updateLine, then the fragment is told the cart changed.
         */
        public final void setUnits(int units) {
            if (units == 0) {
                this.addButton.setVisibility(View.VISIBLE);
                this.unitsLayout.setVisibility(View.GONE);
            } else {
                this.addButton.setVisibility(View.GONE);
                this.unitsLayout.setVisibility(View.VISIBLE);
                this.unitsText.setText(String.valueOf(units));
            }

            // Update order
            OrderManager.getInstance().updateLine(product, units);

            if (listener != null) {
                ((PurchaseFragment) listener).onCartChanged();
            }
        }
    }

    /**
     * Declares no methods. The holder reaches PurchaseFragment by casting the listener.
     */
    public interface RecommendedProductsListener {

    }
}
