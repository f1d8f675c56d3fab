/*
 * Handles the reply to a password-reminder request made from the RememberPassword screen. Each
 * outcome first dismisses the shared progress dialog. Errors and unauthorized replies are shown as
 * a message looked up from the error code. Success closes the screen with RESULT_OK, so the caller
 * can tell that the request went through.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;

import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.view.access.RememberPassword;

import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import org.json.JSONObject;

/**
 * Class that implements the logic for remember password feature.
 */
public class RememberPasswordCallback implements RemoteRequest.RemoteListener {

    /**
     * Must be set before the reply arrives, because every callback uses it without a null check.
     */
    public RememberPassword     listener;

    public static RememberPasswordCallback instance;

    @Override
    public void onUnauthorized(RemoteRequest request, String errCode) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(listener, MasterData.getErrorMessage(errCode));
    }

    @Override
    public void onError(RemoteRequest request, String errCode) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(listener, MasterData.getErrorMessage(errCode));
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        listener.setResult(Activity.RESULT_OK, new Intent());
        listener.finish();
    }
}
