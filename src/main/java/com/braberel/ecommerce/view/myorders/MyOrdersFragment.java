/*
 * Lists the user's past orders with a count label and lets the user re-sort them. onCreateView
 * loads all stored orders from Realm newest first, copies them out, closes the Realm and gives the
 * list to MyOrdersAdapter. A result for request 100 sorts that same list with one of four
 * comparators and redraws it. Adapter callbacks refresh the cart badge or open
 * MyOrderDetailFragment through the toolbar listener, and they do nothing when no listener is set.
 */
package com.braberel.ecommerce.view.myorders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.product.list.BaseFragment;
import app.view.main.ToolbarController;
import ui.myorders.MyOrdersAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.HistoryOrder;

import io.realm.Realm;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MyOrdersFragment extends BaseFragment implements MyOrdersAdapter.MyOrdersListener{
    @BindView(R.id.my_orders_products_recycler_view)
    public RecyclerView myOrdersProductsRecyclerView;

    @BindView(R.id.history_orders_counter)
    public TextView historyOrdersCounter;

    public MyOrdersAdapter adapter;
    public List<HistoryOrder> orders;
    /**
     * The labels follow the comparator indices in onActivityResult: created date, delivery date,
     * number, then price.
     */
    public ArrayList<String> sortOptions;
    /**
     * Index of the last chosen sort, reset to 0 whenever the view is created.
     */
    public int sortOption;

    public void refreshTrolley(){
        if (listener != null) {
            listener.refreshCartBadge(true);
        }
    }

    public void openOrderDetail(int orderNumber){
        if (listener != null) {
            Fragment frag = new MyOrderDetailFragment();
            Bundle bundle = new Bundle();
            // MyOrderDetailFragment reads the number back under "productCode" and matches it
            // against the order's "ref".
            bundle.putInt("productCode", orderNumber);
            frag.setArguments(bundle);
            listener.showFragment(frag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with `RESULT_OK` is handled. `data` is read without a null check, so
        // such a result must carry an intent.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A missing extra gives 0, which selects the created-date comparator. Indices 0 to 3
            // follow the order of sortOptions, and any other value throws.
            this.sortOption = data.getIntExtra("resultDialogKey", 0);
            Comparator<HistoryOrder> comparator;
            switch (this.sortOption) {
                case 0:
                    comparator = new HistoryOrder.DateComparator();
                    break;
                case 1:
                    comparator = new HistoryOrder.DeliveryDateComparator();
                    break;
                case 2:
                    comparator = new HistoryOrder.NumberComparator();
                    break;
                case 3:
                    comparator = new HistoryOrder.PriceComparator();
                    break;
                default:
                    throw new IllegalArgumentException(getContext().toString() + " must implement Observer");
            }
            // The adapter already holds this list, so sorting in place reorders its rows, and the
            // assignment below keeps the adapter on the same list.
            Collections.sort(this.orders, comparator);
            this.adapter.orders = this.orders;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_orders, container, false);
        ButterKnife.bind(this, root);

        this.adapter = new MyOrdersAdapter(this);
        this.myOrdersProductsRecyclerView.setAdapter(this.adapter);

        this.sortOptions = new ArrayList<>();
        this.sortOption = 0;
        this.sortOptions.add(requireContext().getString(R.string.my_orders_sort_option_order_created_date));
        this.sortOptions.add(requireContext().getString(R.string.my_orders_sort_option_order_delivery_date));
        this.sortOptions.add(requireContext().getString(R.string.my_orders_sort_option_order_num));
        this.sortOptions.add(requireContext().getString(R.string.my_orders_sort_option_order_price));

        Realm realm = Realm.getDefaultInstance();
        RealmResults<HistoryOrder> allOrders = realm.where(HistoryOrder.class).findAll();

        // Sort by "date", newest first, then copy the results out of Realm
        this.orders = realm.copyFromRealm(allOrders.sort("date", Sort.DESCENDING));
        realm.close();

        int count = this.orders.size();

        // Exactly one order uses the singular label, so 1 shows "1 " plus that label, while 0 or 5
        // orders use the plural.
        String countLabel =  (count == 1) ? getString(R.string.my_orders_count_order) : getString(R.string.my_orders_count_orders);
        this.historyOrdersCounter.setText(String.format(Locale.getDefault(), "%d %s", count, countLabel));

        this.adapter.orders = this.orders;
        this.adapter.notifyDataSetChanged();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = getString(R.string.my_orders_title);
        if (listener != null) {
            // The toolbar title is set on every resume, not only on creation, so it is restored
            // each time this screen comes back to the front.
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);
        }
    }
}
