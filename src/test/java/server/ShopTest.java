package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braberel.ecommerce.model.CustomUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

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
}
