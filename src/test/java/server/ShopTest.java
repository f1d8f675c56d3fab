package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.model.CustomUser;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.account.AuthCallback;
import app.cart.DeliveryPointManager;
import app.common.ui.dialog.DialogUtils;
import app.endpoint.ServiceUrls;
import app.sync.data.SyncManager;
import io.realm.Realm;
import lib.data.remote.download.DownloadManager;
import lib.data.remote.download.ObserverEvent;

/** Base of the app's tests: the server stand-in on loopback, the app pointed at it, an empty store. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopServer server;

    @Before
    public void startShop() {
        server = ShopServer.shared();
        server.reset();
        ServiceUrls.reload();
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        SyncManager.INSTANCE.reset();
        DeliveryPointManager.instance = null; // no listeners left by an earlier test's screens
        // an earlier test's progress dialog cannot be closed any more: forget it
        DialogUtils.progressDialog = DialogUtils.loadingDialog = DialogUtils.loader = DialogUtils.DIALOG_PROGRESS = null;
    }

    /** Stores a signed-in user, as the sign-in does. */
    protected CustomUser storeUser(String email, String password, int client) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CustomUser user = realm.createObject(CustomUser.class);
        user.setEmail(email);
        user.setPassword(password);
        user.Z(client);
        realm.commitTransaction();
        realm.close();
        return CustomUser.findCurrent();
    }

    /** Signs in as the app does (the user as the server has it, remembered), before any point is chosen. */
    protected static CustomUser signIn(String email, String password) {
        new AuthCallback().login(email, password, true);
        await(() -> CustomUser.findCurrent() != null);
        return CustomUser.findCurrent();
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A full sync, as the app starts it, run to its end; gives the error code, or null. */
    protected static String sync() {
        final String[] end = new String[1];
        DownloadManager.FragmentCallbacks callbacks = new DownloadManager.FragmentCallbacks() {
            public void onUpdate() { end[0] = ""; }
            public void onMessage(String code) { end[0] = code; }
            public void onStateChanged(boolean loading) { }
            public void onEvent(ObserverEvent event) { }
        };
        SyncManager.INSTANCE.listeners.add(callbacks);
        SyncManager.INSTANCE.startSync();
        await(() -> end[0] != null);
        SyncManager.INSTANCE.listeners.remove(callbacks);
        return end[0].isEmpty() ? null : end[0];
    }

    /** Types into a field: a TextInputLayout's box, or the text view itself. */
    protected static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        ((TextView) (view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view)).setText(text);
    }

    /** The error a TextInputLayout shows, or null. */
    protected static String error(View root, int id) {
        CharSequence error = ((TextInputLayout) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The message of the latest alert (message, error or confirm dialog), or null. */
    protected static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Whether a progress dialog (the app shows one as it sends a request) was shown in this test. */
    protected static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog);
    }

    /** The row at a position of a list, after laying the list out as on screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
