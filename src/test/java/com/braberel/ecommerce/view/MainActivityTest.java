/*
 * Exercises MainActivity the way a user reaches it. Most tests come in through the splash screen,
 * which loads data and then starts the main activity; others build the activity directly. A deep
 * link is opened by handing a new intent with a "uri" extra to the running activity and then
 * reading the fragment in the content frame. The drawer is read through its first header view,
 * whose rows are addressed by position. The tests cover guest and signed-in home tiles, deep links
 * and their fallbacks, coming back to the foreground, signing out, leaving the app, and a failed
 * first sync with its retry.
 */
package com.braberel.ecommerce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.view.access.MainAccess;
import com.braberel.ecommerce.view.account.MainAccountFragment;
import com.braberel.ecommerce.view.categories.CategoriesFragment;
import com.braberel.ecommerce.view.myorders.MyOrdersFragment;
import com.braberel.ecommerce.view.news.NewsFragment;
import com.braberel.ecommerce.view.product.ProductListFragment;
import com.braberel.ecommerce.view.productdetail.ProductDetailInformationFragment;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;
import com.braberel.ecommerce.view.promotions.PromotionDetailFragment;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;
import com.braberel.ecommerce.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.endpoint.ServiceUrls;
import app.purchase.UsualPurchaseFragment;
import app.sync.data.SyncManager;
import io.realm.Realm;
import server.ShopServer;
import server.ShopTest;

/** The shell: home tiles, drawer, deep links, sign-out and a failed sync, from the app's start. */
public class MainActivityTest extends ShopTest {


