/*
 * Assigns all eighteen of the activity's bound view fields by looking up each id in the given root
 * view and checking the view's type. An id missing from the layout, or a view of another widget
 * type, makes construction fail. Unlike the fragment's binding, it attaches no click listeners;
 * onCreate sets those itself. The activity calls ButterKnife.bind only after setContentView, so
 * the layout exists when these lookups run.
 */
package com.braberel.ecommerce.view.access;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class CreateNewCustomerActivity_ViewBinding implements Unbinder {

    public CreateNewCustomerActivity_ViewBinding(CreateNewCustomerActivity activity, View view) {

        // Every assignment runs before the constructor returns. onCreate reads counrty,
        // billCounrty and the province spinners right after ButterKnife.bind, so each must resolve
        // here.
        activity.comercialName = Utils.findRequiredViewAsType(view, R.id.new_customer_comercial_name, "field 'comercialName'", TextInputLayout.class);
        activity.bussinesName = Utils.findRequiredViewAsType(view, R.id.new_customer_bussines_name, "field 'bussinesName'", TextInputLayout.class);
        activity.cif = Utils.findRequiredViewAsType(view, R.id.new_customer_cif, "field 'cif'", TextInputLayout.class);
        activity.phone = Utils.findRequiredViewAsType(view, R.id.new_customer_phone, "field 'phone'", TextInputLayout.class);
        activity.address = Utils.findRequiredViewAsType(view, R.id.new_customer_address, "field 'address'", TextInputLayout.class);
        // Spinners are only looked up and type-checked here; their adapters and selection
        // listeners are set later in onCreate.
        activity.province = Utils.findRequiredViewAsType(view, R.id.new_customer_province, "field 'province'", Spinner.class);
        activity.postalCode = Utils.findRequiredViewAsType(view, R.id.new_customer_CP, "field 'postalCode'", TextInputLayout.class);
        activity.city = Utils.findRequiredViewAsType(view, R.id.new_customer_city, "field 'city'", TextInputLayout.class);
        activity.counrty = Utils.findRequiredViewAsType(view, R.id.new_customer_country, "field 'counrty'", Spinner.class);
        activity.copyDeliveryData = Utils.findRequiredViewAsType(view, R.id.new_customer_copy_check_box, "field 'copyDeliveryData'", CheckBox.class);
        activity.billAddress = Utils.findRequiredViewAsType(view, R.id.new_customer_bill_address, "field 'billAddress'", TextInputLayout.class);
        activity.billProvince = Utils.findRequiredViewAsType(view, R.id.new_customer_bill_province, "field 'billProvince'", Spinner.class);
        activity.billPostalCode = Utils.findRequiredViewAsType(view, R.id.new_customer_bill_CP, "field 'billPostalCode'", TextInputLayout.class);
        activity.billCity = Utils.findRequiredViewAsType(view, R.id.new_customer_bill_city, "field 'billCity'", TextInputLayout.class);
        activity.billCounrty = Utils.findRequiredViewAsType(view, R.id.new_customer_bill_country, "field 'billCounrty'", Spinner.class);
        activity.acceptTerms = Utils.findRequiredViewAsType(view, R.id.new_customer_check_conditions, "field 'acceptTerms'", CheckBox.class);
        activity.backBtn = Utils.findRequiredViewAsType(view, R.id.new_customer_back_btn, "field 'backBtn'", LinearLayout.class);
        activity.summitBtn = Utils.findRequiredViewAsType(view, R.id.new_customer_button, "field 'summitBtn'", Button.class);
    }

    /**
     * Nothing is released: the activity keeps its view references.
     */
    @Override
    public void unbind() {
    }

}
