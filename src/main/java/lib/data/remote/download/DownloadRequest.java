package lib.data.remote.download;

import android.net.Uri;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import com.braberel.ecommerce.model.CustomUser;

import io.realm.Realm;

import java.util.Map;

import lib.common.data.model.JsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sync request: GET of path (plus params) with the user's credentials; the array reply
 * replaces every stored row of type.
 */
public class DownloadRequest extends ObserverEvent implements RemoteRequest.RemoteListener {

    public final DownloadManager manager;
    public final String path;
    public final Class type;
    public final Map<String, String> params;

    public DownloadRequest(DownloadManager manager, String path, Class type) {
        this(manager, path, type, null);
    }

    public DownloadRequest(DownloadManager manager, String path, Class type, Map<String, String> params) {
        this.manager = manager;
        this.path = path;
        this.type = type;
        this.params = params;
    }

    /**
     * Adds params as query parameters; a null map leaves the address unchanged.
     */
    public Uri.Builder appendParams(Uri.Builder uriBuilder, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return uriBuilder;
    }

    public String getUrl() {
        return appendParams(Uri.parse(path).buildUpon(), params).build().toString();
    }

    public void send(CustomUser user) {
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.method = "GET";
        options.url = getUrl();
        options.user = user;
        new RemoteRequest(this).send(options);
    }

    /**
     * Runs inside the caller's write: deletes every row of type, then creates one row per item
     * and fills it with parseJson.
     */
    @SuppressWarnings("unchecked")
    public void storeItems(Realm realm, JSONArray items) {
        realm.delete(type);
        try {
            for (int i = 0; i < items.length(); i++) {
                JsonParsable item = (JsonParsable) realm.createObject(type);
                item.parseJson(items.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(getUrl() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject data) {
        // RemoteRequest wraps an array reply as {"results": [...]}
        JSONArray items = (data != null) ? data.optJSONArray("results") : null;
        if (items == null) {
            manager.onFailure(this, "603");
        } else {
            manager.store(this, items);
        }
    }

    @Override
    public void onError(RemoteRequest request, String error) {
        manager.onFailure(this, error);
    }

    @Override
    public void onUnauthorized(RemoteRequest request, String error) {
        manager.onFailure(this, error);
    }
}
