/*
 * Loader that runs a sync for the current user on a background thread and blocks until the sync
 * reports back. It registers a temporary listener with the shared SyncManager, starts the download
 * and waits on a one-count latch. It then unregisters the listener, so repeated loads don't pile
 * up listeners. The loader yields no value.
 */
package app.data.realm;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.braberel.ecommerce.model.CustomUser;

import app.sync.data.SyncManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.data.remote.download.DownloadManager;
import lib.data.remote.download.ObserverEvent;

public class DataLoader extends AsyncTaskLoader<Void> {
    public DataLoader(Context context) {
        super(context);
    }

    @Override
    public void onStartLoading() {
        // Calling forceLoad on each start makes every start trigger a fresh sync; no cached result
        // is kept.
        this.forceLoad();
    }

    /**
     * Loads the data: runs the sync for the current user and waits (two minutes at most) until it
     * has ended, stored or failed.
     */
    @Override
    public Void loadInBackground() {
        final CountDownLatch done = new CountDownLatch(1);
        DownloadManager.FragmentCallbacks waiter = new DownloadManager.FragmentCallbacks() {
            // Either an update or a message releases the wait; state changes and other events are
            // ignored.
            public void onUpdate() { done.countDown(); }
            public void onMessage(String message) { done.countDown(); }
            public void onStateChanged(boolean loading) { }
            public void onEvent(ObserverEvent event) { }
        };
        // The listener is added before the download starts, so a reply that arrives quickly is not
        // missed.
        SyncManager.INSTANCE.listeners.add(waiter);
        SyncManager.INSTANCE.download(CustomUser.findCurrent());
        try {
            done.await(2, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the method then goes on to
            // unregister the listener and return.
            Thread.currentThread().interrupt();
        }
        SyncManager.INSTANCE.listeners.remove(waiter);
        return null;
    }
}
