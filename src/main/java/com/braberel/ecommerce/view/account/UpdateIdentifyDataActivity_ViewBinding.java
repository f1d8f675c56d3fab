/*
 * Assigns UpdateIdentifyDataActivity's public view fields from an inflated layout, using the ids
 * from its @BindView annotations: one cancel TextView and seven EditText fields. Each lookup
 * throws if the id is missing or the view has another class, and unbind leaves every field set.
 */
package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import butterknife.internal.Utils;

public class UpdateIdentifyDataActivity_ViewBinding implements Unbinder {
    /**
     * source is the view tree the ids are searched in; the quoted names appear only in the error
     * raised for a missing or mistyped view.
     */
    public UpdateIdentifyDataActivity_ViewBinding(UpdateIdentifyDataActivity target, View source) {
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.update_identify_data_cancel_btn, "field 'btnCancel'", TextView.class);
        target.txtComercialName = Utils.findRequiredViewAsType(source, R.id.update_identify_comercial_name, "field 'txtComercialName'",EditText.class);
        target.txtBussinesName = Utils.findRequiredViewAsType(source, R.id.update_identify_data_bussines_name, "field 'txtBussinesName'", EditText.class);
        target.txtNif = Utils.findRequiredViewAsType(source, R.id.update_identify_data_nif, "field 'txtNif'", EditText.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.update_identify_data_address, "field 'txtAddress'", EditText.class);
        target.txtCP = Utils.findRequiredViewAsType(source, R.id.update_identify_data_cp, "field 'txtCP'", EditText.class);
        target.txtCity = Utils.findRequiredViewAsType(source, R.id.update_identify_data_city, "field 'txtCity'", EditText.class);
        target.txtProvince = Utils.findRequiredViewAsType(source, R.id.update_identify_data_province, "field 'txtProvince'", EditText.class);
    }

    @Override
    public void unbind() {

    }
}
