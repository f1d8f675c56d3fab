package app.product.list;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.sync.data.SyncManager;
import app.sync.observer.ObserverEvent;
import app.sync.observer.SyncObserver.FragmentCallbacks;
import app.view.main.ToolbarController;

/**
 * The empty callbacks are no-op defaults for subclasses.
 */
public abstract class BaseFragment extends Fragment implements FragmentCallbacks {

    public Context hostContext;
    public SyncManager registry;
    public ToolbarController listener;


    @Override
    public void onUpdate() {
    }
    

    @Override
    public void onMessage(String str) {
    }


    @Override
    public void onStateChanged(boolean z) {
    }


    /**
     * The host context must implement ToolbarController; otherwise attaching throws
     * IllegalArgumentException.
     */
    @Override
    public void j0(Context context) {
        super.j0(context);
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
    public void n0() {
        this.E = true;
        // The listener is cleared here, which is why subclasses check it for null.
        this.listener = null;
    }

    @Override
    public void t0() {
        this.E = true;
        // The fragment is added here and removed in u0, so it observes only between these two
        // calls.
        this.registry.observers.add(this);
    }

    @Override
    public void u0() {
        this.E = true;
        this.registry.observers.remove(this);
    }
}
