/*
 * Collects a new password and returns it to the caller as the "newPassword" result extra instead
 * of saving it. validatePasswords reads the three input layouts and checks that the current
 * password matches the stored user's, and that the new one is non-empty and typed twice the same.
 * It finishes with RESULT_OK only when every check passes. Cancel finishes without setting a
 * result, so the caller sees a cancelled result.
 */
package com.braberel.ecommerce.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.google.android.material.textfield.TextInputLayout;

import app.util.TextHelper;

public class UpdateUserPasswordActivity extends AppCompatActivity {
    @BindView(R.id.update_user_password_actual_layout)
    public TextInputLayout txtPasswordActualWrapper;

    @BindView(R.id.update_user_password_new_layout)
    public TextInputLayout txtPasswordNewWrapper;

    @BindView(R.id.update_user_password_repeated_layout)
    public TextInputLayout txtPasswordRepeatedWrapper;

    @BindView(R.id.update_user_password_cancel_btn)
    public TextView btnCancel;

    @BindView(R.id.update_user_password_ok_btn)
    public Button btnOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_password);
        ButterKnife.bind(this);

        btnCancel.setOnClickListener((v) -> finish());

        btnOk.setOnClickListener((v) -> validatePasswords());

    }

    /**
     * All checks run even after one fails, so several fields can show errors at once. Errors are
     * cleared first so that a corrected field loses its old message.
     */
    public final void validatePasswords() {
        boolean valid = true;

        String passwordActual = TextHelper.getFieldText(txtPasswordActualWrapper);
        txtPasswordActualWrapper.setErrorEnabled(false);
        String passwordNew = TextHelper.getFieldText(txtPasswordNewWrapper);
        txtPasswordNewWrapper.setErrorEnabled(false);
        String passwordRepeated = TextHelper.getFieldText(txtPasswordRepeatedWrapper);
        txtPasswordRepeatedWrapper.setErrorEnabled(false);

        if (TextUtils.isEmpty(passwordActual)) {
            txtPasswordActualWrapper.setError(getResources().getString(R.string.error_empty_field));
            valid = false;
        }
        // Runs after the empty check and overwrites its message. An empty current password
        // therefore ends up showing the mismatch message, unless the stored password is empty too.
        if (!passwordActual.equals(CustomUser.findCurrent().getPassword())) {
            txtPasswordActualWrapper.setError(getResources().getString(R.string.error_password_not_mach));
            valid = false;
        }
        if (TextUtils.isEmpty(passwordNew)) {
            txtPasswordNewWrapper.setError(getResources().getString(R.string.error_empty_field));
            valid = false;
        }
        if (TextUtils.isEmpty(passwordRepeated)) {
            txtPasswordRepeatedWrapper.setError(getResources().getString(R.string.error_empty_field));
            valid = false;
        }
        // Example: "abc" and "abd" mark both the new and the repeated field with the mismatch
        // message. Two empty values pass this check, but they have already failed the empty
        // checks.
        if (!passwordNew.equals(passwordRepeated)) {
            txtPasswordRepeatedWrapper.setError(getResources().getString(R.string.error_password_not_mach));
            txtPasswordNewWrapper.setError(getResources().getString(R.string.error_password_not_mach));
            valid = false;
        }

        // The new password is handed back to the caller, which sends it to the server
        if (valid) {
            Intent intent = new Intent();
            intent.putExtra("newPassword", passwordNew);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