    /** The start: the splash loads the data, then the activity it starts. */
    private static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait ends only when the splash finishes, and by then its next started intent, the
        // one for MainActivity, can be replayed to build the real activity.
        await(splash::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static Fragment open(MainActivity main, String uri) {
        // Calls onNewIntent directly, which is the path a link takes when the activity is already
        // running; content() then returns what the link put on screen.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("uri", uri));
        return content(main);
    }

    private static LinearLayout drawer(MainActivity main) {
        // The rows are addressed by index: child 0 goes home, child 1 goes to the account or to
        // sign-in, and the category rows start at child 3.
        return (LinearLayout) main.mNavigationView.getHeaderView(0);
    }

    @Test
    public void homeTilesOpenTheirScreensAndAGuestGetsThePlaceholder() {
        MainActivity main = start();
        // Each tile is followed by back, so the next tile is clicked from the home screen again.
        main.findViewById(R.id.fragment_main_new).performClick();
        assertTrue(content(main) instanceof NewsFragment);
        main.onBackPressed();
        // a guest's first tile is the catalogue (its icon and target are swapped with "products")
        main.findViewById(R.id.fragment_main_usual_purchase).performClick();
        assertTrue(content(main) instanceof CategoriesFragment);
        main.onBackPressed();
        main.findViewById(R.id.fragment_main_my_orders).performClick();
        // A guest on the orders tile gets the placeholder with the orders message, while the
        // toolbar still shows the orders title.
        NoUserNoDataFragment placeholder = (NoUserNoDataFragment) content(main);
        assertEquals(main.getString(R.string.no_user_no_data_order), placeholder.noLoggedMessage.getText().toString());
        assertEquals(main.getString(R.string.my_orders_title), main.toolbarTitle.getText().toString());
    }

    @Test
    public void aSignedInUserGetsTheRealScreensHisAccountAndPromotions() {
        signIn("ana@laespiga.es", "espiga2024");
        MainActivity main = start();
        // The counter shows how many promotions were synced for this user: two.
        assertEquals("2", ((TextView) main.findViewById(R.id.fragment_main_promotions_counter)).getText().toString());
        main.findViewById(R.id.fragment_main_my_orders).performClick();
        assertTrue(content(main) instanceof MyOrdersFragment);
        main.onBackPressed();
        main.findViewById(R.id.fragment_main_usual_purchase).performClick();
        assertTrue(content(main) instanceof UsualPurchaseFragment);
        // For a signed-in user, child 1 of the drawer opens the account screen in place.
        drawer(main).getChildAt(1).performClick();
        assertTrue(content(main) instanceof MainAccountFragment);
        // A known promotion link passes its code as the promotionCode argument. The unknown PR99
        // falls back to the placeholder, whose button leads to the promotions list.
        Fragment promotion = open(main, "braberel://promotions/PR01");
        assertEquals("PR01", ((PromotionDetailFragment) promotion).getArguments().getString("promotionCode"));
        NoUserNoDataFragment gone = (NoUserNoDataFragment) open(main, "braberel://promotions/PR99");
        assertEquals(main.getString(R.string.no_user_no_data_message_promo), gone.noLoggedMessage2.getText().toString());
        gone.button.performClick();
        assertTrue(content(main) instanceof PromotionsFragment);

        ProductDetailMainFragment detail = (ProductDetailMainFragment) open(main, "braberel://product/P2002");
        // The pager's adapter is set only after the product has loaded. Its first child fragment
        // is then the information page.
        await(() -> detail.viewPager.getAdapter() != null);
        ProductDetailInformationFragment info = (ProductDetailInformationFragment) detail.getChildFragmentManager().getFragments().get(0);
        assertEquals("Napolitana de chocolate 80 g (56 /ud)", info.productNameTextView.getText().toString());
        assertEquals("25.20 €", info.productPriceTextView.getText().toString());
    }

    @Test
    public void comingBackToTheForegroundSyncsAgain() {
        // Android creates the manifest's providers as the process starts, Robolectric when one is first asked for
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.braberel.ecommerce.lifecycle-process"));
        // A null result means the sync succeeded, so data is on the device before the activity
        // starts. The observer count is taken beforehand so the end can compare against it.
        assertNull(sync());
        int observers = ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !SyncManager.INSTANCE.isSyncing());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting every category leaves a clear sign: only a new sync can bring back the three
        // roots.
        realm.delete(Categories.class);
        realm.commitTransaction();
        // Stopping the activity and idling past the process delay puts the whole process in the
        // background. Restart and resume then bring it to the foreground, which starts the sync
        // awaited below.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process counts as stopped after 700 ms
        main.restart().resume();
        await(() -> Categories.findRoots().size() == 3);
        main.pause().stop().destroy(); // the process lifecycle outlives the test: leave it stopped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Equal counts show that destroying the activity removed any observer it had added to the
        // process lifecycle.
        assertEquals(observers, ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount());
    }

