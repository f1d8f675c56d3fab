/*
 * Sends the user's edited name, surname, email and password to the update endpoint. When the
 * server answers, it copies the returned name, surname and email, plus the password it kept
 * locally, into the stored CustomUser. updateUser has to be the entry point, because it sets the
 * screen listener and the password that the callbacks use later. Every kind of error goes back to
 * UpdateUserDataActivity as a code.
 */
package app.account;

import android.widget.Toast;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.view.account.UpdateUserDataActivity;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import app.endpoint.ServiceUrls;

import app.common.ui.dialog.DialogUtils;

import app.util.TextHelper;

import io.realm.Realm;

import io.realm.RealmQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that implements the logic for update the user data feature.
 */
public class UpdateUserCallback implements RemoteRequest.RemoteListener {

    public UpdateUserDataActivity  listener;
    public String                  password;

    public UpdateUserCallback() {
        // Empty rather than null, so onSuccess stores an empty string if it runs without
        // updateUser having set a password.
        this.password = "";
    }

    @Override
    public void onError(RemoteRequest request, String errCode) {
        listener.showErrorCode(errCode);
    }

    @Override
    public void onUnauthorized(RemoteRequest request, String errCode) {
        listener.showErrorCode(errCode);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Realm queryRealm = Realm.getDefaultInstance();
        // Takes the first stored CustomUser, the same single user that the login flow creates or
        // reuses.
        CustomUser user = queryRealm.where(CustomUser.class).findFirst();
        queryRealm.close();

        try {
            user.setName(response.getString("name"));
            user.setSurname(response.getString("surname"));
            user.setEmail(response.getString("email"));
            // The password comes from the value that was sent, not from the response.
            user.setPassword(password);

            // The commit comes before the dialog, toast and finish, so the screen closes only
            // after the new data is stored.
            realm.commitTransaction();
            DialogUtils.dismiss(DialogUtils.progressDialog);
            Toast.makeText(listener, listener.getString(R.string.update_user_success), Toast.LENGTH_LONG).show();
            listener.finish();
        } catch (JSONException e) {
            realm.cancelTransaction();
            // A response missing any of the three fields rolls back the transaction, so none of
            // the partial changes are kept, and the fixed code "603" is reported.
            listener.showErrorCode("603");
        } finally {
            realm.close();
        }
    }

    /**
     * Sends a POST with all four fields in a JSON body and authenticates with the currently stored
     * user.
     */
    public void updateUser(String name, String surname, String email, String password, UpdateUserDataActivity listener) throws JSONException {
        this.listener = listener;
        this.password = password;

        String url = TextHelper.appendPair(new StringBuilder(), ServiceUrls.baseUrl, "/user/update/");
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("surname", surname);
        body.put("email", email);
        body.put("password", password);

        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.method = "POST";
        options.url = url;
        options.body = body;
        options.user = CustomUser.findCurrent();
        RemoteRequest request = new RemoteRequest(this);
        request.send(options);
    }
}
