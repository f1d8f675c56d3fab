/*
 * Looks up the fragment's five views by id, stores them in its public fields, and attaches click
 * handlers to the banner and the button. Both handlers do nothing while the fragment's listener is
 * null. The banner opens a news screen. The button opens promotions or categories, depending on
 * the fragment's noDataCase. unbind is empty, so the references and listeners stay in place.
 */
package com.braberel.ecommerce.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.categories.CategoriesFragment;
import com.braberel.ecommerce.view.news.NewsFragment;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoUserNoDataFragment_ViewBinding implements Unbinder {

    public NoUserNoDataFragment_ViewBinding(NoUserNoDataFragment fragment, View view) {

        // findRequiredViewAsType throws when the id is missing from the inflated view or the view
        // has another type, so the layout must contain all five ids.
        fragment.noLoggedMessage = Utils.findRequiredViewAsType(view, R.id.my_orders_no_logged_message, "field 'noLoggedMessage'", TextView.class);
        fragment.noLoggedMessage2 = Utils.findRequiredViewAsType(view, R.id.my_orders_no_logged_message_2, "field 'noLoggedMessage2'", TextView.class);
        fragment.tvAlsoInterested = Utils.findRequiredViewAsType(view, R.id.no_user_no_data_tv_interesting_message, "field 'tvAlsoInterested'", TextView.class);
        // The same id is looked up twice: the local View receives the click listener, and the
        // field keeps the ConstraintLayout for visibility changes in onResume.
        View layBanner = Utils.findRequiredView(view, R.id.no_user_no_data_lay_banner, "field 'layBanner' and method 'bannerAction'");
        fragment.layBanner = Utils.castView(layBanner, R.id.no_user_no_data_lay_banner, "field 'layBanner'", ConstraintLayout.class);
        // DebouncingOnClickListener drops further clicks posted in the same frame, which limits
        // repeated navigation from quick taps.
        layBanner.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if(fragment.listener != null) {
                    // A new NewsFragment is created on each accepted click.
                    fragment.listener.showFragment(new NewsFragment());
                }
            }
        });
        View button = Utils.findRequiredView(view, R.id.my_orders_no_logged_bt_catalog, "field 'button' and method 'catalogAction'");
        fragment.button = Utils.castView(button, R.id.my_orders_no_logged_bt_catalog, "field 'button'", Button.class);
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if(fragment.listener != null) {
                    // noDataCase is read at click time, not at binding time, so the value set in
                    // onCreate applies. NO_PROMOTIONS opens promotions and every other case opens
                    // categories.
                    if(fragment.noDataCase == NoUserNoDataFragment.NoDataCase.NO_PROMOTIONS){
                        fragment.listener.showFragment(new PromotionsFragment());
                    }else{
                        fragment.listener.showFragment(new CategoriesFragment());
                    }
                }
            }
        });
    }

    /**
     * Clears nothing: the view fields and both click listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
