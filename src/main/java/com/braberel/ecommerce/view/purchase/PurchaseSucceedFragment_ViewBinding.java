/*
 * Connects a PurchaseSucceedFragment to its layout. The constructor looks up 25 views by resource
 * ID and stores each in the fragment field of the same name, and unbind sets all 25 back to null.
 * Unlike the purchase screen's binding, this one adds no click handlers; the fragment sets its own
 * listeners in onCreateView, whose ButterKnife.bind call creates this binding.
 */
package com.braberel.ecommerce.view.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class PurchaseSucceedFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null value is what marks the binding as
     * cleared.
     */
    private PurchaseSucceedFragment target;

    /**
     * Runs during ButterKnife.bind, so every field below is filled before onCreateView reads the
     * order header and writes the texts.
     */
    public PurchaseSucceedFragment_ViewBinding(PurchaseSucceedFragment target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the layout lacks that ID
        // or the view has another type. A layout change that drops a view therefore fails here,
        // not later at first use.
        target.homeBtn = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_home_btn, "field 'homeBtn'", Button.class);
        target.orderHeaderLayout = Utils.findRequiredViewAsType(source, R.id.purchase_succedd_order_header_layout, "field 'orderHeaderLayout'", ConstraintLayout.class);
        target.productsCount = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_count_products, "field 'productsCount'", TextView.class);
        target.orderDetailTitle = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_details, "field 'orderDetailTitle'", TextView.class);
        target.icArrow = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_details_ic, "field 'icArrow'", ImageView.class);
        target.purchaseLayout = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_order_layout, "field 'purchaseLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.deliveryPointTitle = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_address_title, "field 'deliveryPointTitle'", TextView.class);
        target.deliveryPointAddress = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_street, "field 'deliveryPointAddress'", TextView.class);
        target.deliveryPointCity = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_city, "field 'deliveryPointCity'", TextView.class);
        target.deliveryDateTxt = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_date, "field 'deliveryDateTxt'", TextView.class);
        target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_payment_method, "field 'paymentMethod'", TextView.class);
        target.totalTaxes = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_tax, "field 'totalTaxes'", TextView.class);
        target.totalCharges = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_palets, "field 'totalCharges'", TextView.class);
        target.totalAccumulated = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_accumulated, "field 'totalAccumulated'", TextView.class);
        target.totalSave = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_save, "field 'totalSave'", TextView.class);
        // saveLine is declared as a plain View, so it uses the untyped lookup and needs no cast.
        target.saveLine = Utils.findRequiredView(source, R.id.purchase_succeed_line1, "field 'saveLine'");
        target.totalTaxValue = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_total_tax_value, "field 'totalTaxValue'", TextView.class);
        target.totalChargesValue = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_palets_value, "field 'totalChargesValue'", TextView.class);
        target.totalAccumulatedValue = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_accumulated_value, "field 'totalAccumulatedValue'", TextView.class);
        // This is the view field; the BigDecimal local with the same name in onCreateView is a
        // separate variable.
        target.totalSaveValue = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_save_value, "field 'totalSaveValue'", TextView.class);
        target.totalPriceValue = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_total_price, "field 'totalPriceValue'", TextView.class);
        target.totalPriceNoTaxValue = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_total_no_tax_value, "field 'totalPriceNoTaxValue'", TextView.class);
        target.numProducts = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_number_of_products, "field 'numProducts'", TextView.class);
        target.orderCodeTxt = Utils.findRequiredViewAsType(source, R.id.purchase_succeed_order_num_txt, "field 'orderCodeTxt'", TextView.class);
    }

    /**
     * Call at most once per binding; the fields are nulled in the same order they were assigned.
     */
    @Override
    @CallSuper
    public void unbind() {
        PurchaseSucceedFragment target = this.target;
        // A second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fragment is kept in a local so the field can be cleared first.
        this.target = null;
        // After this every bound field is null, so updateOrderDetails and the click listeners must
        // not run until the fragment is bound again.
        target.homeBtn = null;
        target.orderHeaderLayout = null;
        target.productsCount = null;
        target.orderDetailTitle = null;
        target.icArrow = null;
        target.purchaseLayout = null;
        target.recyclerView = null;
        target.deliveryPointTitle = null;
        target.deliveryPointAddress = null;
        target.deliveryPointCity = null;
        target.deliveryDateTxt = null;
        target.paymentMethod = null;
        target.totalTaxes = null;
        target.totalCharges = null;
        target.totalAccumulated = null;
        target.totalSave = null;
        target.saveLine = null;
        target.totalTaxValue = null;
        target.totalChargesValue = null;
        target.totalAccumulatedValue = null;
        target.totalSaveValue = null;
        target.totalPriceValue = null;
        target.totalPriceNoTaxValue = null;
        target.numProducts = null;
        target.orderCodeTxt = null;
    }
}
