/*
 * Collects a new customer's company details plus shipping and billing addresses, validates them,
 * and sends them as a JSON body through the checkout presenter. Country spinners are filled from
 * Realm master data with "ES" preselected, and picking a country reloads its province list. After
 * the request, showOrderResult logs the stored user in again. A successful login saves the default
 * client and starts a sync, and onMessage or onUpdate then finishes with RESULT_OK. Presenter
 * references to this activity are set in onResume and cleared in onPause. onError deletes a stored
 * user and also finishes with RESULT_OK.
 */
package com.braberel.ecommerce.view.access;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;
import com.google.android.material.textfield.TextInputLayout;

import app.util.TextHelper;
import app.sync.data.SyncManager;
import app.account.AuthCallback;
import app.checkout.CartSyncCallback;
import app.view.access.login.HintSpinnerAdapter;
import app.view.access.login.ProvinceSpinnerAdapter;
import app.common.ui.dialog.DialogUtils;

import lib.data.remote.download.DownloadManager;
import lib.data.remote.download.ObserverEvent;

import io.realm.Case;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewCustomerActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, CartSyncCallback.CheckoutView, AuthCallback.AuthListener, DownloadManager.FragmentCallbacks {


    @BindView(R.id.new_customer_country)
    public Spinner counrty;
    @BindView(R.id.new_customer_city)
    public TextInputLayout city;
    @BindView(R.id.new_customer_CP)
    public TextInputLayout postalCode;
    @BindView(R.id.new_customer_province)
    public Spinner province;
    @BindView(R.id.new_customer_address)
    public TextInputLayout address;
    @BindView(R.id.new_customer_phone)
    public TextInputLayout phone;
    @BindView(R.id.new_customer_cif)
    public TextInputLayout cif;
    @BindView(R.id.new_customer_bussines_name)
    public TextInputLayout bussinesName;
    @BindView(R.id.new_customer_comercial_name)
    public TextInputLayout comercialName;
    @BindView(R.id.new_customer_copy_check_box)
    public CheckBox copyDeliveryData;
    @BindView(R.id.new_customer_bill_address)
    public TextInputLayout billAddress;
    @BindView(R.id.new_customer_bill_province)
    public Spinner billProvince;
    @BindView(R.id.new_customer_bill_CP)
    public TextInputLayout billPostalCode;
    @BindView(R.id.new_customer_bill_city)
    public TextInputLayout billCity;
    @BindView(R.id.new_customer_bill_country)
    public Spinner billCounrty;
    @BindView(R.id.new_customer_check_conditions)
    public CheckBox acceptTerms;
    @BindView(R.id.new_customer_back_btn)
    public LinearLayout backBtn;
    @BindView(R.id.new_customer_button)
    public Button summitBtn;
    /**
     * Declared as HintSpinnerAdapter but created as ProvinceSpinnerAdapter in onCreate.
     * validateForm counts position 0 as no province chosen, and tintHint greys that row.
     */
    public HintSpinnerAdapter provinceAdapter;
    public HintSpinnerAdapter billProvinceAdapter;

    public CartSyncCallback checkoutPresenter;

    public AuthCallback registrationPresenter;
    /**
     * Points to the shared SyncManager.INSTANCE. This activity joins its listeners in onSuccess
     * and leaves them in onPause, and onResume does not add it back.
     */
    public SyncManager syncManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_customer);
        ButterKnife.bind(this);

        Case caseMode = Case.SENSITIVE;
        // Not closed in this method, because the sorted results and the array built from them hold
        // managed Realm objects that become unusable once their Realm closes.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery query = realm.where(MasterData.class);
        query.equalTo("table", "paises", caseMode);

        // countryArray comes from this list, so an index into paises is also an adapter position. The
        // preselection loop below relies on that.
        List<MasterData> paises = query.findAll().sort("value");
        Object[] countryArray = paises.toArray();
        // Create the adapter
        ArrayAdapter<Object> adapter =  new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Both country spinners share one adapter, so a position in one is valid in the other.
        // onCheckedChanged relies on this when it copies the selection.
        counrty.setAdapter(adapter);
        billCounrty.setAdapter(adapter);

        Realm countryRealm = Realm.getDefaultInstance();
        RealmQuery defaultCountryQuery = countryRealm.where(MasterData.class);
        defaultCountryQuery.equalTo("table", "paises", caseMode);
        defaultCountryQuery.equalTo("key", "ES", caseMode);
        MasterData data = (MasterData) defaultCountryQuery.findFirst();
        MasterData country = null;
        // copyFromRealm gives a detached copy, so country stays readable after countryRealm is
        // closed on the next line.
        if(data != null) country = countryRealm.copyFromRealm(data);
        countryRealm.close();
        // Preselect the country with key "ES"
        int position = -1;
        if(country != null) {
            int i = 0;
            for (MasterData countryData : paises) {
                // The query matched "ES" case-sensitively, but this comparison ignores case. If no
                // key matches, position stays -1.
                if (country.getKey().equalsIgnoreCase(countryData.getKey())) {
                    position = i;
                    break;
                }
                i++;
            }
        }

        counrty.setSelection(position);
        billCounrty.setSelection(position);

        // Both province lists are loaded from the preselected shipping country's key, because both
        // country spinners start at the same position.
        MasterData masterData = (MasterData) counrty.getSelectedItem();
        List<String> provinces = MasterData.getProvinceNames(masterData.getKey());
        provinceAdapter = new ProvinceSpinnerAdapter(this, this, android.R.layout.simple_spinner_item, provinces);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        province.setAdapter(provinceAdapter);

        List<String> billProvinces = MasterData.getProvinceNames(masterData.getKey());
        billProvinceAdapter = new ProvinceSpinnerAdapter(this, this, android.R.layout.simple_spinner_item, billProvinces);
        billProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        billProvince.setAdapter(billProvinceAdapter);

        // Registered once both province adapters exist: a selection made before (the "ES"
        // preselection above) may be reported at once, and it reloads those adapters.
        counrty.setOnItemSelectedListener(this);
        billCounrty.setOnItemSelectedListener(this);

        copyDeliveryData.setOnCheckedChangeListener(this);

        // validateForm marks every empty field and may show one dialog. submitCustomer runs only
        // when it returns true.
        summitBtn.setOnClickListener(view -> {
            if (validateForm()) {
                submitCustomer();
            }
        });

        backBtn.setOnClickListener(view -> {
            finish();
        });

        // Presenters
        checkoutPresenter = new CartSyncCallback();
        registrationPresenter = new AuthCallback();

        syncManager = SyncManager.INSTANCE;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Changing either country refills its province list and resets that spinner to position 0,
        // which validateForm treats as unchosen. The user must pick a province again after every
        // country change.
        if (parent == counrty) {
            MasterData selectedCountry = (MasterData) counrty.getSelectedItem();
            List<String> provinces = MasterData.getProvinceNames(selectedCountry.getKey());
            provinceAdapter.clear();
            provinceAdapter.addAll(provinces);
            province.setSelection(0);
            provinceAdapter.notifyDataSetChanged();
        } else if (parent == billCounrty) {
            loadBillProvinces(((MasterData) billCounrty.getSelectedItem()).getKey());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // This method is mandatory but can be empty or used to handle scenarios where no item is selected
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Copying happens once per check. Unchecking leaves the copied values, and later edits to
        // the shipping fields are not mirrored.
        if (!isChecked) return;

        // Copy data from the first address section to the second
        billAddress.getEditText().setText(address.getEditText().getText());
        billPostalCode.getEditText().setText(postalCode.getEditText().getText());
        billCity.getEditText().setText(city.getEditText().getText());

        billCounrty.setSelection(counrty.getSelectedItemPosition());
        // Reloaded directly so the bill province list matches the copied country before the
        // position is copied. Both lists come from getProvinceNames with the same key, so the
        // copied position points at the same name.
        loadBillProvinces(((MasterData) billCounrty.getSelectedItem()).getKey());
        billProvince.setSelection(province.getSelectedItemPosition());
        billProvinceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release the checkout presenter and view when activity is paused
        checkoutPresenter.view = null;
        registrationPresenter.listener = null;
        syncManager.listeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ensure checkout presenter and view are set when activity is resumed
        checkoutPresenter.view = this;
        registrationPresenter.listener = this;
    }

    /**
     * The placed flag is not read. CustomUser.findCurrent() must return a user, or getEmail
     * throws.
     */
    @Override
    public void showOrderResult(boolean placed) {
        CustomUser customUser = CustomUser.findCurrent();


        registrationPresenter.login(customUser.getEmail(), customUser.getPassword(), true);

    }

    @Override
    public void onError(String errorMessage) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes the first stored CustomUser, whichever it is, inside a write transaction. It
        // then finishes with RESULT_OK, the same code a success gives, so the caller cannot tell
        // the two apart by result code.
        CustomUser customUser = realm.where(CustomUser.class).findFirst();
        if(customUser != null){
            customUser.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
        finishWithResult();
    }

    @Override
    public void onSuccess() {
        CustomUser currentUser = CustomUser.findCurrent();
        // Requires a current user, since getDefaultClient is called on it without a null check.
        // The listener is added before startSync, so this activity is registered when syncing
        // begins.
        CustomUser.saveSelectedClient(currentUser.getDefaultClient());
        syncManager.listeners.add(this);
        syncManager.startSync();
    }

    @Override
    public void onMessage(String message) {
        // The message text is not used; any message ends the activity the same way onUpdate does.
        finishWithResult();
    }

    @Override
    public void onUpdate() {
        finishWithResult();
    }


    /**
     * Replaces the bill province items with those for countryCode and selects position 0, the row
     * validateForm treats as no province.
     */
    public final void loadBillProvinces(String countryCode) {
        List<String> billProvinces = MasterData.getProvinceNames(countryCode);
        billProvinceAdapter.clear();
        billProvinceAdapter.addAll(billProvinces);
        billProvince.setSelection(0);
        billProvinceAdapter.notifyDataSetChanged();
    }



    /**
     * Grey for the hint row (position 0), black for every other row.
     */
    public static void tintHint(CreateNewCustomerActivity activity, TextView textView, int position, Context context) {
        if (position == 0) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.hintGrey));
        } else {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
        }
    }


    /**
     * Clears and rechecks every text field on each call, so stale errors disappear, and it reports
     * all empty fields rather than stopping at the first. Province and terms checks show at most
     * one dialog, and a missing province comes first. Example: all fields are filled, bill
     * province is at 0 and terms are unchecked. The result is one province dialog and false. On
     * the next submit, after a province is picked, the terms dialog appears.
     */
    public final boolean validateForm() {
        boolean allValid = true;

        comercialName.setError(null);
        bussinesName.setError(null);
        cif.setError(null);
        phone.setError(null);

        if (TextHelper.isFieldEmpty(comercialName)) {
            comercialName.setError(getString(R.string.error_empty_field));
            allValid = false;
        }
        if (TextHelper.isFieldEmpty(bussinesName)) {
            bussinesName.setError(getString(R.string.error_empty_field));
            allValid = false;
        }
        if (TextHelper.isFieldEmpty(cif)) {
            cif.setError(getString(R.string.error_empty_field));
            allValid = false;
        }
        if (TextHelper.isFieldEmpty(phone)) {
            phone.setError(getString(R.string.error_empty_field));
            allValid = false;
        }

        address.setError(null);
        postalCode.setError(null);
        city.setError(null);

        boolean firstAddressValid = true;
        if (TextHelper.isFieldEmpty(address)) {
            address.setError(getString(R.string.error_empty_field));
            firstAddressValid = false;
        }
        if (TextHelper.isFieldEmpty(postalCode)) {
            postalCode.setError(getString(R.string.error_empty_field));
            firstAddressValid = false;
        }
        if (TextHelper.isFieldEmpty(city)) {
            city.setError(getString(R.string.error_empty_field));
            firstAddressValid = false;
        }
        if (!firstAddressValid) {
            allValid = false;
        }

        billAddress.setError(null);
        billPostalCode.setError(null);
        billCity.setError(null);

        boolean secondAddressValid = true;
        if (TextHelper.isFieldEmpty(billAddress)) {
            billAddress.setError(getString(R.string.error_empty_field));
            secondAddressValid = false;
        }
        if (TextHelper.isFieldEmpty(billPostalCode)) {
            billPostalCode.setError(getString(R.string.error_empty_field));
            secondAddressValid = false;
        }
        if (TextHelper.isFieldEmpty(billCity)) {
            billCity.setError(getString(R.string.error_empty_field));
            secondAddressValid = false;
        }
        if (!secondAddressValid) {
            allValid = false;
        }

        // Both province spinners must be past position 0. If either is not, the terms check is
        // skipped for this call.
        boolean isProvinceSelected = (province.getSelectedItemPosition() > 0 && billProvince.getSelectedItemPosition() > 0);

        if (!isProvinceSelected) {
            DialogUtils.showMessage(this, getString(R.string.new_customer_no_selected_province));
            allValid = false;
        } else if (!acceptTerms.isChecked()) {
            DialogUtils.showMessage(this, getString(R.string.access_error_check_box));
            allValid = false;
        }

        return allValid;
    }





    /**
     * Dismisses the progress dialog held in DialogUtils before finishing. The result intent
     * carries no extras.
     */
    public final void finishWithResult() {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Any earlier progress dialog is dismissed before a new one replaces it in
     * DialogUtils.progressDialog. The user cannot cancel the new dialog, so it stays until
     * showError, showValidationErrors or finishWithResult dismisses it.
     */
    public final void submitCustomer() {
        String message = getString(R.string.finalize_purchase_loading);
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.progressDialog = ProgressDialog.show(this,
                null,
                message,
                true);
        DialogUtils.progressDialog.setCancelable(false);
        DialogUtils.progressDialog.setCanceledOnTouchOutside(false);
        DialogUtils.progressDialog.setMessage(message);


        String comercialNameText = TextHelper.getFieldText(comercialName);
        String bussinesNameText = TextHelper.getFieldText(bussinesName);
        String cifText = TextHelper.getFieldText(cif);
        String phoneText = TextHelper.getFieldText(phone);
        String addressText = TextHelper.getFieldText(address);
        // The province spinners hold names. The selected name is passed through
        // MasterData.getProvinceName, and the result is sent as "province".
        String provinceCode = MasterData.getProvinceName(((String) province.getSelectedItem()));
        String postalCodeText = TextHelper.getFieldText(postalCode);
        String cityText = TextHelper.getFieldText(city);
        // Countries are sent by the key of the selected MasterData object.
        String country = ((MasterData) counrty.getSelectedItem()).getKey();
        String billAddressText = TextHelper.getFieldText(billAddress);
        String billProvinceCode = MasterData.getProvinceName(((String) billProvince.getSelectedItem()));
        String billPostalCodeText = TextHelper.getFieldText(billPostalCode);
        String billCityText = TextHelper.getFieldText(billCity);
        String billCounrtyText = ((MasterData) billCounrty.getSelectedItem()).getKey();

        // Build the customer request body
        try {
            JSONObject customer = new JSONObject();
            customer.put("name", bussinesNameText);
            customer.put("trade_name", comercialNameText);
            customer.put("tax_id", cifText);
            customer.put("telephone", phoneText);
            JSONObject shippingAddress = new JSONObject();
            shippingAddress.put("address", addressText);
            shippingAddress.put("country", country);
            shippingAddress.put("province", provinceCode);
            shippingAddress.put("postal_code", postalCodeText);
            shippingAddress.put("city", cityText);
            customer.put("shipping_address", shippingAddress);
            JSONObject billingAddress = new JSONObject();
            billingAddress.put("address", billAddressText);
            billingAddress.put("country", billCounrtyText);
            billingAddress.put("province", billProvinceCode);
            billingAddress.put("postal_code", billPostalCodeText);
            billingAddress.put("city", billCityText);
            customer.put("shipping_address", shippingAddress);
            customer.put("billing_address", billingAddress);
            checkoutPresenter.sendOrderRequest("CHECKOUT", customer);
        } catch (JSONException e) {
            // A failure while building the JSON goes through the presenter's error path instead of
            // sending a request.
            checkoutPresenter.onError(null, "603");
        }
    }

    @Override
    public void showError(String error, boolean dismissable) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(this, error);
    }


    @Override
    public void showValidationErrors(List<String> errors, boolean dismissable) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each error becomes one list row with no click handler. Only the Ok button closes the
        // dialog, and dismissable is not read.
        String[] items = errors.toArray(new String[0]);
        builder.setItems(items, null);

        final DialogInterface.OnClickListener dialogClosing = (dialog, which) -> {
            dialog.dismiss();
        };

        builder.setPositiveButton("Ok", dialogClosing);

        builder.show();
    }


    @Override
    public void onEvent(ObserverEvent event) {

    }

    @Override
    public void onStateChanged(boolean isLoading) {

    }
}
