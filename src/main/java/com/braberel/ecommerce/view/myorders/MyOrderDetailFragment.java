/*
 * Shows one past order with header labels, delivery address, total, product count and the order's
 * items. onCreate takes the order number from the arguments. onCreateView looks the order up in
 * Realm, keeps a detached copy and its items, fills the labels and hands the items to
 * MyOrdersDetailAdapter. onResume then colours the state labels. The generated binding uses
 * orderNumber, items and adapter for its add-to-cart and bill buttons.
 */
package com.braberel.ecommerce.view.myorders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.product.list.BaseProductListFragment;
import app.ui.callbacks.BillDownloadCallback;
import ui.myorders.MyOrdersDetailAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.HistoryOrderItem;
import com.braberel.ecommerce.model.MasterData;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.List;
import java.util.Locale;

public class MyOrderDetailFragment extends BaseProductListFragment implements BillDownloadCallback.BillView {
    @BindView(R.id.my_order_detail_date)
    public TextView dataTxt;

    @BindView(R.id.my_order_detail_ref)
    public TextView refTxt;

    @BindView(R.id.my_order_detail_state)
    public TextView stateTxt;

    @BindView(R.id.my_order_detail_total_euros)
    public TextView totalTxt;

    @BindView(R.id.my_order_detail_total_products)
    public TextView numProductsTxt;

    @BindView(R.id.my_orders_detail_street)
    public TextView addressTxt;

    @BindView(R.id.my_orders_detail_city)
    public TextView cityTxt;

    @BindView(R.id.my_orders_detail_date)
    public TextView deliveryDate;

    @BindView(R.id.my_orders_detail_state)
    public TextView dateStateTxt;

    @BindView(R.id.my_orders_detail_recycler_view)
    public RecyclerView myOrderDetailRecyclerView;

    /**
     * Compared with the stored order's "ref" field, and stays 0 when no arguments are given.
     */
    public int orderNumber;

    public MyOrdersDetailAdapter adapter;

    /**
     * Null when no stored order has this number. The labels and onResume then keep the layout's
     * values.
     */
    public HistoryOrder order;
    /**
     * Read by the binding's add-to-cart handler, which walks this list after the view is created.
     */
    public List<HistoryOrderItem> items;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // MyOrdersFragment puts the order number under the key "productCode", so both sides
            // must use that key.
            this.orderNumber = bundle.getInt("productCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_order_detail, container, false);
        ButterKnife.bind(this, root);

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<HistoryOrder> query = realm.where(HistoryOrder.class);
        query.equalTo("ref", orderNumber);
        HistoryOrder order = query.findFirst();

        // Work on a detached copy of the stored order
        if (order != null) {
            this.order = realm.copyFromRealm(order);
        } else {
            this.order = null;
        }
        // Items are fetched even when the order is null, and the adapter receives the result
        // either way.
        this.items = HistoryOrderItem.findByOrder(this.order);


        if (this.order != null) {
            dataTxt.setText(String.format("%s %s", getString(R.string.my_orders_detail_date), this.order.getFormattedDate()));
            refTxt.setText(String.format("%s %s", getString(R.string.my_orders_detail_ref), this.order.getNumber()));
            stateTxt.setText(this.order.getStatusDescription());
            // The order's client code selects the delivery point. Without a match, the street and
            // city keep their layout text.
            DeliveryPoint deliveryPoint = DeliveryPoint.findByCode(this.order.getClient());
            if (deliveryPoint != null) {
                addressTxt.setText(deliveryPoint.addressOrEmpty());
                String province = MasterData.getProvinceValue(deliveryPoint.provinceOrEmpty());
                // MasterData turns the province code into a label. Postal code 12345, city Town
                // and province label P give "12345 Town, P".
                cityTxt.setText(String.format("%s %s, %s", deliveryPoint.postalCodeOrEmpty(), deliveryPoint.cityOrEmpty(), province));
            }
            deliveryDate.setText(this.order.getDeliveryDate());
            dateStateTxt.setText(this.order.getStatusDescription());

            String total = getString(R.string.my_orders_detail_total);
            double priceAsDecimal = this.order.getPriceAsDecimal().doubleValue();
            // Two decimals in the default locale. A price of 12.5 shows the total label followed
            // by "12.50 €", or by "12,50 €" where the locale uses a decimal comma.
            totalTxt.setText(String.format(Locale.getDefault(), "%s %.2f €", total, Double.valueOf(priceAsDecimal)));

            // Exactly one item uses the singular label, and 0 or 2 items use the plural.
            String productsLabel = (this.items.size() == 1) ? getString(R.string.my_orders_detail_product) : getString(R.string.my_orders_detail_products);
            numProductsTxt.setText(String.format("%s %s", this.items.size(), productsLabel));
        }

        this.adapter = new MyOrdersDetailAdapter(this);
        myOrderDetailRecyclerView.setAdapter(this.adapter);
        this.adapter.setItems(this.items);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status "1" turns both state labels orange and "2" light green. Any other status keeps
        // the colour set by the layout, as does a missing order.
        if (this.order == null) return;
        if ("1".equals(this.order.getStatus())) {
            this.stateTxt.setTextColor(ContextCompat.getColor(this.hostContext, R.color.orange));
            this.dateStateTxt.setTextColor(ContextCompat.getColor(this.hostContext, R.color.orange));
            return;
        } else if ("2".equals(this.order.getStatus())) {
            this.stateTxt.setTextColor(ContextCompat.getColor(this.hostContext, R.color.textLightGreen));
            this.dateStateTxt.setTextColor(ContextCompat.getColor(this.hostContext, R.color.textLightGreen));
        }
    }
}
