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
    /** The names some subclasses read hostContext and listener by; set and cleared with them. */
    public Context context;
    public ToolbarController toolbarController;
    public ToolbarController toolbar;


    /**
     * The sync finished: the screen reloads its data through the hook its class overrides.
     */
    @Override
    public void onUpdate() {
        onDataChanged();
        onCategoriesChanged();
        loadData();
        onRefresh();
        onFragmentVisible();
        openDestination();
    }

    // Reload hooks, one per screen (each subclass overrides the one it needs).

    public void onDataChanged() {
    }

    public void onCategoriesChanged() {
    }

    public void loadData() {
    }

    public void onRefresh() {
    }

    public void onFragmentVisible() {
    }

    public void openDestination() {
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
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        this.context = context;
        this.registry = SyncManager.INSTANCE;
        if (context instanceof ToolbarController) {
            this.listener = (ToolbarController) context;
            this.toolbarController = listener;
            this.toolbar = listener;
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
        this.toolbarController = null;
        this.toolbar = null;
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
