/*
 * Fills the four view fields of DeliveryPointMapActivity by looking up their ids in the inflated
 * layout. Utils.findRequiredViewAsType throws when a view is missing or has the wrong type, so a
 * layout change that drops or retypes one of these ids fails at bind time. unbind releases
 * nothing.
 */
package com.braberel.ecommerce.view.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class DeliveryPointMapActivity_ViewBinding implements Unbinder {
  public DeliveryPointMapActivity_ViewBinding(DeliveryPointMapActivity target, View source) {
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.usual_purchase_delivery_point_map_cancel_btn, "field 'btnCancel'", TextView.class);
    target.addNewDeliveryPoint = Utils.findRequiredViewAsType(source, R.id.usual_purchase_delivery_point_map_add_delivery_point, "field 'addNewDeliveryPoint'", ConstraintLayout.class);
    target.deliveryPointsRecyclerView = Utils.findRequiredViewAsType(source, R.id.usual_purchase_delivery_point_map_recycler_view, "field 'deliveryPointsRecyclerView'", RecyclerView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.usual_purchase_delivery_point_map_ok_btn, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    // No bindings to release
  }
}
