package lib.data.remote.download;

import android.os.Handler;
import android.os.Looper;

import com.braberel.ecommerce.model.CustomUser;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

/**
 * Sync engine. download(user) runs the requests of createRequests() one after another with the
 * user's credentials, stores each reply in one Realm write (DownloadRequest.storeItems) and tells
 * the listeners (activities) and observers (fragments) on the main thread.
 */
public abstract class DownloadManager {

    /**
     * What listeners and observers are told, always on the main thread.
     */
    public interface FragmentCallbacks {

        /** The sync finished: every reply is stored. */
        void onUpdate();

        /** The sync stopped on a failure; the message is the error code. */
        void onMessage(String message);

        /** true when a blocking sync starts, false when a sync stops. */
        void onStateChanged(boolean loading);

        /** One request's reply is stored. */
        void onEvent(ObserverEvent event);
    }

    private interface Notice {
        void send(FragmentCallbacks callbacks);
    }

    public final Set<FragmentCallbacks> listeners = new CopyOnWriteArraySet<>();
    public final Set<FragmentCallbacks> observers = new CopyOnWriteArraySet<>();

    /**
     * True when the sync started without local data (nothing can be shown until it ends).
     */
    public volatile boolean blocking = false;

    private boolean syncing = false;
    private final List<DownloadRequest> queue = new ArrayList<>();
    private CustomUser user;

    public abstract List<ObserverEvent> createRequests();

    public abstract boolean hasLocalData();

    public synchronized boolean isSyncing() {
        return syncing;
    }

    /**
     * Starts a sync for the user (null for a guest) unless one is running. Any thread: the
     * requests run asynchronously and their replies are handled on the main thread.
     */
    public void download(CustomUser user) {
        synchronized (this) {
            if (syncing) return;
            syncing = true;
        }
        blocking = !hasLocalData();
        List<ObserverEvent> requests = createRequests();
        synchronized (this) {
            this.user = user;
            queue.clear();
            for (ObserverEvent request : requests) {
                queue.add((DownloadRequest) request);
            }
        }
        if (blocking) {
            tell(callbacks -> callbacks.onStateChanged(true));
        }
        next();
    }

    /** Sends the next request, or ends the sync when none is left. */
    void next() {
        final DownloadRequest request;
        final CustomUser requestUser;
        synchronized (this) {
            if (!syncing) return;
            request = queue.isEmpty() ? null : queue.remove(0);
            requestUser = user;
        }
        if (request == null) {
            reset();
            onComplete(hasLocalData());
        } else {
            request.send(requestUser);
        }
    }

    /** Stores one reply in one write, then goes on with the next request. */
    void store(DownloadRequest request, JSONArray items) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            request.storeItems(realm, items);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
            onFailure(request, "603");
            return;
        }
        realm.close();
        tell(callbacks -> callbacks.onEvent(request));
        next();
    }

    /** Clears the run: no request is left and no sync runs. */
    public void reset() {
        synchronized (this) {
            queue.clear();
            syncing = false;
        }
    }

    /** A request failed (code as RemoteRequest gives it): the sync stops. */
    public void onFailure(ObserverEvent event, String code) {
        synchronized (this) {
            queue.clear();
            syncing = false;
        }
        tell(callbacks -> callbacks.onStateChanged(false));
        tell(callbacks -> callbacks.onMessage(code));
    }

    /** Every request is stored. */
    public void onComplete(boolean hasLocalData) {
        synchronized (this) {
            syncing = false;
        }
        blocking = !hasLocalData;
        tell(callbacks -> callbacks.onStateChanged(false));
        tell(FragmentCallbacks::onUpdate);
    }

    private void tell(final Notice notice) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> tell(notice));
            return;
        }
        for (FragmentCallbacks callbacks : listeners) {
            notice.send(callbacks);
        }
        for (FragmentCallbacks callbacks : observers) {
            notice.send(callbacks);
        }
    }
}
