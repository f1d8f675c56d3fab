/*
 * Connects MainAccountFragment's public view fields to the views in an inflated layout, following
 * the same ids as its @BindView annotations. The constructor does all the work in one pass: each
 * id is looked up under source, checked against the expected class and stored on the target.
 * unbind is empty, so the fields keep their views after unbinding.
 */
package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import butterknife.internal.Utils;

public class MainAccountFragment_ViewBinding implements Unbinder {
    /**
     * Nothing is released: the target's fields keep pointing at the views.
     */
    @Override
    public void unbind() {

    }

    /**
     * findRequiredViewAsType throws if an id is absent from source or if the view has another
     * type; the quoted field name only feeds that error message. A layout change that drops or
     * retypes one of these views fails here, before the fragment ever uses it.
     */
    public MainAccountFragment_ViewBinding(MainAccountFragment target, View source) {
        target.btnEditUserData = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_edit_user, "field 'btnEditUserData'", Button.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_username, "field 'txtUserName'", TextView.class);
        target.txtUserEmail = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_email, "field 'txtUserEmail'", TextView.class);
        target.btnEditIdentifyData = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_edit_identify_data, "field 'btnEditIdentifyData'", Button.class);
        target.txtComercialName = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_comercial_name, "field 'txtComercialName'", TextView.class);
        target.txtBussinesName = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_bussines_name, "field 'txtBussinesName'", TextView.class);
        target.txtNif = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_nif, "field 'txtNif'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_address, "field 'txtAddress'", TextView.class);
        target.txtCPAndCity = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_cp_city, "field 'txtCPAndCity'", TextView.class);
        target.txtProvince = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_province, "field 'txtProvince'", TextView.class);
        target.txtDeliveryPointTitle = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_delivery_point_title, "field 'txtDeliveryPointTitle'", TextView.class);
        target.btnAddDeliveryPoint = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_add_delivery_point, "field 'btnAddDeliveryPoint'", ConstraintLayout.class);
        target.deliveryPointsRecyclerView  = Utils.findRequiredViewAsType(source, R.id.fragment_main_account_recycler_view_delivery_points, "field 'deliveryPointsRecyclerView'", RecyclerView.class);
    }

}
