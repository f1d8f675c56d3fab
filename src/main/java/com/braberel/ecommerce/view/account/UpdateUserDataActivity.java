/*
 * Edits the current user's name, surname, email and password. onCreate fills the fields from the
 * stored user and keeps a copy of its password, which the password screen, started with request
 * code 1002, can replace through onActivityResult. saveUserData compares all four values with the
 * stored user. It either closes the screen or hands the values to UpdateUserCallback together with
 * this activity, and shows a progress dialog while that runs.
 */
package com.braberel.ecommerce.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;

import app.account.UpdateUserCallback;
import app.common.ui.dialog.DialogUtils;

import org.json.JSONException;

public class UpdateUserDataActivity extends AppCompatActivity{
    @BindView(R.id.update_user_cancel_btn)
    public TextView btnCancel;

    @BindView(R.id.update_user_ok_btn)
    public Button btnOk;

    @BindView(R.id.update_user_name)
    public EditText txtName;

    @BindView(R.id.update_user_last_name)
    public EditText txtLastName;

    @BindView(R.id.update_user_email)
    public EditText txtEmail;

    @BindView(R.id.update_user_update_password)
    public LinearLayout modifyPassword;

    /**
     * The user as loaded in onCreate; saveUserData compares the edited values against it.
     */
    public CustomUser user;
    /**
     * Starts as the stored password and is replaced only by a confirmed result from the password
     * screen, so it is sent even when it has not changed.
     */
    public String password;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_data);
        ButterKnife.bind(this);

        user = CustomUser.findCurrent();
        txtName.setText(user.getName());
        txtLastName.setText(user.getSurname());
        txtEmail.setText(user.getEmail());
        password = user.getPassword();

        btnCancel.setOnClickListener((v) -> finish());

        btnOk.setOnClickListener((v) -> saveUserData());

        modifyPassword.setOnClickListener((v) -> startActivityForResult(new Intent(getBaseContext(), UpdateUserPasswordActivity.class), 1002));
    }

    /**
     * Example: if only the email is edited, sameEmail is false, and all four values go to the
     * server, including the unchanged password.
     */
    public final void saveUserData() {
        String name = txtName.getText().toString();
        String lastName = txtLastName.getText().toString();
        String email = txtEmail.getText().toString();
        boolean sameName = name.equals(user.getName());
        boolean sameLastName = lastName.equals(user.getSurname());
        boolean sameEmail = email.equals(user.getEmail());
        boolean samePassword = password.equals(user.getPassword());

        // Nothing changed: close without calling the server
        if (sameName && sameLastName && sameEmail && samePassword) {
            finish();
        } else {
            // The progress stays up while the request runs; showErrorCode dismisses it.
            DialogUtils.showProgress(this);

            try {
                UpdateUserCallback callback = new UpdateUserCallback();
                callback.updateUser(name, lastName, email, password, this);
            } catch (JSONException e) {
                e.printStackTrace();
                // A failure while building the request is shown as error code "603" through the
                // MasterData message table.
                showErrorCode("603");
            }

        }
    }

    /**
     * Closes the shared progress dialog first, then shows the message that MasterData maps from
     * the code.
     */
    public void showErrorCode(String error) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showError(this, MasterData.getErrorMessage(error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Matches the request code used in onCreate. A cancelled password screen leaves
            // password as it was.
            case 1002:
                if (resultCode == RESULT_OK) {
                    password = data.getStringExtra("newPassword");
                }
                break;
        }
    }
}
