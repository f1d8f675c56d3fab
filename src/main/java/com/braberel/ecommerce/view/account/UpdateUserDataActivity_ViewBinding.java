/*
 * Assigns UpdateUserDataActivity's public view fields by id from an inflated layout: the cancel
 * and OK controls, the name, surname and email fields, and the password row. Each lookup fails
 * with an error naming the field if the view is missing or of another class, and unbind clears
 * nothing.
 */
package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import butterknife.internal.Utils;

public class UpdateUserDataActivity_ViewBinding implements Unbinder {
    /**
     * Only views are set here; the activity fills user and password itself in onCreate.
     */
    public UpdateUserDataActivity_ViewBinding(UpdateUserDataActivity target, View source) {
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.update_user_cancel_btn, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.update_user_ok_btn, "field 'btnOk'", Button.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.update_user_name, "field 'txtName'", EditText.class);
        target.txtLastName = Utils.findRequiredViewAsType(source, R.id.update_user_last_name, "field 'txtLastName'", EditText.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.update_user_email, "field 'txtEmail'", EditText.class);
        target.modifyPassword = Utils.findRequiredViewAsType(source, R.id.update_user_update_password, "field 'modifyPassword'", LinearLayout.class);
    }

    @Override
    public void unbind() {

    }
}
