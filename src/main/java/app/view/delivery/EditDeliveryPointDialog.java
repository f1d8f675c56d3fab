/*
 * Dialog that shows a delivery point's address, looked up by code, and offers to delete it.
 * onCreate fills two address lines. Unless the point is the user's selected client, a tap on the
 * delete area starts DeliveryPointDeleteCallback.deletePoint with this dialog.
 */
package app.view.delivery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;

import app.common.ui.dialog.DialogUtils;
import app.ui.callbacks.deliverypoint.DeliveryPointDeleteCallback;

public class EditDeliveryPointDialog extends Dialog {


    /**
     * Kept in a public field, so code that receives this dialog, such as the delete callback, can
     * reach it.
     */
    public interface DeleteDeliveryPointListener {
        void onDeliveryPointDeleted();
    }

    public DeleteDeliveryPointListener listener;
    public int deliveryPointId;

    public EditDeliveryPointDialog(Context context, int deliveryPointId, DeleteDeliveryPointListener listener) {
        super(context);
        this.deliveryPointId = deliveryPointId;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_delivery_point_dialog);
        final DeliveryPoint dp = DeliveryPoint.findByCode(deliveryPointId);
        final CustomUser user = CustomUser.findCurrent();
        // Runs before the null check on the point, so a current user must exist when the dialog is
        // created.
        final int currentClient = user.getSelectedClientId();
        TextView address1 = findViewById(R.id.edit_delivery_point_dialog_address_1);
        TextView address2 = findViewById(R.id.edit_delivery_point_dialog_address_2);
        LinearLayout deleteLayout = findViewById(R.id.edit_delivery_point_dialog_delete);
        // With no stored point, the dialog stays without text and the delete area gets no click
        // handler.
        if (dp == null) return;
        address1.setText(dp.addressOrEmpty());
        address2.setText(String.format("%s %s", dp.postalCodeOrEmpty(), dp.cityOrEmpty()));
        if (currentClient == deliveryPointId)
            deleteLayout.setVisibility(View.GONE);
        deleteLayout.setOnClickListener(v -> {
            DialogUtils.showProgress(getContext());
            DeliveryPointDeleteCallback callback = new DeliveryPointDeleteCallback();
            callback.deletePoint(deliveryPointId, EditDeliveryPointDialog.this);
        });
    }
}
