/*
 * Fills the three view fields of a SelectDeliveryDateActivity from its content view and clears
 * them in unbind, which throws if called a second time.
 */
package com.braberel.ecommerce.view.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class SelectDeliveryDateActivity_ViewBinding implements Unbinder {
    private SelectDeliveryDateActivity target;

    public SelectDeliveryDateActivity_ViewBinding(SelectDeliveryDateActivity target, View source) {
        this.target = target;

        target.btnOk = Utils.findRequiredViewAsType(source, R.id.select_delivery_date_ok_btn, "field 'btnOk'", Button.class);
        // The typed lookup succeeds only if the cancel element in the layout is a TextView or a
        // subclass of it.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.select_delivery_date_cancel_btn, "field 'btnCancel'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_delivery_date_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDeliveryDateActivity target = this.target;
        // target doubles as the cleared flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnOk = null;
        target.btnCancel = null;
        target.recyclerView = null;
    }
}
