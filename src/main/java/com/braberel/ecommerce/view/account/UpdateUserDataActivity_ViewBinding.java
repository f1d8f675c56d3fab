package com.braberel.ecommerce.view.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import ui.click.c_2;

public class UpdateUserDataActivity_ViewBinding implements Unbinder {
    public UpdateUserDataActivity_ViewBinding(UpdateUserDataActivity target, View source) {
        target.btnCancel = c_2.c(source, R.id.update_user_cancel_btn, "field 'btnCancel'", TextView.class);
        target.btnOk = c_2.c(source, R.id.update_user_ok_btn, "field 'btnOk'", Button.class);
        target.txtName = c_2.c(source, R.id.update_user_name, "field 'txtName'", EditText.class);
        target.txtLastName = c_2.c(source, R.id.update_user_last_name, "field 'txtLastName'", EditText.class);
        target.txtEmail = c_2.c(source, R.id.update_user_email, "field 'txtEmail'", EditText.class);
        target.modifyPassword = c_2.c(source, R.id.update_user_update_password, "field 'modifyPassword'", LinearLayout.class);
    }

    @Override
    public void unbind() {

    }
}
