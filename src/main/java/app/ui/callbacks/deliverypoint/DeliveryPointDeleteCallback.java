/*
 * Sends a DELETE for one delivery point. When the server confirms it, the matching local Realm
 * copy is removed, the edit dialog's listener is told, and the dialog is closed. deletePoint is
 * the entry point: it stores the code and the dialog, which the reply handlers read later. A
 * failure leaves local data untouched and shows the server message.
 */
package app.ui.callbacks.deliverypoint;

import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;
import app.endpoint.ServiceUrls;
import app.view.delivery.EditDeliveryPointDialog;

import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;

import org.json.JSONObject;

public class DeliveryPointDeleteCallback implements RemoteRequest.RemoteListener {
    public int deliveryPointCode;
    public EditDeliveryPointDialog view;

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        this.onError(request, response);
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        String errorMessage = MasterData.getErrorMessage(response);
        if (this.view == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(this.view.getContext(), errorMessage);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        Realm transaction = Realm.getDefaultInstance();
        DeliveryPoint deliveryPoint =
                transaction.where(DeliveryPoint.class).equalTo("code", this.deliveryPointCode).findFirst();
        if (deliveryPoint != null) {
            transaction.beginTransaction();
            deliveryPoint.deleteFromRealm();
            transaction.commitTransaction();
        }
        // The Realm instance is closed before the view check, so a missing view cannot leave it
        // open.
        transaction.close();
        if (this.view == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        this.view.listener.onDeliveryPointDeleted();
        this.view.dismiss();
    }

    public void deletePoint(int code, EditDeliveryPointDialog view) {
        // For example, code 12 gives baseUrl + "/delivery_points/12".
        String url = String.format("%s%s%s", ServiceUrls.baseUrl, "/delivery_points/", code);
        this.view = view;
        this.deliveryPointCode = code;
        CustomUser currentUser = CustomUser.findCurrent();
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.url = url;
        options.user = currentUser;
        options.method = "DELETE";
        new RemoteRequest(this).send(options);
    }
}
