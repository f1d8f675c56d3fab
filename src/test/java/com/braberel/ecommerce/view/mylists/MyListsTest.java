/*
 * Exercises the lists screens reached from MainActivity: the overview of lists, a list's detail,
 * the favourites, and the activities started to create, rename, duplicate or add a product to a
 * list. Tests sign in and sync so lists reach Realm from the server the tests talk to, then open
 * screens through onItemSelected. They read the current fragment from the main content frame after
 * idling the main looper. Activities started for a result are built by hand from the recorded
 * intent, and their result is delivered back to MainActivity, which is paused and stopped
 * meanwhile. Several tests sync again and reload, proving the server kept the change.
 */
package com.braberel.ecommerce.view.mylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.cart.DeliveryPointManager;
import app.cart.OrderManager;
import io.realm.Realm;
import server.ShopTest;

/** My lists, opened from the home of MainActivity, with the activities they start. */
public class MyListsTest extends ShopTest {
    /**
     * Kept alongside main so saveListAs can pause, stop, restart and resume MainActivity around a
     * child activity.
     */
    private ActivityController<MainActivity> host;
    private MainActivity main;

    @Before
    public void freshCart() {
        // Drops the cart manager singleton so each test starts with a new one, not one left over
        // from an earlier test.
        OrderManager.instance = null;
    }

    private Fragment shown() {
        // Fragment transactions run on the main looper. Idling first lets findFragmentById see the
        // fragment the last action asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** Ana, signed in and synced, on her lists. */
    private MyListFragment openMyLists() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        // Selecting the home item by id takes the same path as a tap on it.
        main.onItemSelected(R.id.fragment_main_my_list);
        return (MyListFragment) shown();
    }

    private MyListDetailFragment openList(MyListFragment lists, int position) {
        // Tapping a row replaces the overview with that list's detail.
        row(lists.rvMyList, position).performClick();
        return (MyListDetailFragment) shown();
    }

