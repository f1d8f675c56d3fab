/*
 * Hosts the log-in and registration tabs in a wrapping view pager and closes with RESULT_OK once
 * the DeliveryPointManager singleton reports a delivery point change. It attaches itself as that
 * manager's listener and view in onResume and detaches in onPause, so the manager keeps no
 * reference to it while paused. A result for request 1001 passes the returned delivery point id to
 * the manager for selection. Manager errors dismiss the progress dialog and show a message.
 */
package com.braberel.ecommerce.view.access;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;
import com.google.android.material.tabs.TabLayout;

import app.common.ui.dialog.DialogUtils;
import app.cart.DeliveryPointManager;
import app.view.access.login.LoginPagerAdapter;

import app.util.PriceUtils;

import xyz.santeri.wvp.WrappingViewPager;

public class MainAccess extends AppCompatActivity
        implements DeliveryPointManager.DeliveryListener, DeliveryPointManager.DeliveryPointView {

    @BindView(R.id.page_container)
    public WrappingViewPager mViewPager;
    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.main_access_toolbar_back_btn)
    public LinearLayout backButton;

    /**
     * Only clears the data kept by PriceUtils, passing true; no window flag is touched here.
     */
    public final void keepScreenOn() {
        PriceUtils.clearStoredData(true);
    }

    /**
     * Has the shape of a dialog button handler; the progress shown here is dismissed in
     * onDeliveryPointChanged or onDeliveryPointError.
     */
    public void onSyncClientsClicked(DialogInterface dialog, int which) {
        DialogUtils.showProgress(this);
        DeliveryPointManager.getInstance().loadDeliveryPoints();
    }

    public void onCancelSyncClicked(DialogInterface dialog, int which) {
        keepScreenOn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the id defaults to 0 when the extra is absent. The activity is added as
        // listener before selectDeliveryPoint so that onDeliveryPointChanged can reach it.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                DialogUtils.showProgress(this);
                int deliveryPointId = data.getIntExtra("returnDeliveryPoint", 0);
                DeliveryPointManager.getInstance().listeners.add(this);
                DeliveryPointManager.getInstance().selectDeliveryPoint(deliveryPointId);
            } else if (resultCode == RESULT_CANCELED) {
                keepScreenOn();
                DialogUtils.dismiss(DialogUtils.progressDialog);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_access);
        ButterKnife.bind(this);
        LoginPagerAdapter loginPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(loginPagerAdapter);
        //para los tabs del Log in y Registration
        tabLayout.setupWithViewPager(mViewPager);
        ActionBar toolbar = getSupportActionBar();
        if (toolbar !=null) {
            toolbar.setDisplayShowTitleEnabled(false);
        }
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the singleton holds no listener or view pointing at this paused
        // activity.
        DeliveryPointManager.getInstance().listeners.remove(this);
        DeliveryPointManager.getInstance().view = null;
    }

    @Override
    public void onDeliveryPointError(String errorCode) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        String errorMessage;
        // Comparing from the constant side keeps a null errorCode on the MasterData branch.
        errorMessage = "401".equals(errorCode) ?
                getString(R.string.access_error_unauthorized) : MasterData.getErrorMessage(errorCode);
        DialogUtils.showError(this, errorMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeliveryPointManager.getInstance().listeners.add(this);
        DeliveryPointManager.getInstance().view = this;
    }

    @Override
    public void onDeliveryPointChanged() {
        DeliveryPointManager.getInstance().listeners.remove(this);
        DeliveryPointManager.getInstance().view = null;
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // The result carries an empty intent; only RESULT_OK matters to the caller.
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
