/*
 * Runs a registration screen whose radio group swaps an existing-customer form and a new-customer
 * form in one container, and the button submits whichever is showing. Each submit binds the views
 * again against rootView, because the form fields do not exist at the first bind. It then checks
 * that no field is empty, that the password and its repeat match, and that the conditions box is
 * ticked. An existing customer also needs a numeric code that fits an int. All errors are shown in
 * one pass, and a valid form goes to the AuthCallback owned by the DeliveryPointManager singleton,
 * with the manager set as its listener.
 */
package com.braberel.ecommerce.view.access;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

import app.util.TextHelper;
import app.common.ui.dialog.DialogUtils;
import app.cart.DeliveryPointManager;
import app.account.AuthCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class SignInFragment extends Fragment implements android.widget.RadioGroup.OnCheckedChangeListener {

    /**
     * The fragment's inflated layout; each submit binds against it so it can find the form
     * attached at that moment.
     */
    public View rootView;
    @BindView(R.id.sigin_radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.sigin_button)
    public Button registerBtn;
    @BindView(R.id.sigin_container)
    public FrameLayout mSiginContainer;
    @BindView(R.id.europCustomerCodeLayout)
    public TextInputLayout codelWrapper;
    @BindView(R.id.europCustomerCIFLayout)
    public TextInputLayout cifWrapper;
    @BindView(R.id.europCustomerNameLayout)
    public TextInputLayout nameWrapper;
    @BindView(R.id.europCustomerLastNameLayout)
    public TextInputLayout lastNamelWrapper;
    @BindView(R.id.europCustomerEmailLayout)
    public TextInputLayout emailWrapper;
    @BindView(R.id.europCustomerPasswordLayout)
    public TextInputLayout passwordlWrapper;
    @BindView(R.id.europCustomerRepeatedPasswordLayout)
    public TextInputLayout repasswordlWrapper;
    @BindView(R.id.europCustomerCheckConditions)
    public CheckBox checkBox;
    @BindView(R.id.new_customer_name_layout)
    public TextInputLayout nameWrapper2;
    @BindView(R.id.new_customer_email_layout)
    public TextInputLayout emailWrapper2;
    @BindView(R.id.new_customer_lastname_layout)
    public TextInputLayout lastNameWrapper2;
    @BindView(R.id.new_customer_password_layout)
    public TextInputLayout passwordWrapper2;
    @BindView(R.id.new_customer_repeated_password_layout)
    public TextInputLayout repasswordWrapper2;
    @BindView(R.id.new_customer_CP_layout)
    public TextInputLayout cpWrapper2;
    @BindView(R.id.new_customer_check_conditions)
    public CheckBox checkBox2;

    /**
     * Kept so that onCheckedChanged can inflate forms later; it is set before the radio listener
     * is installed, which needs it.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * Set by onCheckedChanged and read by the button to choose which submit method runs.
     */
    public boolean isNewCustomerForm;

    public final void submitNewCustomer() {
        // Binding again picks up the form now attached; the fields of the form not shown become
        // null.
        ButterKnife.bind(this, rootView);
        String name = TextHelper.getFieldText(nameWrapper2);
        String email = TextHelper.getFieldText(emailWrapper2);
        String lastname = TextHelper.getFieldText(lastNameWrapper2);
        String pass = TextHelper.getFieldText(passwordWrapper2);
        String repass = TextHelper.getFieldText(repasswordWrapper2);
        String cp = TextHelper.getFieldText(cpWrapper2);
        boolean isValid = true;
        List<String> inputs = new ArrayList<>(
                Arrays.asList(name, email, lastname, pass, repass, cp));
        List<TextInputLayout> inputWrappers = new ArrayList<>(
                Arrays.asList(
                        nameWrapper2, emailWrapper2, lastNameWrapper2,
                        passwordWrapper2, repasswordWrapper2, cpWrapper2));

        // Values and layouts share their order, so index i pairs each value with its layout. For
        // example, an empty email and an empty postcode flag both layouts, and each earlier error
        // is cleared first.
        for (int i = 0; i < inputs.size(); i++) {
            TextInputLayout layout = inputWrappers.get(i);
            layout.setErrorEnabled(false);

            if (TextUtils.isEmpty(inputs.get(i))) {
                layout.setError(getResources().getString(R.string.error_empty_field));
                isValid = false;
            }
        }

        // Only compared when both are filled, so empty fields keep their empty-field message;
        // "abc" against "abd" marks both layouts.
        if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(repass)) {
            if (!repass.equals(pass)) {
                repasswordWrapper2.setError(getResources().getString(R.string.error_password_not_mach));
                passwordWrapper2.setError(getResources().getString(R.string.error_password_not_mach));
                isValid = false;
            }
        }
        if(!checkBox2.isChecked()){
            DialogUtils.showMessage(getContext(), getString(R.string.access_error_check_box));
            isValid = false;
        }

        if (isValid) {
            DialogUtils.showProgress(getContext());
            DeliveryPointManager deliveryPointManager = DeliveryPointManager.getInstance();
            // The manager is set as listener on each submit, so the registration result reaches
            // the manager rather than this fragment.
            AuthCallback authCallback = deliveryPointManager.authCallback;
            authCallback.listener = deliveryPointManager;
            // registerUser may throw JSONException; it is only printed here.
            try {
                authCallback.registerUser(name, lastname, email, pass, cp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void submitExistingCustomer() {
        ButterKnife.bind(this, rootView);
        String code = TextHelper.getFieldText(codelWrapper);
        // Read straight from the EditText and upper-cased, so "b123" is sent as "B123".
        String cif = cifWrapper.getEditText().getText().toString().toUpperCase();
        String name = TextHelper.getFieldText(nameWrapper);
        String lastName = TextHelper.getFieldText(lastNamelWrapper);
        String email = TextHelper.getFieldText(emailWrapper);
        String pass = TextHelper.getFieldText(passwordlWrapper);
        String repass = TextHelper.getFieldText(repasswordlWrapper);
        boolean isValid = true;
        List<String> inputs = new ArrayList<>(
                Arrays.asList(code, cif, name, lastName, email, pass, repass));
        List<TextInputLayout> inputWrappers = new ArrayList<>(
                Arrays.asList(
                        codelWrapper, cifWrapper, nameWrapper, lastNamelWrapper,
                        emailWrapper, passwordlWrapper, repasswordlWrapper));

        for (int i = 0; i < inputs.size(); i++) {
            TextInputLayout layout = inputWrappers.get(i);
            layout.setErrorEnabled(false);

            if (TextUtils.isEmpty(inputs.get(i))) {
                layout.setError(getResources().getString(R.string.error_empty_field));
                isValid = false;
            }
        }

        if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(repass)) {
            if (!repass.equals(pass)) {
                repasswordlWrapper.setError(getResources().getString(R.string.error_password_not_mach));
                passwordlWrapper.setError(getResources().getString(R.string.error_password_not_mach));
                isValid = false;
            }
        }
        if(!checkBox.isChecked()){
            DialogUtils.showMessage(getContext(), getString(R.string.access_error_check_box));
            isValid = false;
        }
        // The code is accepted only if it is non-empty and every character is a digit, e.g. "0042"
        // passes and "42a" fails, and it fits an int.
        boolean isInteger = false;
        if (null != code && code.length() != 0) {
            isInteger = true;
            char[] chars = code.toCharArray();
            for (char aChar : chars) {
                if (!Character.isDigit(aChar)) {
                    isInteger = false;
                    break;
                }
            }
            // Catches all-digit input beyond the int range, e.g. "3000000000" exceeds 2147483647.
            try {
                Integer.parseInt(code);
            } catch (NumberFormatException e) {
                isInteger = false; // digits, but more than a customer code can hold
            }
        }

        // setError replaces earlier text, so an empty code shows this code message instead of the
        // empty-field one.
        if (!isInteger) {
            isValid = false;
            codelWrapper.setError(getResources().getString(R.string.access_error_code));
        }

        if (isValid) {
            DialogUtils.showProgress(getContext());
            // This is reached only when the digit check passed, so code is an int's digits here.
            // "0042" parses to 42.
            int customerCode = Integer.parseInt(code);
            DeliveryPointManager deliveryPointManager = DeliveryPointManager.getInstance();
            AuthCallback authCallback = deliveryPointManager.authCallback;
            authCallback.listener = deliveryPointManager;
            try {
                // Sends the parsed number with the upper-cased CIF, and the repeated password is
                // not sent.
                authCallback.registerWithBillingCode(customerCode, cif, name, lastName, email, pass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.bind(this, rootView);
        mLayoutInflater = inflater;
        // getActivity() can be null when detached; the resulting exception is swallowed and the
        // keyboard mode is left unchanged.
        try {
            Window window = getActivity().getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (NullPointerException ignored) {
        }
       radioGroup.setOnCheckedChangeListener(this);
       // check does not fire the listener when the button is already checked, so the explicit call
       // makes sure a form is attached. When check does fire, the second call replaces the form
       // just added.
       radioGroup.check(R.id.sigin_customer);
       onCheckedChanged(radioGroup, R.id.sigin_customer);
        // Reads the flag at click time, so the submit always matches the form on screen.
        registerBtn.setOnClickListener(view -> {
            if (isNewCustomerForm) {
                submitNewCustomer();
                return;
            }
            submitExistingCustomer();
        });


        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
               // Both forms are inflated on every change and only one is attached. Removing the
               // old one discards typed input, so switching back gives an empty form.
               View existingCustomerForm = mLayoutInflater.inflate(R.layout.form_braberel_customer, mSiginContainer, false);
        View newCustomerForm = mLayoutInflater.inflate(R.layout.form_new_customer, mSiginContainer, false);
        if (checkedId == R.id.sigin_no_customer) {
            mSiginContainer.removeAllViews();
            mSiginContainer.addView(newCustomerForm);
            isNewCustomerForm = true;
        } else {
            mSiginContainer.removeAllViews();
            mSiginContainer.addView(existingCustomerForm);
            isNewCustomerForm = false;
        }
    }
}
