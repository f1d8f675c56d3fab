/*
 * Shows the signed-in user's account screen: the user's name and email, the identity data of the
 * delivery point that matches the user's client id, and a list of delivery points fed by
 * DeliveryPointAdapter. The fragment registers with the DeliveryPointManager singleton between
 * onAttach and onDetach, and selection results come back as onDeliveryPointChanged or
 * onDeliveryPointError. Selecting another point asks for confirmation, shows progress and asks the
 * manager to switch. The add and edit dialogs report back through listener callbacks that reload
 * the list. onCreateView must bind the views before onResume fills them.
 */
package com.braberel.ecommerce.view.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;

import app.product.list.BaseFragment;
import app.cart.DeliveryPointManager;
import app.view.delivery.AddDeliveryPointDialog;
import app.view.delivery.DeliveryPointAdapter;
import app.view.delivery.EditDeliveryPointDialog;
import app.view.main.ToolbarController;
import app.common.ui.dialog.DialogUtils;

public class MainAccountFragment extends BaseFragment implements DeliveryPointAdapter.DeliveryPointListener,
        EditDeliveryPointDialog.DeleteDeliveryPointListener, AddDeliveryPointDialog.AddDeliveryPointListener, DeliveryPointManager.DeliveryListener{

    @BindView(R.id.fragment_main_account_edit_user)
    public Button btnEditUserData;
    @BindView(R.id.fragment_main_account_username)
    public TextView txtUserName;
    @BindView(R.id.fragment_main_account_email)
    public TextView txtUserEmail;
    @BindView(R.id.fragment_main_account_edit_identify_data)
    public Button btnEditIdentifyData;
    @BindView(R.id.fragment_main_account_comercial_name)
    public TextView txtComercialName;
    @BindView(R.id.fragment_main_account_bussines_name)
    public TextView txtBussinesName;
    @BindView(R.id.fragment_main_account_nif)
    public TextView txtNif;
    @BindView(R.id.fragment_main_account_address)
    public TextView txtAddress;
    @BindView(R.id.fragment_main_account_cp_city)
    public TextView txtCPAndCity;
    @BindView(R.id.fragment_main_account_province)
    public TextView txtProvince;
    @BindView(R.id.fragment_main_account_delivery_point_title)
    public TextView txtDeliveryPointTitle;
    @BindView(R.id.fragment_main_account_add_delivery_point)
    public ConstraintLayout btnAddDeliveryPoint;
    @BindView(R.id.fragment_main_account_recycler_view_delivery_points)
    public RecyclerView deliveryPointsRecyclerView;

    /**
     * Created in onCreateView with this fragment as its listener. Every callback that touches the
     * list calls refresh on it, so it only exists once the view has been built.
     */
    public DeliveryPointAdapter deliveryPointsAdapter;

    @Override
    public void onDeliveryPointError(String error) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showDialog(getContext(), getString(R.string.dialog_error), error);
        deliveryPointsAdapter.refresh();
    }

    @Override
    public void onDeliveryPointSelected(final int code) {
        CustomUser current = CustomUser.findCurrent();
        int currentClientId = current.resolveClientId();

        if (code == currentClientId) {
            return;
        }

        // Declining restores the list so the previous selection is shown again
        DialogInterface.OnClickListener positiveListener = (dialog, which) -> deliveryPointsAdapter.refresh();

        DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
            DialogUtils.showProgress(getContext());
            // The manager answers through onDeliveryPointChanged or onDeliveryPointError on this
            // fragment.
            DeliveryPointManager.getInstance().selectDeliveryPoint(code);
        };

        DialogUtils.showConfirmDialog(getActivity(), "",
                getString(R.string.my_account_start_sync_message),
                getString(R.string.no),
                getString(R.string.yes), positiveListener, confirmListener, false);
    }

    @Override
    public void onDeliveryPointAdded() {
        deliveryPointsAdapter.refresh();
    }

    @Override
    public void onDeliveryPointDeleted() {
        deliveryPointsAdapter.refresh();
    }

    /**
     * Reads the delivery point whose code equals the user's client id and copies its identity
     * fields into the header. If no point is found, the views keep whatever text they had. Postal
     * code and city share one view: "28001" and "Madrid" give "28001 Madrid", and two empty values
     * give a single space.
     */
    public final void fillDeliveryPoint() {
        CustomUser currentUser = CustomUser.findCurrent();
        int code = currentUser.resolveClientId();
        DeliveryPoint deliveryPoint = DeliveryPoint.findByCode(code);
        if (deliveryPoint != null) {
            txtComercialName.setText(deliveryPoint.getTradeName() == null ? "" : deliveryPoint.getTradeName());
            txtBussinesName.setText(deliveryPoint.nameOrEmpty());
            txtNif.setText(deliveryPoint.getTaxId() == null ? "" : deliveryPoint.getTaxId());
            txtAddress.setText(deliveryPoint.addressOrEmpty());
            String cpAndCity = String.format("%s %s", deliveryPoint.postalCodeOrEmpty(), deliveryPoint.cityOrEmpty());
            txtCPAndCity.setText(cpAndCity);
            // The stored province value is mapped through MasterData before it is displayed.
            String provinceString = MasterData.getProvinceValue(deliveryPoint.provinceOrEmpty());
            txtProvince.setText(provinceString);
        }
    }

    @Override
    public void onDeliveryPointEdit(final int code) {
        final EditDeliveryPointDialog editDeliveryPointDialog = new EditDeliveryPointDialog(getContext(), code, this);
        editDeliveryPointDialog.show();
        // Widens the dialog's window to the full screen width while its height follows its
        // content.
        editDeliveryPointDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts, so a successful result from any activity this fragment started
        // reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            deliveryPointsAdapter.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the removal in onDetach. While registered, the manager's callbacks reach
        // this fragment and use getContext() and the bound views.
        DeliveryPointManager.getInstance().listeners.add(this);
    }

    @Override
    public void onDeliveryPointChanged() {
        fillDeliveryPoint();
        if (listener != null) {
            listener.refreshMenu();
            listener.refreshCartBadge(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_account, container, false);
        ButterKnife.bind(this, view);

        deliveryPointsAdapter = new DeliveryPointAdapter(this);
        deliveryPointsRecyclerView.setAdapter(deliveryPointsAdapter);
        // Fills the list right away; later reloads come from the callbacks.
        deliveryPointsAdapter.refresh();

        btnEditUserData.setOnClickListener((v) -> startActivity(new Intent(getContext(), UpdateUserDataActivity.class)));

        btnEditIdentifyData.setOnClickListener((v) -> startActivity(new Intent(getContext(), UpdateIdentifyDataActivity.class)));

        btnAddDeliveryPoint.setOnClickListener((v) -> {
            final AddDeliveryPointDialog addDeliveryPointDialog = new AddDeliveryPointDialog(getContext(), MainAccountFragment.this);
            addDeliveryPointDialog.show();
            addDeliveryPointDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this, the manager would keep a reference to the fragment and call back into it
        // after it has lost its context.
        DeliveryPointManager.getInstance().listeners.remove(this);
    }

    @Override
    public void onResume() {
        // Runs each time the screen comes back, so user and delivery point data are read again
        // from storage. Guests get the delivery point section hidden, and visibility is only ever
        // set to GONE here.
        super.onResume();
        CustomUser currentUser = CustomUser.findCurrent();

        String title = getResources().getString(R.string.my_account_title);
        txtUserName.setText(currentUser.getName());
        txtUserEmail.setText(currentUser.getEmail());
        fillDeliveryPoint();
        if (currentUser.isGuest()) {
            txtDeliveryPointTitle.setVisibility(View.GONE);
            btnAddDeliveryPoint.setVisibility(View.GONE);
            deliveryPointsRecyclerView.setVisibility(View.GONE);
        }

        if (listener != null) {
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);
        }
    }
}
