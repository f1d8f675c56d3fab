package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import ui.click.c_2;

public class MainAccountFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public MainAccountFragment_ViewBinding(MainAccountFragment target, View source) {
        target.btnEditUserData = c_2.c(source, R.id.fragment_main_account_edit_user, "field 'btnEditUserData'", Button.class);
        target.txtUserName = c_2.c(source, R.id.fragment_main_account_username, "field 'txtUserName'", TextView.class);
        target.txtUserEmail = c_2.c(source, R.id.fragment_main_account_email, "field 'txtUserEmail'", TextView.class);
        target.btnEditIdentifyData = c_2.c(source, R.id.fragment_main_account_edit_identify_data, "field 'btnEditIdentifyData'", Button.class);
        target.txtComercialName = c_2.c(source, R.id.fragment_main_account_comercial_name, "field 'txtComercialName'", TextView.class);
        target.txtBussinesName = c_2.c(source, R.id.fragment_main_account_bussines_name, "field 'txtBussinesName'", TextView.class);
        target.txtNif = c_2.c(source, R.id.fragment_main_account_nif, "field 'txtNif'", TextView.class);
        target.txtAddress = c_2.c(source, R.id.fragment_main_account_address, "field 'txtAddress'", TextView.class);
        target.txtCPAndCity = c_2.c(source, R.id.fragment_main_account_cp_city, "field 'txtCPAndCity'", TextView.class);
        target.txtProvince = c_2.c(source, R.id.fragment_main_account_province, "field 'txtProvince'", TextView.class);
        target.txtDeliveryPointTitle = c_2.c(source, R.id.fragment_main_account_delivery_point_title, "field 'txtDeliveryPointTitle'", TextView.class);
        target.btnAddDeliveryPoint = c_2.c(source, R.id.fragment_main_account_add_delivery_point, "field 'btnAddDeliveryPoint'", ConstraintLayout.class);
        target.deliveryPointsRecyclerView  = c_2.c(source, R.id.fragment_main_account_recycler_view_delivery_points, "field 'deliveryPointsRecyclerView'", RecyclerView.class);
    }

}
