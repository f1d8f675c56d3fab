package app.product.list;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.sync.data.SyncManager;
import app.view.main.ToolbarController;

import lib.data.remote.download.DownloadManager.FragmentCallbacks;
import lib.data.remote.download.ObserverEvent;

/**
 * The empty callbacks are no-op defaults for subclasses.
 */
public abstract class BaseFragment extends Fragment implements FragmentCallbacks {

    public Context hostContext;
    public SyncManager registry;
    public ToolbarController listener;


    /**
     * The sync finished: a screen that shows synced data overrides this to reload it.
     */
    @Override
    public void onUpdate() {
    }
    

    @Override
    public void onMessage(String message) {
    }


    @Override
    public void onStateChanged(boolean loading) {
    }


    /**
     * The host context must implement ToolbarController; otherwise attaching throws
     * IllegalArgumentException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        this.registry = SyncManager.INSTANCE;
        if (context instanceof ToolbarController) {
            this.listener = (ToolbarController) context;
            return;
        }
        throw new IllegalArgumentException(context.toString() + " must implement Observer");
    }

    @Override
    public void onEvent(ObserverEvent event) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared here, which is why subclasses check it for null.
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is added here and removed in onStop, so it observes only between these two
        // calls.
        this.registry.observers.add(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.registry.observers.remove(this);
    }
}
