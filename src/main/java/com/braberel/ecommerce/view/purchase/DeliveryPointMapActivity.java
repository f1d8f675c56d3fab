/*
 * Shows a list of delivery points, lets the user pick one, and returns the chosen client id to the
 * caller as the "returnDeliveryPoint" extra with RESULT_OK. onCreate binds the views, attaches the
 * adapter and preselects the current user's own client id. The adapter reports selections and edit
 * requests back here. The add and edit dialogs call back after they change data, and each of those
 * callbacks reloads the list through refresh. OK finishes only when the selection is non-zero;
 * Cancel finishes without setting a result.
 */
package com.braberel.ecommerce.view.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;

import app.view.delivery.AddDeliveryPointDialog;
import app.view.delivery.DeliveryPointAdapter;
import app.view.delivery.EditDeliveryPointDialog;
import app.common.ui.dialog.DialogUtils;

public class DeliveryPointMapActivity extends AppCompatActivity
        implements DeliveryPointAdapter.DeliveryPointListener,
                        EditDeliveryPointDialog.DeleteDeliveryPointListener,
                        AddDeliveryPointDialog.AddDeliveryPointListener {

    @BindView(R.id.usual_purchase_delivery_point_map_cancel_btn)
    public TextView btnCancel;
    @BindView(R.id.usual_purchase_delivery_point_map_add_delivery_point)
    public ConstraintLayout addNewDeliveryPoint;
    @BindView(R.id.usual_purchase_delivery_point_map_recycler_view)
    public RecyclerView deliveryPointsRecyclerView;
    @BindView(R.id.usual_purchase_delivery_point_map_ok_btn)
    public Button btnOk;

    /**
     * Created in onCreate, so the add and delete callbacks that call refresh on it rely on
     * onCreate having run first.
     */
    public DeliveryPointAdapter pointsAdapter;
    /**
     * Client id of the chosen point. A value of 0 means nothing is chosen and is rejected by
     * confirmSelection.
     */
    public int selectedDeliveryPoint;

    @Override
    public void onDeliveryPointSelected(int clientId) {
        // The id is only stored here; nothing goes back to the caller until OK is pressed.
        selectedDeliveryPoint = clientId;
    }

    @Override
    public void onDeliveryPointAdded() {
        // Reloads the list so the newly added point appears.
        pointsAdapter.refresh();
    }

    @Override
    public void onDeliveryPointDeleted() {
        pointsAdapter.refresh();
    }

    @Override
    public void onDeliveryPointEdit(int clientid) {
        // This activity is passed both as the context and as the delete listener, so a deletion
        // made in the dialog comes back to onDeliveryPointDeleted.
        Dialog editDialog = new EditDeliveryPointDialog(this, clientid, this);
        editDialog.show();
        // The layout is set after show(), once the dialog's window exists. It stretches the dialog
        // to full width and keeps its height to its content.
        editDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_point_map);

        // Binding must happen before the view fields are used below, or they are still null.
        ButterKnife.bind(this);

        pointsAdapter = new DeliveryPointAdapter(this);
        deliveryPointsRecyclerView.setAdapter(pointsAdapter);
        pointsAdapter.refresh();
        // Preselects the user's own client id, so pressing OK without touching the list returns
        // that id.
        selectedDeliveryPoint = CustomUser.findCurrent().resolveClientId();

        btnCancel.setOnClickListener((v) -> finish());
        addNewDeliveryPoint.setOnClickListener((v) -> {
            Dialog addDeliveryDialog = new AddDeliveryPointDialog(this, this);
            addDeliveryDialog.show();
            addDeliveryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        });
        btnOk.setOnClickListener(this::confirmSelection);

    }

    public void confirmSelection(View anchor) {
        // A selection of 0 shows a toast and keeps the screen open. Any other id, say 17, is put
        // in the result intent and the activity finishes.
        if (selectedDeliveryPoint != 0) {
            Intent intent = new Intent();
            intent.putExtra("returnDeliveryPoint",selectedDeliveryPoint);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            DialogUtils.showToast(this, getString(R.string.change_user_controller_no_user_selected));
        }
    }
}
