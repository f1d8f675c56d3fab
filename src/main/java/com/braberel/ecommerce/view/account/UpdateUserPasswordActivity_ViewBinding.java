/*
 * Assigns UpdateUserPasswordActivity's controls and its three TextInputLayout wrappers from an
 * inflated layout. The inner EditText views are also looked up, but only the wrappers are stored,
 * because the activity reads text through them. Every lookup throws if its id is missing or the
 * view has another class, and unbind releases nothing.
 */
package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class UpdateUserPasswordActivity_ViewBinding implements Unbinder {
    public UpdateUserPasswordActivity_ViewBinding(UpdateUserPasswordActivity target, View source) {
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.update_user_password_cancel_btn, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.update_user_password_ok_btn, "field 'btnOk'", Button.class);
        // Looked up only to verify the views exist in the layout
        EditText passwordActual = Utils.findRequiredViewAsType(source, R.id.update_user_password_actual, "field 'txtPasswordActual'", EditText.class);
        EditText passwordNew = Utils.findRequiredViewAsType(source, R.id.update_user_password_new, "field 'txtPasswordNew'", EditText.class);
        EditText passwordRepeated = Utils.findRequiredViewAsType(source, R.id.update_user_password_repeated, "field 'txtPasswordRepeated'", EditText.class);
        // The wrappers carry both the text, which the activity reads with TextHelper, and the
        // error messages that validatePasswords sets.
        target.txtPasswordActualWrapper = Utils.findRequiredViewAsType(source, R.id.update_user_password_actual_layout, "field 'txtPasswordActualWrapper'", TextInputLayout.class);
        target.txtPasswordNewWrapper = Utils.findRequiredViewAsType(source, R.id.update_user_password_new_layout, "field 'txtPasswordNewWrapper'", TextInputLayout.class);
        target.txtPasswordRepeatedWrapper = Utils.findRequiredViewAsType(source, R.id.update_user_password_repeated_layout, "field 'txtPasswordRepeatedWrapper'", TextInputLayout.class);
    }

    @Override
    public void unbind() {

    }
}
