/*
 * Turns a successful save reply into a new local DeliveryPoint, notifies the add dialog's listener
 * and closes the dialog. Server failures, and replies that cannot be parsed, are shown inside the
 * dialog through showError. view must be set before the reply arrives, since onError calls it
 * directly.
 */
package app.ui.callbacks.deliverypoint;

import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;

import app.view.delivery.AddDeliveryPointDialog;
import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPointSaveCallback implements RemoteRequest.RemoteListener {
    public AddDeliveryPointDialog view;

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        this.onError(request, response);
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        String errorMessage = MasterData.getErrorMessage(response);
        this.view.showError(errorMessage);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        Realm transaction = Realm.getDefaultInstance();
        transaction.beginTransaction();
        // The object is created inside the transaction before parsing. A JSONException then rolls
        // it back through cancelTransaction, so no half-filled row is stored.
        DeliveryPoint deliveryPoint = transaction.createObject(DeliveryPoint.class);
        try {
            deliveryPoint.parseJson(response);
            transaction.commitTransaction();
        } catch (JSONException e) {
            transaction.cancelTransaction();
            // A parse failure shows the message looked up for code "603" and returns early, which
            // leaves the dialog open.
            this.view.showError(MasterData.getErrorMessage("603"));
            transaction.close();
            return;
        }
        transaction.close();
        if (this.view == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        this.view.listener.onDeliveryPointAdded();
        this.view.dismiss();
    }
}
