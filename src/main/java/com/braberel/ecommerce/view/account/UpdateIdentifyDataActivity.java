/*
 * Shows the identity data of the current user's delivery point in editable fields, filled once in
 * onCreate from the point whose code matches the user's client id. The same lookup and formatting
 * feed MainAccountFragment's header, except that postal code and city get separate fields here.
 * The cancel control closes the screen, and no code here writes the fields back.
 */
package com.braberel.ecommerce.view.account;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;

public class UpdateIdentifyDataActivity extends AppCompatActivity{
    @BindView(R.id.update_identify_data_cancel_btn)
    public TextView btnCancel;

    @BindView(R.id.update_identify_comercial_name)
    public EditText txtComercialName;

    @BindView(R.id.update_identify_data_bussines_name)
    public EditText txtBussinesName;

    @BindView(R.id.update_identify_data_nif)
    public EditText txtNif;

    @BindView(R.id.update_identify_data_address)
    public EditText txtAddress;

    @BindView(R.id.update_identify_data_cp)
    public EditText txtCP;

    @BindView(R.id.update_identify_data_city)
    public EditText txtCity;

    @BindView(R.id.update_identify_data_province)
    public EditText txtProvince;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_identify_data);
        ButterKnife.bind(this);

        // Keeps the keyboard closed when the screen opens, even though the first field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        CustomUser currentUser = CustomUser.findCurrent();
        int code = currentUser.resolveClientId();
        // Every following line reads from this object, so the screen needs a delivery point stored
        // for the current client id.
        DeliveryPoint deliveryPoint = DeliveryPoint.findByCode(code);
        txtComercialName.setText(deliveryPoint.getTradeName() == null ? "" : deliveryPoint.getTradeName());
        txtBussinesName.setText(deliveryPoint.nameOrEmpty());
        txtNif.setText(deliveryPoint.getTaxId() == null ? "" : deliveryPoint.getTaxId());
        txtAddress.setText(deliveryPoint.addressOrEmpty());
        txtCP.setText(deliveryPoint.postalCodeOrEmpty());
        txtCity.setText(deliveryPoint.cityOrEmpty());
        String provinceString = MasterData.getProvinceValue(deliveryPoint.provinceOrEmpty());
        txtProvince.setText(provinceString);

        btnCancel.setOnClickListener((v) -> finish());
    }
}