    /** Runs the NewListActivity that the last tap started over MainActivity: types the name, saves, comes back. */
    private void saveListAs(String name) {
        // peek leaves the recorded intent in place; the same intent is needed below to deliver the
        // result.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        // MainActivity leaves the foreground while the child runs, as it would on a device. The
        // restart and resume below give it the return it would see.
        host.pause().stop();
        NewListActivity edit = Robolectric.buildActivity(NewListActivity.class, intent).setup().get();
        edit.etNewListName.setText(name);
        edit.createBtn.performClick();
        // Saving goes to the server in the background, so the wait ends when the activity
        // finishes.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not route the result itself, so it is handed to MainActivity as
        // RESULT_OK with no data.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        host.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Flattens the adapter's lists to "name count;" pairs in display order. A single string
     * comparison then checks names, product counts and order.
     */
    private static String names(MyListFragment lists) {
        StringBuilder names = new StringBuilder();
        for (MyList list : lists.adapter.lists) {
            names.append(list.getName()).append(' ').append(list.getProductCodes().size()).append(';');
        }
        return names.toString();
    }

    @Test
    public void theListsShowAndOneGoesIntoTheCartInOneTap() {
        MyListFragment lists = openMyLists();
        assertEquals(1, lists.adapter.getItemCount()); // the favourites (-1) are not among them
        View row = row(lists.rvMyList, 0);
        assertEquals("Pedido del lunes", text(row, R.id.item_my_list_name));
        assertEquals("4 productos", text(row, R.id.item_my_list_count));
        assertEquals("79.90 €", text(row, R.id.item_my_list_value));

        // One tap adds each of the list's four products to the cart, one unit each, and shows a
        // confirmation toast.
        row.findViewById(R.id.item_my_list_btn_add).performClick();
        assertEquals(4, OrderLine.findAll().size());
        assertEquals(1, OrderLine.findByItemCode("P1002").getQuantity());
        assertEquals("Lista guardada", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.item_my_list_btn_add).performClick(); // one more unit each
        assertEquals(2, OrderLine.findByItemCode("P1002").getQuantity());
    }

    @Test
    public void theFavouritesOpenFromHomeWithoutTheEditButtons() {
        openMyLists();
        // The favourites open in the list detail fragment, with its edit buttons hidden.
        main.onItemSelected(R.id.fragment_main_favourites);
        MyListDetailFragment favourites = (MyListDetailFragment) shown();
        assertEquals("Favoritos", main.toolbarTitle.getText().toString());
        assertEquals(View.GONE, favourites.lyCrudButons.getVisibility());
        assertEquals(2, favourites.productsAdapter.getItemCount());
        assertEquals("48.00 €", favourites.tvTotalAmount.getText().toString());
    }

    @Test
    public void aGuestSeesNoLists() throws Exception {
        // Registering, rather than signing in, leaves a guest as the current user. Registration
        // finishes asynchronously, hence the wait for the stored user.
        DeliveryPointManager.getInstance().authCallback.registerUser("Eva", "Luna", "eva@example.es", "p1", "28001");
        await(() -> CustomUser.findCurrent() != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onItemSelected(R.id.fragment_main_my_list);
        MyListFragment lists = (MyListFragment) shown();
        // A guest gets neither the list view nor the new-list button.
        assertEquals(View.GONE, lists.rvMyList.getVisibility());
        assertEquals(View.GONE, lists.clNewList.getVisibility());
    }

    @Test
    public void aNewListIsSavedEmptyAndCannotGoIntoTheCart() {
        MyListFragment lists = openMyLists();
        lists.clNewList.performClick();
        saveListAs("Bollería");
        // The new list appears first with 0 products, ahead of the synced list.
        assertEquals("Bollería 0;Pedido del lunes 4;", names(lists));
        View row = row(lists.rvMyList, 0);
        // The add button is disabled for an empty list. callOnClick invokes the listener anyway,
        // showing the handler itself also adds nothing.
        assertFalse(row.findViewById(R.id.item_my_list_btn_add).isEnabled());
        row.findViewById(R.id.item_my_list_btn_add).callOnClick();
        assertTrue(OrderLine.findAll().isEmpty());

        assertNull(sync()); // the server has it
        // Reloading reads what the sync stored, so the same string shows the server kept the new
        // list.
        lists.loadLists();
        assertEquals("Bollería 0;Pedido del lunes 4;", names(lists));
    }

    @Test
    public void aListIsRenamedAndDuplicatedFromItsDetail() {
        MyListFragment lists = openMyLists();
        MyListDetailFragment detail = openList(lists, 0);
        // Rename starts NewListActivity for a result, which saveListAs then runs with the new
        // name.
        detail.getView().findViewById(R.id.btn_rename_my_list).performClick();
        saveListAs("Lunes");
        assertEquals("Lunes", detail.tvTitle.getText().toString()); // the detail shows the new name on return
        // List 101 is the synced list; its stored name changed as well.
        assertEquals("Lunes", MyList.findById(101).getName());
        // Duplicate goes through the same screen; the copy keeps all 4 products under its new
        // name.
        detail.getView().findViewById(R.id.btn_duplicate_my_list).performClick();
        saveListAs("Martes");

        // Back returns to the overview, read afresh from the content frame.
        main.onBackPressed();
        lists = (MyListFragment) shown();
        assertEquals("Lunes 4;Martes 4;", names(lists));
        assertNull(sync());
        lists.loadLists();
        assertEquals("Lunes 4;Martes 4;", names(lists));
    }

    @Test
    public void aProductGoesIntoTheChosenListFromItsDetail() {
        openMyLists();
        main.showFragment(ProductDetailMainFragment.newInstance("P3002"));
        // The add-to-list button sits in a tab that exists only after the detail has loaded, so
        // the test polls for it.
        await(() -> main.findViewById(R.id.product_information_btn_add_to_list) != null);
        main.findViewById(R.id.product_information_btn_add_to_list).performClick();
        // This activity is started without a result; the product code travels in the "productCode"
        // extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("P3002", intent.getStringExtra("productCode"));

        ActivityController<AddProductToListActivity> adding = Robolectric.buildActivity(AddProductToListActivity.class, intent).setup();
        AddProductToListActivity add = adding.get();
        // Counts open Realm instances before a pause and resume; an equal count after shows
        // resuming leaves no extra instance open.
        int open = openRealms();
        adding.pause().resume(); // as on coming back from the new-list screen
        assertEquals(open, openRealms());
        assertEquals(2, add.adapter.getItemCount()); // the favourites and Ana's list
        // Position 1 is the synced list, after the favourites at position 0.
        row(add.rvList, 1).performClick();
        add.findViewById(R.id.green_header_ok_btn).performClick();
        await(add::isFinishing);
        // The product is appended after the list's four codes, and a later sync still reports
        // five.
        assertEquals(Arrays.asList("P1001", "P1002", "P2001", "P2005", "P3002"), MyList.findById(101).getProductCodes());
        assertNull(sync());
        assertEquals(5, MyList.findById(101).getProductCodes().size());
    }

    @Test
    public void withNoListToChooseTheMessageShows() {
        signIn("ana@laespiga.es", "espiga2024"); // no sync: no lists stored
        AddProductToListActivity add = Robolectric.buildActivity(AddProductToListActivity.class,
                new Intent().putExtra("productCode", "P3002")).setup().get();
        // With nothing chosen, OK shows a message and the screen stays open.
        add.findViewById(R.id.green_header_ok_btn).performClick();
        assertEquals("Elige una lista", shownMessage());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theDetailShowsTheListAndRemovesAddsAllAndDeletes() {
        MyListFragment lists = openMyLists();
        MyListDetailFragment detail = openList(lists, 0);
        assertEquals("Pedido del lunes", detail.tvTitle.getText().toString());
        assertEquals("4 productos", detail.tvTotalProducts.getText().toString());
        assertEquals("79.90 €", detail.tvTotalAmount.getText().toString());
        assertEquals(4, detail.productsAdapter.getItemCount());

        row(detail.rvProducts, 1).findViewById(R.id.product_iv_remove).performClick(); // P1002
        // Removal completes asynchronously. The test waits for the detail's own products to drop
        // to 3 before checking the text and the stored codes.
        await(() -> detail.products.size() == 3);
        assertEquals("3 productos", detail.tvTotalProducts.getText().toString());
        assertEquals(Arrays.asList("P1001", "P2001", "P2005"), MyList.findById(101).getProductCodes());

        // Adding all puts the three remaining products in the cart and swaps the add control for
        // the added notice.
        detail.lyAddProducts.performClick();
        assertEquals(3, OrderLine.findAll().size());
        assertEquals(View.VISIBLE, detail.lyProductsAdded.getVisibility());
        assertEquals(View.GONE, detail.lyAddProducts.getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // a moment between two taps

        // Deleting the list removes it from the store and returns to an overview that lists
        // nothing. The sync after confirms the server dropped it too.
        detail.getView().findViewById(R.id.btn_remove_my_list).performClick();
        await(() -> MyList.findById(101) == null);
        assertEquals("", names((MyListFragment) shown()));
        assertNull(sync());
        assertNull(MyList.findById(101));
    }

    @Test
    public void aRefusalOrAnUnreachableServerChangesNothingAndTellsWhy() {
        MyListFragment lists = openMyLists();
        lists.clNewList.performClick();
        NewListActivity edit = Robolectric.buildActivity(NewListActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        edit.createBtn.performClick(); // no name
        // The missing name is reported in a dialog, and the screen stays open.
        assertEquals("La lista necesita un nombre.", awaitMessage());
        assertFalse(edit.isFinishing());

        MyListDetailFragment detail = openList(lists, 0);
        // From here on every request fails to connect. Each action reports the no-connection
        // message and leaves the stored list as it was.
        pointAtDeadServer();
        row(detail.rvProducts, 1).findViewById(R.id.product_iv_remove).performClick();
        assertEquals("Sin conexión. Revisa tu red e inténtalo de nuevo.", awaitMessage());
        assertEquals(4, MyList.findById(101).getProductCodes().size());
        // Clears the recorded dialogs so the next message read is the new one. The idle lets the
        // next tap be taken.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
        detail.getView().findViewById(R.id.btn_remove_my_list).performClick();
        assertEquals("Sin conexión. Revisa tu red e inténtalo de nuevo.", awaitMessage());
        assertEquals("Pedido del lunes", MyList.findById(101).getName());
        // The failed delete leaves the detail on screen.
        assertEquals(detail, shown());

        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // With the current user deleted from Realm, deleting the list shows the message MasterData
        // gives for code 401, and the detail stays.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(CustomUser.class); // signed out meanwhile
        realm.commitTransaction();
        realm.close();
        detail.getView().findViewById(R.id.btn_remove_my_list).performClick();
        assertEquals(MasterData.getErrorMessage("401"), shownMessage());
        assertEquals(detail, shown());
    }
}
