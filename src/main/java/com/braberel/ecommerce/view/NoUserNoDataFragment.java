/*
 * Shows a placeholder screen for one of eight empty-state cases, chosen by the enum passed to
 * newInstance. The case is stored as an ordinal in the arguments and restored in onCreate.
 * onResume then uses it to pick the toolbar title, the main message, and whether the promotion
 * banner appears. Views are bound in onCreateView, and onResume depends on that binding. When
 * onUpdate finds a current user, five of the cases replace this screen with a matching content
 * fragment through the listener.
 */
package com.braberel.ecommerce.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.lifecycle.Lifecycle;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;
import com.braberel.ecommerce.view.mylists.MyListFragment;
import com.braberel.ecommerce.view.myorders.MyOrdersFragment;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;

import app.product.list.BaseFragment;
import app.view.main.ToolbarController;
import app.purchase.UsualPurchaseFragment;

public class NoUserNoDataFragment extends BaseFragment {


    @BindView(R.id.my_orders_no_logged_message)
    public TextView noLoggedMessage;
    @BindView(R.id.my_orders_no_logged_message_2)
    public TextView noLoggedMessage2;
    @BindView(R.id.no_user_no_data_tv_interesting_message)
    public TextView tvAlsoInterested;
    @BindView(R.id.no_user_no_data_lay_banner)
    public ConstraintLayout layBanner;
    @BindView(R.id.my_orders_no_logged_bt_catalog)
    public Button button;


    /**
     * Assigned only in onCreate. It is read by onResume, by onUpdate and by the button handler in
     * NoUserNoDataFragment_ViewBinding.
     */
    public NoDataCase noDataCase;


    /**
     * Cases pass between newInstance and onCreate as ordinals, so the declaration order defines
     * the mapping. For example, PROMOTIONS is written as 4, and values()[4] gives it back.
     */
    public enum NoDataCase{
        USUAL_PURCHASE, MY_ORDERS, LISTS, FAVORITE, PROMOTIONS,NO_PROMOTIONS,NO_PRODUCTS,NO_CATEGORY;
    }

    public static NoUserNoDataFragment newInstance(NoDataCase aCase){
        NoUserNoDataFragment fragment = new NoUserNoDataFragment();
        Bundle args = new Bundle();
        // Written as an ordinal and read back in onCreate through NoDataCase.values(); both sides must
        // keep the "aCase" key.
        args.putInt("aCase",aCase.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, noDataCase stays null, and the switch in onResume then throws
        // NullPointerException.
        if (getArguments()!= null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without "aCase" fall
            // back to USUAL_PURCHASE instead of leaving the field null.
            final int position = getArguments().getInt("aCase");
            noDataCase = NoDataCase.values()[position];
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = "";
        String textMessage = "";

        // Each of the eight constants has a branch that sets both strings, so neither string keeps
        // its empty default.
        switch (noDataCase){
            case USUAL_PURCHASE:
                textMessage = getString(R.string.no_user_no_data_purchase);
                title = getString(R.string.usual_purchase_title);
                break;
            case MY_ORDERS:
                textMessage = getString(R.string.no_user_no_data_order);
                title = getString(R.string.my_orders_title);
                break;
            case LISTS:
                textMessage = getString(R.string.no_user_no_data_list);
                title = getString(R.string.my_lists_title);
                break;
            case FAVORITE:
                textMessage = getString(R.string.no_user_no_data_favourites);
                title = getString(R.string.favourite_title);
                break;
            case PROMOTIONS:
                textMessage = getString(R.string.promotions_no_logged_message);
                title = getString(R.string.promotions_title);
                break;


            case NO_PROMOTIONS:
                textMessage = getString(R.string.no_user_no_data_push_promotions);
                title = getString(R.string.promotions_no_found_title);
                // Only NO_PROMOTIONS rewrites the second message and the button text. The other
                // cases keep the text those views already have.
                noLoggedMessage2.setText(R.string.no_user_no_data_message_promo);
                button.setText(R.string.no_user_no_data_btn_message_promo);
                break;
            case NO_PRODUCTS:
                textMessage = getString(R.string.no_user_no_data_push_products);
                title = getString(R.string.products_no_found_title);
                break;
            case NO_CATEGORY:
                textMessage = getString(R.string.no_user_no_data_push_category);
                title = getString(R.string.category_no_found_title);
                break;


        }

        // The toolbar is updated only while a listener is attached, but the message on the next
        // line is set either way.
        if(listener != null) listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR,title);
        noLoggedMessage.setText(textMessage);

        // Visibility is set in both directions on every resume. The banner and the extra text show
        // for the two promotion cases and are gone for the other six.
        if (noDataCase == NoDataCase.PROMOTIONS|| noDataCase == NoDataCase.NO_PROMOTIONS){
            layBanner.setVisibility(View.VISIBLE);
            tvAlsoInterested.setVisibility(View.VISIBLE);
        }else {
            layBanner.setVisibility(View.GONE);
            tvAlsoInterested.setVisibility(View.GONE);
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_orders_fragment_no_user, container, false);
        // Fills the @BindView fields and attaches the banner and button clicks. onResume uses
        // those fields and runs after this in the lifecycle.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing without a current user. Only five cases have a destination: NO_PROMOTIONS,
     * NO_PRODUCTS and NO_CATEGORY reach the default branch and stay.
     */
    @Override
    public void onUpdate() {
        BaseFragment toShow;
        if(CustomUser.findCurrent() == null) return;
        // Each handled case builds a new fragment instance on every call that gets past the user
        // check.
        switch (noDataCase){
            case MY_ORDERS:
                toShow = new MyOrdersFragment();
                break;
            case USUAL_PURCHASE:
                toShow = new UsualPurchaseFragment();
                break;
            case LISTS:
                toShow = new MyListFragment();
                break;
            case FAVORITE:
                toShow = MyListDetailFragment.newInstance(-1);
                break;
            case PROMOTIONS:
                toShow = new PromotionsFragment();
                break;
            default:
                return;
        }

        // Only navigate while the host is at least resumed
        if (listener != null && requireActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            listener.showFragment(toShow);
        }
    }


}
