/*
 * Lists promotions in one RecyclerView whose ConcatAdapter chains banners, a header and the
 * promotions, in that order. updateContent reloads promotions and banners from the model when the
 * view is created and on every onUpdate, shows or hides an empty-state message, and writes the
 * promotion count into the header. Tapping a promotion or a banner navigates through the toolbar
 * listener, opening PromotionDetailFragment with the promotion code or WebFragment with the banner
 * URL.
 */
package com.braberel.ecommerce.view.promotions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Banner;
import com.braberel.ecommerce.model.Promotion;

import app.product.list.BaseFragment;
import app.view.main.ToolbarController;
import app.banner.BannerAdapter;
import app.header.HeaderAdapter;
import app.ui.promotion.PromotionsAdapter;
import app.webview.WebFragment;

import java.util.List;

/**
 * Muestra las promociones.
 */
public class PromotionsFragment
        extends BaseFragment
        implements PromotionsAdapter.PromotionsListener, BannerAdapter.BannerClickListener {

    /**
     * Bound in onCreateView. tvNoPromotionMessage and vLine are shown together only when no
     * promotions exist.
     */
    @BindView(R.id.promotion_rv_promotions) public RecyclerView rvPromotions;
    @BindView(R.id.promotion_tv_no_logged_message) public TextView tvNoPromotionMessage;
    @BindView(R.id.promotion_v_line) public View vLine;

    /**
     * Created in onCreateView and kept so that updateContent can refill them later.
     */
    public BannerAdapter bannerAdapter;
    public HeaderAdapter headerAdapter;
    public PromotionsAdapter promotionsAdapter;

    /**
     * Holds the same list reference that is handed to promotionsAdapter.
     */
    public List<Promotion> promotions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtenemos la vista y enlazamos
        View view = inflater.inflate(R.layout.fragment_promotions, container, false);
        ButterKnife.bind(this, view);


        // Se crea el adaptador de banner
        bannerAdapter = new BannerAdapter();
        // Sends banner taps back to onBannerSelected.
        bannerAdapter.listener = this;


        // Se crea el adaptador de cabecera
        headerAdapter = new HeaderAdapter();

        // Receives this fragment as its PromotionsListener, so taps on a promotion call
        // openPromotion.
        promotionsAdapter = new PromotionsAdapter(this);

        // Se concatenan los adaptadores en la lista
        ConcatAdapter concatAdapter = new ConcatAdapter(bannerAdapter, headerAdapter, promotionsAdapter);

        // Se asigna el adaptador a la lista
        rvPromotions.setAdapter(concatAdapter);

        // Must follow the bind and the adapter setup above, since updateContent uses both.
        updateContent();

        // Mostramos el fragment
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ajustamos la toolbar
        String title = getString(R.string.promotions_title);
        if (listener != null) {
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);
        }
    }

    /**
     * Reloads the content whenever the base fragment reports an update.
     */
    @Override
    public void onUpdate() {
        updateContent();
    }

    /**
     * Swaps the adapters' data by reference and calls notifyDataSetChanged, which redraws every
     * row of each section.
     */
    public final void updateContent() {
        // Obtenemos las promociones
        promotions = Promotion.findAll();

        // Asigna nuevos elementos a la lista
        promotionsAdapter.promotions = promotions;
        promotionsAdapter.notifyDataSetChanged();

        // Asigna nuevos banners a la lista
        bannerAdapter.banners = Banner.findAll();
        bannerAdapter.notifyDataSetChanged();

        // When the list is empty, only the message and line change; the header keeps its previous
        // text.
        if (promotions.isEmpty()) {
            // Mostramos el mensaje sin promociones
            tvNoPromotionMessage.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            // Ocultamos el mensaje de sin promociones
            tvNoPromotionMessage.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);

            int count = Promotion.findAll().size();

            // Texto de cabecera según el número de promociones
            String headerText;

            // Picks the singular or plural label; for example, 3 promotions give "¡ 3 " followed
            // by the plural string and "!".
            if (count == 0)
                headerText = getString(R.string.promotion_banner_no_promotions);
            else if (count == 1)
                headerText = String.format("¡ %d %s!", count, getString(R.string.promotion_banner)) ;
            else
                headerText = String.format("¡ %d %s!", count, getString(R.string.promotion_banner_plural));

            // The header only changes when there is at least one promotion.
            headerAdapter.headerText = headerText;
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** Muestra la promoción. */
    @Override
    public void openPromotion(Promotion promotion) {
        // Without a listener the tap is ignored. The "promotionCode" key matches what
        // PromotionDetailFragment.onCreate reads.
        if (listener != null) {
            String promotionCode = promotion.getCode();
            Fragment fragment = new PromotionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("promotionCode", promotionCode);
            fragment.setArguments(bundle);
            listener.showFragment(fragment);
        }
    }

    @Override
    public void onBannerSelected(String urlWebView) {
        // Abrir el visor web con la URL especificada
        if (listener != null) {
            // Passes the banner URL under the key "url" and shows the web view fragment through
            // the same navigation as promotions.
            Fragment fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", urlWebView);
            fragment.setArguments(bundle);
            listener.showFragment(fragment);
        }
    }
}
