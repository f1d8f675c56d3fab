/*
 * Lets the user confirm a delivery date on a modal screen, starting from the date stored on the
 * OrderManager header. OK returns that date in the returnDeliveryDate extra with RESULT_OK. Cancel
 * finishes without setting a result, so the caller receives RESULT_CANCELED. The adapter's
 * listener points at this activity only while it is resumed.
 */
package com.braberel.ecommerce.view.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;

import app.cart.OrderManager;
import app.purchase.DeliveryDateAdapter;

/**
 * Select delivery date modal.
 *
 */
public class SelectDeliveryDateActivity extends AppCompatActivity implements DeliveryDateAdapter.DeliveryDateListener {

    public String selectedDeliveryDate;
    public DeliveryDateAdapter deliveryDateAdapter;

    @BindView(R.id.select_delivery_date_ok_btn)
    public Button btnOk;
    @BindView(R.id.select_delivery_date_cancel_btn)
    public TextView btnCancel;
    @BindView(R.id.select_delivery_date_recycler_view)
    public RecyclerView recyclerView;

    // --------------------------------------------------------------------------
    // Activity
    // --------------------------------------------------------------------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_date);
        // ButterKnife.bind(this) on an activity looks the views up in its window, so it must
        // follow setContentView.
        ButterKnife.bind(this);
        this.deliveryDateAdapter = new DeliveryDateAdapter();
        recyclerView.setAdapter(this.deliveryDateAdapter);
        this.selectedDeliveryDate = OrderManager.getInstance().getOrderHeader().getDate();
        this.btnOk.setOnClickListener((View v) -> {
            final Intent returnIntent = new Intent();
            returnIntent.putExtra("returnDeliveryDate", selectedDeliveryDate);
            setResult(RESULT_OK, returnIntent);
            finish();
        });
        this.btnCancel.setOnClickListener((View v) -> {
            finish();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so the adapter holds no reference to this activity while it is not in
        // the foreground; onResume sets it again.
        this.deliveryDateAdapter.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.deliveryDateAdapter.listener = this;
    }
}
