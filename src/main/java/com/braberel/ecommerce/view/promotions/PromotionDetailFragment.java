/*
 * Shows the promotion whose code arrives in the fragment arguments: its code, title, price, HTML
 * description, a downloaded image and its products. Tapping the bottom bar opens a progress dialog
 * and passes the promotion to the PromotionManager singleton. The fragment is that manager's
 * listener only from onResume to onPause, and its callbacks close the dialog and then either apply
 * the promotion to the order or show an error. promotionApplied is read back from OrderManager and
 * decides whether the bar offers adding or shows units.
 */
package com.braberel.ecommerce.view.promotions;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.text.HtmlCompat;

import app.util.PriceUtils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Promotion;

import app.product.list.ProductItem;
import app.product.list.BaseProductListFragment;
import app.cart.OrderManager;
import app.cart.PromotionManager;
import app.view.main.ToolbarController;
import app.ui.promotion.PromotionItemAdapter;

import app.download.manager.DownloadManager;

import app.common.ui.dialog.DialogUtils;

import java.util.Locale;
import java.util.Map;

/**
 * Muestra una promoción.
 */
public class PromotionDetailFragment extends BaseProductListFragment implements PromotionManager.PromotionListener, DownloadManager.DownloadCallback {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are unset before it.
     */
    @BindView(R.id.promotion_detail_tv_code) public TextView tvCode;
    @BindView(R.id.promotion_detail_tv_name) public TextView tvTitle;
    @BindView(R.id.promotion_detail_tv_price) public TextView tvPrice;
    @BindView(R.id.promotion_detail_tv_description) public TextView tvDescription;
    @BindView(R.id.promotion_detail_rv_items) public RecyclerView rvItems;
    @BindView(R.id.promotion_detail_lay_bottom) public LinearLayout layBottom;
    @BindView(R.id.promotion_detail_tv_add) public TextView tvAdd;
    @BindView(R.id.promotion_detail_tv_units) public TextView tvUnits;
    @BindView(R.id.promotion_detail_iv_image) public ImageView ivImage;

    /**
     * Loaded in onCreateView and used by onResume and every callback, so those expect the view to
     * have been created first.
     */
    public Promotion promotion;
    public String promotionCode;
    /**
     * Cached copy of the order state. It blocks repeat taps on the bottom bar and picks the bar's
     * style in updateBottomBar.
     */
    public boolean promotionApplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Set by PromotionsFragment.openPromotion; without arguments it stays null.
            promotionCode = bundle.getString("promotionCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtenemos vista y enlazamos
        View view = inflater.inflate(R.layout.fragment_promotion_detail, container, false);
        // Must run before any bound field below is used.
        ButterKnife.bind(this, view);
        // Encontramos la promoción
        promotion = Promotion.findByCode(promotionCode);
        // Mostramos el detalle
        tvCode.setText(promotion.getCode());
        tvTitle.setText(promotion.getTitle());
        // Formats the parsed price with two decimals in the default locale; for example, 12.5
        // becomes "12.50 € ud.", or "12,50 € ud." under a Spanish locale.
        tvPrice.setText(String.format(Locale.getDefault(), "%.2f \u20ac ud.", PriceUtils.parseDecimal(promotion.getPriceText())));
        // The description is stored as HTML and shown as styled text.
        tvDescription.setText(HtmlCompat.fromHtml(promotion.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // The image loads asynchronously. The result comes back through onSuccess or onError on
        // this fragment, and the request passes the current user along.
        DownloadManager.getInstance().download(promotion.getImageSmall(), CustomUser.findCurrent(), this);

        // Configuramos los productos
        PromotionItemAdapter adapter = new PromotionItemAdapter(this);
        rvItems.setAdapter(adapter);
        // The adapter is attached first, so the products appear as soon as the items are set.
        adapter.setItems(promotion.getProducts());
        // Configuramos la vista inferior
        layBottom.setOnClickListener(v -> {
            // Taps do nothing once the promotion is applied. Otherwise the loading dialog stays
            // until onQuantitiesUpdated, onPromotionError or onOutOfStock dismisses it.
            if (!promotionApplied) {
                DialogUtils.showProgress(getActivity());
                // The outcome comes back through one of the PromotionListener callbacks, and only
                // while this fragment is registered in onResume.
                PromotionManager.getInstance().setPromotion(promotion);
            }
        });
        // Ensamblamos la vista
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A single listener field, so registering replaces any other screen that was listening.
        PromotionManager.getInstance().listener = this;
        // Recomputed on each resume because the order may have changed while this screen was
        // hidden.
        promotionApplied = OrderManager.getInstance().isPromotionApplied(promotion);
        updateBottomBar();
        // listener may be null, so toolbar setup is skipped when no controller is attached.
        if (listener != null) {
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, promotion.getTitle());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters so the manager no longer refers to this fragment once it is paused.
        PromotionManager.getInstance().listener = null;
    }

    /**
     * Runs in this order: close the dialog, apply the promotion, read the applied state back and
     * then refresh the bar and cart badge. The requested map is not read here.
     */
    @Override
    public void onQuantitiesUpdated(Map<ProductItem, Integer> requested) {
        // Ocultamos el mensaje
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // Aplica la promoción
        OrderManager.getInstance().applyPromotion(promotion);
        // Actualizamos la vista
        promotionApplied = OrderManager.getInstance().isPromotionApplied(promotion);
        updateBottomBar();
        if (listener != null) {
            listener.refreshCartBadge(true);
        }
    }

    /**
     * The code received is passed straight to the error dialog as its text.
     */
    @Override
    public void onPromotionError(String code) {
        // Ocultamos el mensaje
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // Mostramos el error
        DialogUtils.showError(hostContext, code);
    }

    /**
     * Applied shows the units text on a grey bar; not applied shows the add prompt on a green bar.
     */
    public final void updateBottomBar() {
        if (promotionApplied) {
            tvAdd.setVisibility(View.GONE);
            tvUnits.setVisibility(View.VISIBLE);
            layBottom.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.mediumGrey));
        } else {
            tvAdd.setVisibility(View.VISIBLE);
            tvUnits.setVisibility(View.GONE);
            layBottom.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.lightGreen));
        }
    }

    /**
     * Same flow as onPromotionError, but with the localized out-of-stock message.
     */
    @Override
    public void onOutOfStock() {
        // Ocultamos el mensaje
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // Mostramos el error
        String message = hostContext.getString(R.string.product_no_stock_error);
        DialogUtils.showError(hostContext, message);
    }

    /**
     * Shows the downloaded file; the tag is not read.
     */
    @Override
    public void onSuccess(String tag, Uri uri) {
        ivImage.setImageURI(uri);
    }

    /**
     * On a failed download the image shows a placeholder drawable, loaded without a theme.
     */
    @Override
    public void onError(String tag) {
        // We take the error image
        ivImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.ic_no_available_380x100, null));
    }

}
