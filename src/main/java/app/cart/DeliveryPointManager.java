/*
 * Handles choosing the delivery point after sign-in. A successful auth callback triggers a GET of
 * the points, and the stored result decides the next step: the user picks on a map, the only point
 * is selected automatically, or a retry dialog appears. Choosing a point saves it, clears stored
 * prices, reports analytics, starts a sync and notifies every registered DeliveryListener. The
 * view must be a MainAccess, since it is cast to one.
 */
package app.cart;

import android.content.Intent;

import app.account.AuthCallback;
import app.ui.callbacks.deliverypoint.DeliveryPointsSyncCallback;
import app.sync.data.SyncManager;
import app.endpoint.ServiceUrls;

import app.util.PriceUtils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.view.access.MainAccess;
import com.braberel.ecommerce.view.purchase.DeliveryPointMapActivity;

import app.common.ui.dialog.DialogUtils;
import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeliveryPointManager implements AuthCallback.AuthListener {

    /**
     * A set, so registering the same listener twice still notifies it once.
     */
    public final Set<DeliveryListener> listeners = new HashSet<>();

    public AuthCallback authCallback = new AuthCallback();
    public DeliveryPointsSyncCallback deliveryPointLoader = new DeliveryPointsSyncCallback();

    public static DeliveryPointManager instance;

    public DeliveryPointView view;

    public interface DeliveryPointView {}

    @Override
    public void onSuccess() {
        // Detaching first stops any later callback from that AuthCallback reaching this manager
        // again.
        authCallback.listener = null;
        loadDeliveryPoints();
    }

    @Override
    public void onError(String error) {
        authCallback.listener = null;
        for (DeliveryListener listener : listeners) {
            listener.onDeliveryPointError(error);
        }
    }

    public void onDeliveryPointsError(String error) {
        deliveryPointLoader.listener = null;
        showDownloadError();
    }

    public void onDeliveryPointsLoaded() {
        deliveryPointLoader.listener = null;
        // The count read from the local DeliveryPoint store decides the flow: two or more open the
        // map, exactly one is chosen directly, zero shows the error.
        List<DeliveryPoint> points = DeliveryPoint.findAll();
        if (points.size() > 1) {
            if (view != null) {
                // Con varios puntos de entrega se abre el mapa para elegir uno
                MainAccess activity = (MainAccess) view;
                DialogUtils.dismiss(DialogUtils.progressDialog);
                // The map activity returns its result to MainAccess under request code 1001.
                activity.startActivityForResult(new Intent(activity, DeliveryPointMapActivity.class), 1001);
            }
        } else  if (points.size() == 1) {
            selectDeliveryPoint(points.get(0).getCode());
        } else {
            showDownloadError();
        }
    }

    /**
     * With no view nothing is shown. Otherwise the progress dialog closes and a non-cancelable
     * dialog appears; its sync and cancel answers are both handled by MainAccess.
     */
    public final void showDownloadError() {
        if (view != null) {
            MainAccess access = (MainAccess) view;
            DialogUtils.dismiss(DialogUtils.progressDialog);
            String title = access.getString(R.string.dialog_error);
            String syncText = access.getString(R.string.sync_btn);
            String cancelText = access.getString(R.string.cancel);
            DialogUtils.showConfirmDialog(access, title, access.getString(R.string.main_access_error_download_clients), syncText,
                    cancelText, (dialog, which) -> access.onSyncClientsClicked(dialog, which),
                    (dialog, which) -> access.onCancelSyncClicked(dialog, which), false);
        }
    }


    /**
     * The client code is saved before the price reset, PII, logging and sync steps run, and
     * listeners hear of the change last.
     */
    public void selectDeliveryPoint(int clientCode) {
        CustomUser.saveSelectedClient(clientCode);
        PriceUtils.clearStoredData(false);
        AnalyticsTracker.getInstance().collectPii();
        app.sync.data.AnalyticsTracker.getInstance().logDeliveryPoint();
        SyncManager.INSTANCE.startSync();
        // A copy, because a listener may unregister itself when told (MainAccess does).
        for (DeliveryListener listener : new HashSet<>(listeners)) {
            listener.onDeliveryPointChanged();
        }
    }

    public static DeliveryPointManager getInstance() {
        if (instance == null) {
            instance = new DeliveryPointManager();
        }
        return instance;
    }

    public final void loadDeliveryPoints() {
        // The loader reports to this manager, and the loaded and error handlers above clear the
        // link again.
        deliveryPointLoader.listener = this;
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        CustomUser user = CustomUser.findCurrent();
        // Because baseUrl ends with the language, e.g. ".../es", this requests
        // ".../es/delivery_points/".
        options.url = String.format("%s%s", ServiceUrls.baseUrl, "/delivery_points/");
        options.method = "GET";
        options.user = user;
        new RemoteRequest(deliveryPointLoader).send(options);
    }

    /**
     * Within this class, onDeliveryPointError is only raised for auth failures.
     */
    public interface DeliveryListener {
        void onDeliveryPointError(String error);
        void onDeliveryPointChanged();
    }

}
