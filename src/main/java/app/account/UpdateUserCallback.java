package app.account;

import android.app.Activity;
import android.widget.Toast;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.view.account.UpdateUserDataActivity;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import app.endpoint.ServiceUrls;

import app.ui.DialogUtils;

import app.util.TextHelper;

import g.a.x;

import io.realm.RealmQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that implements the logic for update the user data feature.
 */
public class UpdateUserCallback implements RemoteRequest.RemoteListener {

    public UpdateUserListener      listener;
    public String                  password;

    public interface UpdateUserListener {
    }

    public UpdateUserCallback() {
        this.password = "";
    }

    @Override
    public void onError(RemoteRequest request, String errCode) {
        ((UpdateUserDataActivity) listener).showErrorCode(errCode);
    }

    @Override
    public void onUnauthorized(RemoteRequest request, String errCode) {
        ((UpdateUserDataActivity) listener).showErrorCode(errCode);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        x realm = x.N();
        realm.a();
        x queryRealm = x.N();
        queryRealm.e();
        CustomUser user = new RealmQuery<>(queryRealm, CustomUser.class).h();

        try {
            user.setName(response.getString("name"));
            user.setSurname(response.getString("surname"));
            user.setEmail(response.getString("email"));
            user.setPassword(password);

            realm.f();
            Activity activity = (UpdateUserDataActivity) listener;
            DialogUtils.dismiss(DialogUtils.loadingDialog);
            Toast.makeText(activity, activity.getString(R.string.update_user_success), Toast.LENGTH_LONG).show();
            activity.finish();
        } catch (JSONException e) {
            realm.b();
            ((UpdateUserDataActivity) listener).showErrorCode("603");
        } finally {
            realm.close();
        }
    }

    public void updateUser(String name, String surname, String email, String password, UpdateUserListener listener) throws JSONException {
        this.listener = listener;
        this.password = password;

        String url = TextHelper.appendPair(new StringBuilder(), ServiceUrls.baseUrl, "/user/update/");
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("surname", surname);
        body.put("email", email);
        body.put("password", password);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.method = "POST";
        builder.url = url;
        builder.body = body;
        builder.user = CustomUser.findCurrent();
        RemoteRequest request = new RemoteRequest(this);
        request.send(builder);
    }
}
