/*
 * Dialog where the user enters a customer code and a tax id to register a new delivery point on
 * the server. onCreate inflates the layout and makes a tap anywhere on it call
 * submitDeliveryPoint. That method validates the fields, builds a JSON body and sends a POST
 * through RemoteRequest, using a DeliveryPointSaveCallback that holds this dialog. Each failure
 * path closes the progress indicator and shows a message instead of sending.
 */
package app.view.delivery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;

import app.common.ui.dialog.DialogUtils;
import app.ui.callbacks.deliverypoint.DeliveryPointSaveCallback;
import app.endpoint.ServiceUrls;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
* Hoja de diálogo para añadir Puntos de destino
 */
public class AddDeliveryPointDialog extends Dialog {

    public EditText cifEdit;
    public EditText customerEdit;
    public AddDeliveryPointListener listener;

    public interface AddDeliveryPointListener {
        void onDeliveryPointAdded();
    }

    public AddDeliveryPointDialog(Context context, AddDeliveryPointListener listener) {
        super(context);
        this.listener = listener;
    }


    public final void submitDeliveryPoint() throws JSONException {
        // Progress is shown before validation, so every early return has to dismiss it.
        DialogUtils.showProgress(getContext());
        String customer = customerEdit.getText().toString();
        String cif = cifEdit.getText().toString();
        if (customer.isEmpty() || cif.isEmpty()) {
            String errorMessage = getContext().getString(R.string.add_delivery_point_error_message);
            DialogUtils.dismiss(DialogUtils.progressDialog);
            DialogUtils.showMessage(getContext(), errorMessage);
            return;
        }
        // The customer field must be a whole number in int range. For example "1042" becomes 1042,
        // while "10A" or "99999999999" raise NumberFormatException and show the same error as an
        // empty field.
        int code;
        try {
            code = Integer.parseInt(customer);
        } catch (NumberFormatException e) {
            showError(getContext().getString(R.string.add_delivery_point_error_message));
            return;
        }
        DeliveryPointSaveCallback callback = new DeliveryPointSaveCallback();
        // The callback gets a reference to this dialog for use when the response arrives.
        callback.view = this;
        String urlBase = ServiceUrls.baseUrl + "/delivery_points/";
        JSONObject body = new JSONObject();
        // The body sent is {"code": customer as int, "tax_id": cif text}.
        body.put("code", code);
        body.put("tax_id", cif);
        HttpRequest.RequestOptions opts = new HttpRequest.RequestOptions();
        opts.method = "POST";
        opts.url = urlBase;
        opts.body = body;
        opts.user = CustomUser.findCurrent();
        new RemoteRequest(callback).send(opts);
    }

    public void showError(String message) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(getContext(), message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_delivery_point);
        customerEdit = findViewById(R.id.add_delivery_point_customer_edit);
        cifEdit = findViewById(R.id.add_delivery_point_cif_edit);
        LinearLayout layout = findViewById(R.id.add_delivery_point_layout);
        layout.setOnClickListener(view -> {
            try {
                submitDeliveryPoint();
            } catch (JSONException e) {
                DialogUtils.logError();
                // JSON building failures are logged and shown as the fixed code 603.
                showError("603");
            }
        });
    }
}
