/*
 * Sends login and registration requests and, when the reply succeeds, stores the returned user
 * profile in the local Realm store. login, registerUser and registerWithBillingCode first record
 * the password and the remember-me choice in fields, then send a RemoteRequest that calls back
 * into this object. onSuccess reads those fields when it writes the stored user, so they must be
 * set before the request goes out. Failures, including a reply that cannot be parsed, reach the
 * optional AuthListener only as an error code string.
 */
package app.account;

import com.braberel.ecommerce.model.CustomUser;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import app.endpoint.ServiceUrls;

import app.util.TextHelper;

import io.realm.Realm;

import io.realm.RealmQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCallback implements RemoteRequest.RemoteListener {

    /**
     * Optional; every callback checks it for null, so a request still completes when no one is
     * listening.
     */
    public AuthListener        listener;
    /**
     * Set by the sending methods and read in onSuccess; a second request started before the first
     * answers overwrites it.
     */
    public boolean             rememberMe;
    public String              password;

    public interface AuthListener {

        void onError(String errCode);

        void onSuccess();
    }

    @Override
    public void onError(RemoteRequest request, String errCode) {
        if (this.listener != null) {
            listener.onError(errCode);
        }
    }

    @Override
    public void onUnauthorized(RemoteRequest request, String errCode) {
        if (this.listener != null) {
            listener.onError(errCode);
        }
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        // The write transaction wraps both the lookup-or-create and the parse, so a JSONException
        // rolls back a partly filled or newly created user.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        try {
            Realm queryRealm = Realm.getDefaultInstance();
            // Only the first CustomUser is read, so the store is treated as holding one user, who
            // is reused on each login rather than duplicated.
            CustomUser user = queryRealm.where(CustomUser.class).findFirst();
            queryRealm.close();
            if (user == null) {
                user = realm.createObject(CustomUser.class);
            }
            user.parseJson(response);
            user.setPassword(password);
            user.setRememberMe(rememberMe);
            realm.commitTransaction();
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (JSONException e) {
            realm.cancelTransaction();
            if (listener != null) {
                // Any parse failure is reported with the fixed code "603" rather than with the
                // exception's message.
                listener.onError("603");
            }
        } finally {
            realm.close();
        }
    }

    /**
     * The GET carries no body; the credentials travel in a CustomUser built here from the given
     * email and password and placed in options.user.
     */
    public void login(String email, String password, boolean rememberMe) {
        CustomUser user = new CustomUser(email, password);
        this.rememberMe = rememberMe;
        String url = String.format("%s%s", ServiceUrls.baseUrl, "/user/login/");
        this.password = password;
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.url = url;
        options.user = user;
        options.method = "GET";
        RemoteRequest request = new RemoteRequest(this);
        request.send(options);
    }

    public final void postNewUser(JSONObject body) {
        String url = TextHelper.appendPair(new StringBuilder(), ServiceUrls.baseUrl, "/user/new/");
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.method = "POST";
        options.url = url;
        options.body = body;
        // The request uses whatever user is currently stored (findCurrent), not the account being
        // created.
        options.user = CustomUser.findCurrent();
        RemoteRequest request = new RemoteRequest(this);
        request.send(options);
    }

    public void registerUser(String name, String surname, String email, String password, String postalCode) throws JSONException {
        this.password = password;
        // Registration always stores the new user with remember-me turned on.
        this.rememberMe = true;
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("surname", surname);
        body.put("email", email);
        body.put("password", password);
        body.put("postal_code", postalCode);
        postNewUser(body);
    }

    public void registerWithBillingCode(int clientCode, String billingCode, String name, String surname, String email, String password) throws JSONException {
        this.password = password;
        this.rememberMe = true;
        JSONObject body = new JSONObject();
        body.put("default_client", clientCode);
        body.put("name", name);
        body.put("surname", surname);
        body.put("email", email);
        body.put("password", password);
        body.put("billing_code", billingCode);
        postNewUser(body);
    }
}
