package app.ui.callbacks;

import android.widget.Toast;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.view.ContactFragment;

import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import org.json.JSONObject;

public class ContactCallback implements RemoteRequest.RemoteListener {


    public interface ContactView {
    }

    public ContactView view;

    /**
     * The view must be a ContactFragment, because every callback casts it to that type.
     */
    public ContactCallback(ContactView view) {
        this.view = view;
    }

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        // Unauthorized responses get the same dialog dismissal and message as other errors.
        this.onError(request, response);
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        String errorMessage = MasterData.getErrorMessage(response);
        ContactFragment fragment = (ContactFragment) this.view;
        if (fragment == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(fragment.getContext(), errorMessage);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        ContactFragment contactFragment = (ContactFragment) this.view;
        if (contactFragment == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(contactFragment.getContext(), contactFragment.getString(R.string.contact_request_success), 0).show();
        // Both fields are cleared only after success, so a failed send keeps the user's text for
        // another attempt.
        contactFragment.topicLayout.getEditText().getText().clear();
        contactFragment.messageLayout.getEditText().getText().clear();
    }
}
