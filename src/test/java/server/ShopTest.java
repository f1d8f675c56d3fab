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

import org.junit.After;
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
        DialogUtils.progressDialog = null;
    }

    /** Stores a signed-in user, as the sign-in does. */
    protected CustomUser storeUser(String email, String password, int client) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CustomUser user = realm.createObject(CustomUser.class);
        user.setEmail(email);
        user.setPassword(password);
        user.setDefaultClient(client);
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

    /** Points the app at a loopback port where nothing listens (the next test's start points it back). */
    protected void pointAtDeadServer() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty(ShopServer.PROPERTY, server.baseUrl().replace(":" + server.port() + "/", ":" + socket.getLocalPort() + "/"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ServiceUrls.reload();
    }
    /** MainActivity as the app starts it after the splash. */
    protected static com.braberel.ecommerce.view.MainActivity startMain() {
        return org.robolectric.Robolectric.buildActivity(com.braberel.ecommerce.view.MainActivity.class).setup().get();
    }

    /** The screen in MainActivity's content frame, once pending changes have run. */
    protected static androidx.fragment.app.Fragment content(com.braberel.ecommerce.view.MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(com.braberel.ecommerce.R.id.main_content_frame);
    }

    /** Puts a product line in the cart, as the catalogue's add does once the stock is checked. */
    protected static void putInCart(String code, int quantity) {
        app.cart.OrderManager.getInstance().updateLine(com.braberel.ecommerce.model.Product.findDetachedByCode(code), quantity);
    }

    /** Opens the cart from the toolbar's trolley and waits for the server's recheck. */
    protected static app.purchase.CartFragment openCart(com.braberel.ecommerce.view.MainActivity main) {
        main.trolleyBtn.performClick();
        app.purchase.CartFragment cart = (app.purchase.CartFragment) content(main);
        await(() -> !cart.presenter.loading);
        return cart;
    }

    /** Types a number of units in the open units picker and confirms it. */
    protected static void pickUnits(androidx.fragment.app.FragmentActivity activity, int units) {
        shadowOf(Looper.getMainLooper()).idle();
        View picker = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.store.core.dialogs.UnitSelectorDialogFragment) picker = fragment.getView();
        }
        type(picker, com.braberel.ecommerce.R.id.unit_selector_dialog_editTxt, String.valueOf(units));
        picker.findViewById(com.braberel.ecommerce.R.id.unit_selector_dialog_closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items of the latest list dialog (the server's reasons for changing or refusing an order). */
    protected static java.util.List<String> listedMessages() {
        android.widget.ListAdapter items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) texts.add(String.valueOf(items.getItem(i)));
        return texts;
    }

    /** The shown dialog fragment of a type, once pending changes have run, or null. */
    protected static <T extends androidx.fragment.app.Fragment> T shownDialog(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** The row of a list (laid out as on screen, all rows attached) that shows a text, or null. */
    protected static View rowWith(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Click debouncing is static (Butterknife's and the app's): a test that ends right after a click would leave it shut. */
    @Before
    public void reopenDebouncedClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ui.click.DebouncedClickListener.clickEnabled = true;
    }

    /** Waits for a message dialog (not a progress one) and gives its message. */
    protected static String awaitMessage() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shownMessage();
    }

    /** The Realm instances that this thread holds open (each getDefaultInstance not yet closed). */
    protected static int openRealms() {
        Realm realm = Realm.getDefaultInstance();
        realm.close();
        try {
            java.lang.reflect.Field refs = io.realm.BaseRealm.class.getDeclaredField("refs");
            refs.setAccessible(true);
            return refs.getInt(realm);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Screens of earlier tests are never destroyed: they must not hear this test's syncs. */
    @Before
    @After
    public void forgetEarlierSyncListeners() {
        SyncManager.INSTANCE.listeners.clear();
        SyncManager.INSTANCE.observers.clear();
    }
}