    @Test
    public void theDrawerListsTheRootCategoriesAndOpensThem() {
        MainActivity main = start();
        LinearLayout drawer = drawer(main);
        List<String> rows = new ArrayList<>();
        // Children from index 3 on hold one row per root category, in catalogue order.
        for (int i = 3; i < drawer.getChildCount(); i++) {
            rows.add(((TextView) drawer.getChildAt(i).findViewById(R.id.header_cell_category)).getText().toString());
        }
        assertEquals(Arrays.asList("Panadería", "Bollería", "Pastelería"), rows);
        // Child 4 is the second category row, so it opens the list for BOL. For a guest, child 1
        // starts MainAccess instead of the account screen.
        drawer.getChildAt(4).performClick();
        assertEquals("BOL", ((ProductListFragment) content(main)).getArguments().getString("categoryCode"));
        drawer.getChildAt(0).performClick();
        assertTrue(content(main) instanceof MainFragment);
        drawer.getChildAt(1).performClick();
        assertEquals(MainAccess.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUriOpensWhatItNamesOrThePlaceholder() {
        MainActivity main = start();
        // A link with a code opens that item. A section with an empty code opens the section's
        // list. An unknown code opens the placeholder, and its noDataCase names what was missing.
        assertEquals("PAN", open(main, "braberel://category/PAN").getArguments().getString("categoryCode"));
        assertTrue(open(main, "braberel://product/P1001") instanceof ProductDetailMainFragment);
        assertTrue(open(main, "braberel://news/") instanceof NewsFragment);
        assertTrue(open(main, "braberel://promotions/") instanceof PromotionsFragment);
        assertTrue(open(main, "braberel://category/") instanceof CategoriesFragment);
        assertEquals(NoUserNoDataFragment.NoDataCase.NO_CATEGORY, ((NoUserNoDataFragment) open(main, "braberel://category/XX")).noDataCase);
        assertEquals(NoUserNoDataFragment.NoDataCase.NO_PRODUCTS, ((NoUserNoDataFragment) open(main, "braberel://product/XX")).noDataCase);
        // a guest has no promotions
        assertEquals(NoUserNoDataFragment.NoDataCase.NO_PROMOTIONS, ((NoUserNoDataFragment) open(main, "braberel://promotions/PR01")).noDataCase);
    }

    @Test
    public void signingOutClearsTheUserAndHisDataAndGoesHome() {
        signIn("ana@laespiga.es", "espiga2024");
        MainActivity main = start();
        // Sign-out runs while the news screen is open, and it must still come back to home.
        main.findViewById(R.id.fragment_main_new).performClick();
        content(main);
        main.mNavigationView.getMenu().performIdentifierAction(R.id.menu_item_logout, 0);
        // The user and the synced data are cleared at once, before any new sync runs.
        assertNull(CustomUser.findCurrent());
        assertTrue(Categories.findRoots().isEmpty() && Promotion.findAll().isEmpty());
        assertTrue(content(main) instanceof MainFragment);
        // The guest sync that follows hides the logout item, brings back the three root
        // categories, and leaves the promotions counter invisible.
        await(() -> !SyncManager.INSTANCE.isSyncing());
        assertFalse(main.mNavigationView.getMenu().findItem(R.id.menu_item_logout).isVisible());
        assertEquals(3, Categories.findRoots().size()); // a guest's catalogue again
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_main_promotions_counter).getVisibility());
    }

    @Test
    public void leavingTheAppSignsOutOnlyAUserNotRemembered() {
        // A user placed on the device by storeUser is dropped when the finishing activity pauses.
        // A user who came in through signIn is kept through the same finish and pause.
        storeUser("ana@laespiga.es", "espiga2024", 100201);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().finish();
        main.pause();
        assertNull(CustomUser.findCurrent());

        signIn("ana@laespiga.es", "espiga2024");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().finish();
        main.pause();
        assertNotNull(CustomUser.findCurrent());
    }

    @Test
    public void aFailedSyncShowsItsErrorWithARetryThatSyncsAgain() {
        // No server is reachable and no data is stored, so the first sync fails and the activity
        // shows its error dialog.
        pointAtDeadServer();
        MainActivity main = start();
        AlertDialog error = main.syncErrorDialog;
        assertTrue(error.isShowing());
        assertEquals(main.getString(R.string.sync_error), shownMessage());

        // The server is brought back and the URLs are reloaded before the retry, so the retry's
        // sync can succeed.
        ShopServer.shared();
        ServiceUrls.reload();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the click is handled on the main looper: the dialog field is cleared once the sync has started
        await(() -> main.syncErrorDialog == null && !SyncManager.INSTANCE.isSyncing());
        assertEquals(3, Categories.findRoots().size());
        // Six drawer children: the fixed rows up to index 2 plus the three root categories.
        assertEquals(6, drawer(main).getChildCount());

        // with data on the device a failed sync does not block: no error dialog
        pointAtDeadServer();
        SyncManager.INSTANCE.startSync();
        // The wait also requires lastSyncOk to be false, so the failure has really happened before
        // the test checks that no dialog appeared.
        await(() -> !SyncManager.INSTANCE.isSyncing() && !SyncManager.INSTANCE.lastSyncOk);
        assertNull(main.syncErrorDialog);
    }
}
