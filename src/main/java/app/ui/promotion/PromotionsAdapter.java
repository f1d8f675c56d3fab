/*
 * Lists promotions, each with an add button or an "added" label. Tapping add shows a progress
 * dialog, remembers the promotion, and hands it to PromotionManager. The manager answers through
 * one of three callbacks. Each callback dismisses the progress dialog. The error and out-of-stock
 * callbacks show a message. The success callback applies the promotion to the order, rebinds the
 * list, and refreshes the cart badge.
 */
package app.ui.promotion;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;

import app.common.ui.dialog.DialogUtils;
import app.product.list.ProductItem;
import app.cart.OrderManager;
import app.cart.PromotionManager;
import app.view.main.ToolbarController;

import app.util.PriceUtils;

import app.download.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PromotionsAdapter extends RecyclerView.Adapter implements PromotionManager.PromotionListener {

    public PromotionsListener listener;
    /**
     * Shared manager instance. The constructor makes this adapter its listener, replacing any
     * earlier one.
     */
    public PromotionManager cart;
    /**
     * Set on tap and read when the manager reports success. A second tap before that reply
     * replaces it.
     */
    public Promotion selectedPromotion;
    public List<Promotion> promotions = new ArrayList<>();

    public PromotionsAdapter(PromotionsListener listener) {
        this.listener = listener;
        this.cart = PromotionManager.getInstance();
        this.cart.listener = this;
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PromotionHolder) holder).bind(promotions.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_promotion, parent, false);

        return new PromotionHolder(view);
    }

    public class PromotionHolder extends RecyclerView.ViewHolder implements DownloadManager.DownloadCallback {

        public ImageView image;
        public TextView title;
        public TextView ref;
        public TextView price;
        public Button addButton;
        public TextView addedLabel;

        public String imageKey;

        public PromotionHolder(View itemView) {
            super(itemView);

            this.image = itemView.findViewById(R.id.promotion_cell_iv_image);
            this.title = itemView.findViewById(R.id.promotion_cell_tv_title);
            this.ref = itemView.findViewById(R.id.promotion_cell_tv_ref);
            this.price = itemView.findViewById(R.id.promotion_cell_tv_price);
            this.addButton = itemView.findViewById(R.id.promotion_cell_bt_add);
            this.addedLabel = itemView.findViewById(R.id.promotion_cell_tv_add);
        }

        public void bind(Promotion promotion) {
            this.imageKey = promotion.getImageSmall();

            Context context = this.itemView.getContext();

            // A promotion already applied to the order shows the label instead of the add button.
            if (OrderManager.getInstance().isPromotionApplied(promotion)) {
                this.addButton.setVisibility(View.GONE);
                this.addedLabel.setVisibility(View.VISIBLE);
            } else {
                this.addButton.setVisibility(View.VISIBLE);
                this.addedLabel.setVisibility(View.GONE);
            }

            // Promotion image
            DownloadManager.getInstance().download(
                    this.imageKey,
                    CustomUser.findCurrent(),
                    this);

            this.title.setText(promotion.getTitle());
            this.ref.setText(String.format("%s %s", context.getString(R.string.product_list_cell_ref),
                    promotion.getCode()));
            // The price text is parsed first, then shown with two decimals in the device locale.
            this.price.setText(String.format(Locale.getDefault(), "%.2f €", PriceUtils.parseDecimal(promotion.getPriceText())));

            // The progress dialog opened here is dismissed by whichever manager callback arrives.
            this.addButton.setOnClickListener((view) -> {
                DialogUtils.showProgress(context);
                selectedPromotion = promotion;
                cart.setPromotion(promotion);
            });

            // A row tap opens the promotion through the listener, if one is set.
            this.itemView.setOnClickListener((view) -> {
                if (listener != null) {
                    listener.openPromotion(promotion);
                }
            });
        }

        @Override
        public void onSuccess(String imageKey, Uri fileUri) {
            // Ignores images for a promotion other than the one bound last.
            if (imageKey.equals(this.imageKey)) {
                this.image.setImageURI(fileUri);
            }
        }

        @Override
        public void onError(String imageKey) {
            if (imageKey.equals(this.imageKey)) {
                this.image.setImageDrawable(this.itemView.getContext().getResources().getDrawable(
                        R.drawable.ic_no_available_85x65, null));
            }
        }
    }

    @Override
    public void onPromotionError(String error) {
        DialogUtils.dismiss(DialogUtils.progressDialog);

        if (listener != null) {
            DialogUtils.showMessage(((PromotionsFragment) listener).hostContext, error);
        }
    }

    @Override
    public void onQuantitiesUpdated(Map<ProductItem, Integer> updatedItems) {
        OrderManager.getInstance().applyPromotion(selectedPromotion);
        DialogUtils.dismiss(DialogUtils.progressDialog);
        notifyDataSetChanged();
        if (listener != null) {
            ToolbarController toolbarController = ((PromotionsFragment) listener).listener;
            if (toolbarController != null) {
                toolbarController.refreshCartBadge(true);
            }
        }
    }

    @Override
    public void onOutOfStock() {
        DialogUtils.dismiss(DialogUtils.progressDialog);

        if (listener != null) {
            Context context = ((PromotionsFragment) listener).hostContext;
            DialogUtils.showMessage(context, context.getString(R.string.product_no_stock_error));

        }
    }

    /**
     * The listener is also cast to PromotionsFragment elsewhere, so implementors need to be that
     * fragment for the callbacks to work.
     */
    public interface PromotionsListener {
        void openPromotion(Promotion promotion);
    }
}
