/*
 * Exercises a signed-in client's promotions in MainActivity against the test shop server. The
 * setup clears the PromotionManager and OrderManager instances, signs in, syncs and opens the
 * promotions tile, so each test starts with fresh managers and the list on screen. Rows 0 and 1
 * are banners and row 2 is the count, so promotion(n) reads row 3 + n. added(n) is true when that
 * row has swapped its add button for its added label. cart turns the OrderLine records into sorted
 * strings so tests compare contents whatever the insertion order.
 */
package com.braberel.ecommerce.view.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.view.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cart.OrderManager;
import app.cart.PromotionManager;
import app.common.ui.dialog.DialogUtils;
import app.endpoint.ServiceUrls;
import io.realm.Realm;
import server.ShopServer;
import server.ShopTest;

/** The promotions of a signed-in client, from the home tile of MainActivity, and their detail. */
public class PromotionsFragmentTest extends ShopTest {
    private MainActivity main;
    private PromotionsFragment list;

    @Before
    public void openAsAna() {
        // Clearing the shared instances keeps one test's manager state from carrying into the
        // next.
        PromotionManager.instance = null;
        OrderManager.instance = null;
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_promotions).performClick();
        list = (PromotionsFragment) shown();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** The row of the n-th promotion (after the 2 banners and the count). */
    private View promotion(int n) {
        return row(list.rvPromotions, 3 + n);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean added(int n) {
        // Both checks are needed: a row counts as added only when the label shows and the button
        // is gone.
        return promotion(n).findViewById(R.id.promotion_cell_tv_add).getVisibility() == View.VISIBLE
                && promotion(n).findViewById(R.id.promotion_cell_bt_add).getVisibility() == View.GONE;
    }

    /** The cart's lines as "code xquantity promotion", sorted. */
    private static List<String> cart() {
        List<String> lines = new ArrayList<>();
        for (OrderLine line : OrderLine.findAll()) lines.add(line.getItemCode() + " x" + line.getQuantity() + " " + line.getPromotionCode());
        // A null comparator sorts by natural string order, so the lines sort by item code first.
        lines.sort(null);
        return lines;
    }

    @Test
    public void readingAndStoringPromotionsLeavesNoRealmOpen() throws Exception {
        // openRealms is sampled around the lookups, and an equal count shows that findAll and
        // findByCode, including the missing code, left no Realm open.
        int open = openRealms();
        assertEquals(2, Promotion.findAll().size());
        assertEquals("PR01", Promotion.findByCode("PR01").getCode());
        assertNull(Promotion.findByCode("PR99"));
        assertEquals(open, openRealms());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The count is taken after this test's own Realm is open, so the check is that parseJson
        // opens no further instance inside a transaction.
        open = openRealms();
        String item = "{'code':'P2001','name':'Croissant','image_small':'c.png','quantity':2,'price':'24.00','unit_price':'0.40'}";
        realm.createObject(Promotion.class).parseJson(new JSONObject("{'id':'PR09','name':'Pack','image':'p.png','detail':'',"
                + "'total_price':'48.00','products':[" + item + "," + item.replace("P2001", "P2002") + "]}"));
        assertEquals(open, openRealms());
        // Cancelling instead of committing discards PR09.
        realm.cancelTransaction();
        realm.close();
    }

    @Test
    public void theListShowsThePromotionsAndAddsOneAndTheDetailAddsAnother() {
        assertEquals("¡ 2 promociones!", text(row(list.rvPromotions, 2), R.id.header_cell_tv_banner));
        assertEquals("Desayuno completo", text(promotion(0), R.id.promotion_cell_tv_title));
        assertEquals("Ref. PR01", text(promotion(0), R.id.promotion_cell_tv_ref));
        assertEquals("70.80 €", text(promotion(0), R.id.promotion_cell_tv_price));
        assertEquals("Pack panadería artesana", text(promotion(1), R.id.promotion_cell_tv_title));
        assertTrue(!added(0) && !added(1));

        promotion(0).findViewById(R.id.promotion_cell_bt_add).performClick();
        // Adding PR01 puts each of its items in the cart with its own quantity and the promotion's
        // code: two P2001 and one P2002.
        await(() -> added(0));
        assertEquals(Arrays.asList("P2001 x2 PR01", "P2002 x1 PR01"), cart());
        assertTrue(!added(1));

        promotion(1).performClick();
        PromotionDetailFragment detail = (PromotionDetailFragment) shown();
        assertEquals("PR02", detail.tvCode.getText().toString());
        assertEquals("Pack panadería artesana", main.toolbarTitle.getText().toString());
        assertEquals(2, detail.rvItems.getAdapter().getItemCount());
        assertEquals("2", text(row(detail.rvItems, 0), R.id.cell_promotion_item_tv_units));
        // The detail's bottom bar adds PR02; the cart then holds the lines of both promotions, and
        // after going back the list shows both as added.
        detail.layBottom.performClick();
        await(() -> detail.tvUnits.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.tvAdd.getVisibility());
        assertEquals(Arrays.asList("P1001 x2 PR02", "P1004 x1 PR02", "P2001 x2 PR01", "P2002 x1 PR01"), cart());

        main.onBackPressed();
        list = (PromotionsFragment) shown();
        assertTrue(added(0) && added(1));
    }

    @Test
    public void anItemOutOfStockOrNoAnswerRefusesThePromotion() {
        ShopServer low = ShopServer.start(ShopServer.seedText().replace("\"stock\": 80,", "\"stock\": 0,")); // P2002, of PR01
        try {
            // Points the app at the low-stock server; ServiceUrls.reload is what makes the new
            // property take effect.
            System.setProperty(ShopServer.PROPERTY, low.baseUrl());
            ServiceUrls.reload();
            promotion(0).findViewById(R.id.promotion_cell_bt_add).performClick();
            // The add is refused with the no-stock message, nothing reaches the cart, and the
            // progress dialog is closed.
            awaitMessage(main.getString(R.string.product_no_stock_error));
            assertTrue(cart().isEmpty() && !added(0));
            assertNull(DialogUtils.progressDialog); // the progress closed

            promotion(0).performClick();
            PromotionDetailFragment detail = (PromotionDetailFragment) shown();
            detail.layBottom.performClick();
            awaitMessage(main.getString(R.string.product_no_stock_error));
            assertTrue(cart().isEmpty() && DialogUtils.progressDialog == null);
            assertEquals(View.VISIBLE, detail.tvAdd.getVisibility());
        } finally {
            low.stop();
        }
        // With the low-stock server stopped, the unreachable server is expected to give the
        // message that MasterData holds for code 604.
        pointAtDeadServer();
        main.onBackPressed();
        list = (PromotionsFragment) shown();
        promotion(1).findViewById(R.id.promotion_cell_bt_add).performClick();
        awaitMessage(MasterData.getErrorMessage("604"));
        assertTrue(cart().isEmpty() && !added(1) && DialogUtils.progressDialog == null);
    }

    /** Waits for a new alert with the message. */
    private static void awaitMessage(String message) {
        // The latest alert is captured first so that an older alert with the same text cannot
        // satisfy the wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && message.equals(shownMessage()));
    }
}
