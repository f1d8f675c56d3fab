/*
 * Shows the login form and sends valid credentials to the authentication callback of the shared
 * delivery-point manager. onCreateView inflates the layout into rootView, wires the login button
 * to attemptLogin and opens the password-recovery screen for a result. attemptLogin reads its
 * fields through rootView, so it only works after onCreateView. When the recovery screen returns
 * success, onActivityResult shows a confirmation toast.
 */
package app.view.access.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.access.RememberPassword;
import com.google.android.material.textfield.TextInputLayout;

import app.common.ui.dialog.DialogUtils;
import app.account.AuthCallback;
import app.cart.DeliveryPointManager;

import java.util.regex.Pattern;

/**
 * Fragmentto que muestra los campos de inicio de sesión.
 *
 */
public class LoginFragment extends Fragment {

    /**
     * Set in onCreateView and read by attemptLogin; it is null until the view exists.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keep the soft keyboard hidden when the screen opens.
        try { getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (NullPointerException e) { }

        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Button to try login.
        Button loginButton = rootView.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(v -> attemptLogin());

        // Button "Remember Password"
        TextView rememberPassword = rootView.findViewById(R.id.loginRememberPassword);
        // ORs the underline bit into the existing paint flags, so the other flags stay set.
        rememberPassword.setPaintFlags(rememberPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Request code 1002 must match the check in onActivityResult for the success toast to show.
        rememberPassword.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), RememberPassword.class), 1002));

        return rootView;
    }

    public final void attemptLogin(){
        TextInputLayout loginEmailLayout = rootView.findViewById(R.id.loginEmailLayout);
        String email = loginEmailLayout.getEditText().getText().toString();
        // Clears errors left from a previous attempt before the new checks, so only current
        // problems show.
        loginEmailLayout.setErrorEnabled(false);
        TextInputLayout loginPasswordLayout = rootView.findViewById(R.id.loginPasswordLayout);
        String password = loginPasswordLayout.getEditText().getText().toString();
        loginPasswordLayout.setErrorEnabled(false);
        CheckBox rememberMeCheckBox = rootView.findViewById(R.id.login_remain_checkbox);

        // Validar campos.
        boolean validForm = true;
        String emailRegExp = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
        if(!Pattern.compile(emailRegExp, Pattern.CASE_INSENSITIVE).matcher(email).matches()){
            loginEmailLayout.setError(getResources().getString(R.string.access_error_email));
            validForm = false;
        }

        // Both checks always run, so a bad email and an empty password are flagged together.
        if(TextUtils.isEmpty(password)){
            loginPasswordLayout.setError(getResources().getString(R.string.error_empty_field));
            validForm = false;
        }

        if(validForm){
            // Realizar login.
            DialogUtils.showProgress(getContext());

            // The manager is set as listener before login is called so the result reaches it. The
            // progress dialog shown above is not dismissed anywhere in this method.
            DeliveryPointManager manager = DeliveryPointManager.getInstance();
            AuthCallback authCallback = manager.authCallback;
            authCallback.listener = manager;
            authCallback.login(email, password, rememberMeCheckBox.isChecked());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Both conditions are needed: a cancelled recovery screen, or any other request code,
        // shows nothing.
        if(requestCode==1002 && resultCode==Activity.RESULT_OK){
            // El proceso ha sido completado, se envía un toast en respuesta al usuario.
            Toast.makeText(getActivity(), getString(R.string.remember_password_toast), Toast.LENGTH_SHORT).show();
        }
    }

}
