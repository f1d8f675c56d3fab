/*
 * Wires the order detail screen by binding its ten views and setting handlers on the add-to-cart
 * and bill buttons. The add handler copies each item of the shown order into the cart through
 * OrderManager, adds to any quantity already there and reports the outcome in a toast. The bill
 * handler points the shared BillDownloadCallback at this fragment and sends a GET for the order's
 * receipt. Both handlers read fields that onCreate and onCreateView set, so they depend on those
 * methods having run.
 */
package com.braberel.ecommerce.view.myorders;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.BillDownloadCallback;
import app.cart.OrderManager;
import app.endpoint.ServiceUrls;
import app.view.main.ToolbarController;
import app.common.ui.dialog.DialogUtils;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.HistoryOrderItem;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

public class MyOrderDetailFragment_ViewBinding implements Unbinder {
    public MyOrderDetailFragment_ViewBinding(final MyOrderDetailFragment target, View view) {
        target.dataTxt = Utils.findRequiredViewAsType(view, R.id.my_order_detail_date, "field 'dataTxt'", TextView.class);
        target.refTxt = Utils.findRequiredViewAsType(view, R.id.my_order_detail_ref, "field 'refTxt'", TextView.class);
        target.stateTxt = Utils.findRequiredViewAsType(view, R.id.my_order_detail_state, "field 'stateTxt'", TextView.class);
        target.totalTxt = Utils.findRequiredViewAsType(view, R.id.my_order_detail_total_euros, "field 'totalTxt'", TextView.class);
        target.numProductsTxt = Utils.findRequiredViewAsType(view, R.id.my_order_detail_total_products, "field 'numProductsTxt'", TextView.class);
        target.addressTxt = Utils.findRequiredViewAsType(view, R.id.my_orders_detail_street, "field 'addressTxt'", TextView.class);
        target.cityTxt = Utils.findRequiredViewAsType(view, R.id.my_orders_detail_city, "field 'cityTxt'", TextView.class);
        target.deliveryDate = Utils.findRequiredViewAsType(view, R.id.my_orders_detail_date, "field 'deliveryDate'", TextView.class);
        target.dateStateTxt = Utils.findRequiredViewAsType(view, R.id.my_orders_detail_state, "field 'dateStateTxt'", TextView.class);
        target.myOrderDetailRecyclerView = Utils.findRequiredViewAsType(view, R.id.my_orders_detail_recycler_view, "field 'myOrderDetailRecyclerView'", RecyclerView.class);
        // Only a click handler is set here, and the add button is not kept in a field.
        View addButton = Utils.findRequiredView(view, R.id.my_orders_detail_btn_add, "method 'onAddAction'");
        addButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Counts the items whose product is not found locally. Any count above zero
                // selects the error toast.
                int errors = 0;
                for (HistoryOrderItem item : target.items) {
                    // Each item's reference is used as the product code.
                    Product product = Product.findDetachedByCode(item.getReference());
                    if (product != null) {
                        OrderLine orderLine = OrderManager.getInstance().findLine(product);
                        // The ordered quantity is added to the cart's quantity. 3 ordered with 2
                        // already in the cart gives 5, and with no cart line the cart gets 3.
                        int quantity = item.getQuantity();
                        if (orderLine != null) {
                            quantity += orderLine.getQuantity();
                        }
                        OrderManager.getInstance().updateLine(product, quantity);
                        // The badge is refreshed after each product that is added, and only when
                        // the fragment has a toolbar listener.
                        ToolbarController toolbarController = target.listener;
                        if (toolbarController != null) {
                            toolbarController.refreshCartBadge(true);
                        }
                    } else {
                        errors++;
                    }
                }
                target.adapter.setItems(target.items);
                // No toast is shown when `getContext()` returns null. Otherwise the success message is
                // shown only if every item was added.
                if (target.getContext() != null) {
                    if (errors == 0) {
                        Toast.makeText(target.getContext(), target.getString(R.string.my_orders_add_products_ok), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(target.getContext(), target.getString(R.string.my_orders_add_products_Error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        View billButton = Utils.findRequiredView(view, R.id.my_order_detail_btn_bill, "method 'billAction'");
        billButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                DialogUtils.hideKeyboard(target.hostContext);
                // The callback lives in a static field and is created on first use, so later
                // clicks reuse the same object.
                if (BillDownloadCallback.instance == null) {
                    BillDownloadCallback.instance = new BillDownloadCallback();
                }
                BillDownloadCallback callback = BillDownloadCallback.instance;
                int orderNumber = target.orderNumber;
                int userId = CustomUser.findCurrent().resolveClientId();
                // The user id comes first, then this fragment's `orderNumber`. For example, 42 and
                // 1001 give `".../orders/recipt/42/1001/"`.
                String url = String.format("%s%s%s/%s/", ServiceUrls.baseUrl, "/orders/recipt/", userId,
                        orderNumber);
                // Pointing the shared callback at this fragment makes it the receiver of this
                // download's result. A later click elsewhere that sets the view would replace it.
                callback.view = target;
                CustomUser user = CustomUser.findCurrent();
                HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
                options.url = url;
                options.user = user;
                options.method = "GET";
                new RemoteRequest(callback).send(options);
            }
        });
    }

    @Override
    public void unbind() {
        // This binding keeps no references, so there is nothing to release.
    }
}
