/*
 * Connects a PurchaseFragment to its layout. The constructor looks up each bound view by resource
 * ID, casts it and stores it in the fragment's matching field, and gives the finalize button a
 * debounced click handler that calls finalizePurchase. ButterKnife.bind in
 * PurchaseFragment.onCreateView creates the binding. unbind reverses the assignments and may run
 * only once.
 */
package com.braberel.ecommerce.view.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; setting it to null there is also how a second
     * unbind is detected.
     */
    private PurchaseFragment target;

    public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field when the view is missing or
        // has another type, so the layout must contain every ID listed here.
        target.deliveryPointName = Utils.findRequiredViewAsType(source, R.id.purchase_delivery_text, "field 'deliveryPointName'", TextView.class);
        target.deliveryPointTitle = Utils.findRequiredViewAsType(source, R.id.purchase_delivery_pretext, "field 'deliveryPointTitle'", TextView.class);
        target.recommendedProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.purchase_recomended_products_recycler_view, "field 'recommendedProductRecyclerView'", RecyclerView.class);
        target.recomendedProductsTxt = Utils.findRequiredViewAsType(source, R.id.purchase_recomended_products_txt, "field 'recomendedProductsTxt'", TextView.class);
        target.usualPurchaseProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.purchase_order_products_recycler_view, "field 'usualPurchaseProductRecyclerView'", RecyclerView.class);
        target.numberOfproducts = Utils.findRequiredViewAsType(source, R.id.purchase_number_of_products, "field 'numberOfproducts'", TextView.class);
        target.purchasePrice = Utils.findRequiredViewAsType(source, R.id.purchase_total_price, "field 'purchasePrice'", TextView.class);
        target.keepShoppingBtn = Utils.findRequiredViewAsType(source, R.id.purchase_order_keep_shopping, "field 'keepShoppingBtn'", Button.class);
        target.totalSaveValue = Utils.findRequiredViewAsType(source, R.id.purchase_total_save_value, "field 'totalSaveValue'", TextView.class);
        target.deliveryPointLayout = Utils.findRequiredViewAsType(source, R.id.purchase_delivery_point, "field 'deliveryPointLayout'", LinearLayout.class);
        target.totalAccumlated = Utils.findRequiredViewAsType(source, R.id.purchase_order_total_acumulated, "field 'totalAccumlated'", TextView.class);
        View view;
        // The finalize view is fetched untyped first because the same instance is both cast into
        // the field and given the listener. The description string names the field and a method
        // only for the error message.
        view = Utils.findRequiredView(source, R.id.purchase_order_finalize, "field 'finalizePurchaseBtn' and method 'onClickFinalize'");
        target.finalizePurchaseBtn = Utils.castView(view, R.id.purchase_order_finalize, "field 'finalizePurchaseBtn'", Button.class);
        // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
        // finalizePurchase twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.finalizePurchase();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseFragment target = this.target;
        // A second call fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.deliveryPointName = null;
        target.deliveryPointTitle = null;
        target.recommendedProductRecyclerView = null;
        target.recomendedProductsTxt = null;
        target.usualPurchaseProductRecyclerView = null;
        target.numberOfproducts = null;
        target.purchasePrice = null;
        target.keepShoppingBtn = null;
        target.totalSaveValue = null;
        target.deliveryPointLayout = null;
        target.totalAccumlated = null;
        target.finalizePurchaseBtn = null;
    }
}
