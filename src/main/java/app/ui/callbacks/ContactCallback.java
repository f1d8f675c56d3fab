/*
 * Handles the reply to a contact request sent from the ContactFragment given to the constructor.
 * Any failure, including an unauthorized one, closes the shared progress dialog and shows the
 * server's error text. Success closes the dialog, shows a confirmation toast and empties the topic
 * and message fields, so the form is ready for another request.
 */
package app.ui.callbacks;

import android.widget.Toast;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.view.ContactFragment;

import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import org.json.JSONObject;

public class ContactCallback implements RemoteRequest.RemoteListener {

    public ContactFragment view;

    public ContactCallback(ContactFragment view) {
        this.view = view;
    }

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
        if (this.view == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        Toast.makeText(this.view.getContext(), this.view.getString(R.string.contact_request_success), Toast.LENGTH_SHORT).show();
        // The fields are cleared only on success, so a failed request keeps what the user typed
        // and they can send it again.
        this.view.topicLayout.getEditText().getText().clear();
        this.view.messageLayout.getEditText().getText().clear();
    }
}
