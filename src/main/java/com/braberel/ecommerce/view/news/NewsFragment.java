/*
 * Shows newly added products in one scrolling list, with promotional banners and a count header
 * above them. onCreateView inflates and binds the layout, then chains the banner, header and
 * product adapters into a single ConcatAdapter. onViewCreated and onUpdate both call
 * updateContent, which reloads products and banners from the model. It also toggles the
 * empty-state and signed-in sections. Banner taps open a WebFragment, and like changes show a
 * snackbar that can jump to a list detail. All navigation goes through the inherited listener,
 * which is checked for null before each use.
 */
package com.braberel.ecommerce.view.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.recyclerview.widget.ConcatAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Banner;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;
import com.google.android.material.snackbar.Snackbar;

import app.product.list.BaseProductListFragment;
import app.view.main.ToolbarController;
import app.ui.categories.ProductsAdapter;
import app.banner.BannerAdapter;
import app.header.HeaderAdapter;
import app.webview.WebFragment;

import java.util.List;

public class NewsFragment extends BaseProductListFragment implements ProductsAdapter.ProductListener, BannerAdapter.BannerClickListener {

    /**
     * These bound views are null until ButterKnife.bind runs in onCreateView, so updateContent can
     * only run after that.
     */
    @BindView(R.id.news_rv_products)
    public RecyclerView rvProductNews;

    @BindView(R.id.news_tv_no_logged_message)
    public TextView tvNoLoggedMessage;

    @BindView(R.id.news_v_line)
    public View vLine;

    @BindView(R.id.news_tv_interesting_message)
    public TextView tvInterestingTitle;

    @BindView(R.id.news_lay_promotions)
    public ConstraintLayout layPromotions;


    /**
     * Created in onCreateView; updateContent writes into all three, so it depends on that order.
     */
    public ProductsAdapter productsAdapter;
    public HeaderAdapter headerAdapter;
    public BannerAdapter bannerAdapter;

    /**
     * Replaced with a fresh Product.findNew result on every updateContent call.
     */
    public List<Product> products;
    public View rootView;

    public NewsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, rootView);

        productsAdapter = new ProductsAdapter(this);
        headerAdapter = new HeaderAdapter();
        bannerAdapter = new BannerAdapter();
        // Without this assignment onBannerSelected would never receive banner taps.
        bannerAdapter.listener = this;

        // Banners, header and products are shown as one list
        ConcatAdapter concatAdapter = new ConcatAdapter(bannerAdapter, headerAdapter, productsAdapter);
        rvProductNews.setAdapter(concatAdapter);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { updateContent(); }

    @Override
    public void onResume() {
        super.onResume();
        String title = getString(R.string.news_title);
        // Set on every resume, so coming back to this fragment restores its own toolbar style and
        // title.
        if(listener !=null) listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);

    }

    @Override
    public void onUpdate() {
        updateContent();
    }


    @Override
    public void onLikeChanged(boolean removed) {
        String message = removed ? getString(R.string.favourite_snakbar_removed_message) : getString(R.string.favourite_snakbar_add_message);
        String bTitle = getString(R.string.favourite_snakbar_bt_title);
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(bTitle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.showFragment(MyListDetailFragment.newInstance(-1));
                }
            }
        });
        snackbar.show();
    }


    @Override
    public void onBannerSelected(String url) {
            if (listener!=null){
                Fragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                listener.showFragment(fragment);
            }
    }



    public final void updateContent() {
        // Rebuilds everything from the model on each call, which also makes it the refresh path
        // for onUpdate.
        products = Product.findNew();
        productsAdapter.setItems(products);
        bannerAdapter.banners = Banner.findAll();
        bannerAdapter.notifyDataSetChanged();
        // With no new products the message and divider are shown and the header text is not
        // touched.
        if(products.isEmpty()){
            tvNoLoggedMessage.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            tvNoLoggedMessage.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            int size = products.size();
            // The count picks the singular or plural string, e.g. 3 products gives an inverted
            // exclamation mark, "3", the plural news_banner text and "!".
            headerAdapter.headerText = size == 0 ? getString(R.string.news_banner_no_products)
                    : size == 1
                    ? String.format("\u00a1 %d %s!", size, getString(R.string.news_banner))
                    : String.format("\u00a1 %d %s!", size, getString(R.string.news_banner_plural));
            headerAdapter.notifyDataSetChanged();
        }

        // With no current user the interesting-products title and promotions block are hidden.
        if(CustomUser.findCurrent() == null) {
            tvInterestingTitle.setVisibility(View.GONE);
            layPromotions.setVisibility(View.GONE);
        } else {
            tvInterestingTitle.setVisibility(View.VISIBLE);
            layPromotions.setVisibility(View.VISIBLE);
        }
    }



}
