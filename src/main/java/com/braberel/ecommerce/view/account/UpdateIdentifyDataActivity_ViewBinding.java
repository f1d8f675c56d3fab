package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import ui.click.c_2;

public class UpdateIdentifyDataActivity_ViewBinding implements Unbinder {
    public UpdateIdentifyDataActivity_ViewBinding(UpdateIdentifyDataActivity target, View source) {
        target.btnCancel = c_2.c(source, R.id.update_identify_data_cancel_btn, "field 'btnCancel'", TextView.class);
        target.txtComercialName = c_2.c(source, R.id.update_identify_comercial_name, "field 'txtComercialName'",EditText.class);
        target.txtBussinesName = c_2.c(source, R.id.update_identify_data_bussines_name, "field 'txtBussinesName'", EditText.class);
        target.txtNif = c_2.c(source, R.id.update_identify_data_nif, "field 'txtNif'", EditText.class);
        target.txtAddress = c_2.c(source, R.id.update_identify_data_address, "field 'txtAddress'", EditText.class);
        target.txtCP = c_2.c(source, R.id.update_identify_data_cp, "field 'txtCP'", EditText.class);
        target.txtCity = c_2.c(source, R.id.update_identify_data_city, "field 'txtCity'", EditText.class);
        target.txtProvince = c_2.c(source, R.id.update_identify_data_province, "field 'txtProvince'", EditText.class);
    }

    @Override
    public void unbind() {

    }
}
