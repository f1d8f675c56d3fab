/*
 * Replaces every locally stored delivery point with the server's "results" list in one Realm
 * transaction and reports the outcome to a DeliveryPointManager. listener must be set before the
 * request completes, because every path calls it. A parse failure cancels the transaction, so the
 * old points stay and the manager receives the exception message instead.
 */
package app.ui.callbacks.deliverypoint;

import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;

import app.cart.DeliveryPointManager;
import app.download.network.RemoteRequest;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPointsSyncCallback implements RemoteRequest.RemoteListener {

    public DeliveryPointManager listener;

    /**
     * Both failure kinds pass the server message to the manager's onDeliveryPointsError.
     */
    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        this.listener.onDeliveryPointsError(MasterData.getErrorMessage(response));
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        this.listener.onDeliveryPointsError(MasterData.getErrorMessage(response));
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        Realm transaction = Realm.getDefaultInstance();
        transaction.beginTransaction();
        try {
            JSONArray results = response.getJSONArray("results");
            // The delete runs only after the "results" array is found, so a reply without it keeps
            // the old points. An empty array clears them all.
            transaction.delete(DeliveryPoint.class);
            for (int i = 0; i < results.length(); i++) {
                JSONObject json = results.getJSONObject(i);
                transaction.createObject(DeliveryPoint.class).parseJson(json);
            }
            // onDeliveryPointsLoaded runs only after the new set is committed.
            transaction.commitTransaction();
            this.listener.onDeliveryPointsLoaded();
        } catch (JSONException e) {
            transaction.cancelTransaction();
            this.listener.onDeliveryPointsError(e.getMessage());
        } finally {
            // finally closes the Realm instance on success and on parse failure alike.
            transaction.close();
        }
    }
}
