/*
 * Tests the order history reached from MainActivity: its list and count, the sort dialog,
 * reordering into the cart, the order detail and the bill request. Each test signs in, syncs the
 * orders into Realm and opens the history through onItemSelected. The current fragment is read
 * from the main content frame after idling the main looper. The cart and bill-callback singletons
 * are reset before each test so nothing from an earlier test carries over. The detail test ends
 * against an unreachable server and checks that a failed bill request is reported and never
 * reaches the server.
 */
package com.braberel.ecommerce.view.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.cart.OrderManager;
import app.store.core.dialogs.SortDialogFragment;
import app.ui.callbacks.BillDownloadCallback;
import io.realm.Realm;
import server.ShopTest;

/** My orders, opened from the home of MainActivity. */
public class MyOrdersTest extends ShopTest {
    private MainActivity main;

    @Before
    public void freshCart() {
        OrderManager.instance = null;
        // Both singletons start null, so each test gets a fresh instance, not one from an earlier
        // test.
        BillDownloadCallback.instance = null;
    }

    private Fragment shown() {
        // Idling lets pending fragment transactions commit before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** Ana, signed in and synced, on her orders. */
    private MyOrdersFragment openMyOrders() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onItemSelected(R.id.fragment_main_my_orders);
        return (MyOrdersFragment) shown();
    }

    /**
     * Joins the adapter's order numbers with single spaces in display order, so one string checks
     * the whole ordering.
     */
    private static String numbers(MyOrdersFragment orders) {
        StringBuilder numbers = new StringBuilder();
        for (HistoryOrder order : orders.adapter.orders) {
            numbers.append(order.getNumber()).append(' ');
        }
        return numbers.toString().trim();
    }

    private String sortBy(MyOrdersFragment orders, int option) {
        // The sort control shows a dialog fragment; the idle commits it before the lookup below.
        orders.getView().findViewById(R.id.my_orders_filters_lay_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added under an empty tag, so that tag finds it.
        SortDialogFragment dialog = (SortDialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        // Tapping an option row applies that sort. The second idle lets the list refresh before
        // its numbers are read.
        row((RecyclerView) dialog.getView().findViewById(R.id.sort_dialog_recycler_view), option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return numbers(orders);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryShowsNewestFirstAndEachSortReordersIt() {
        MyOrdersFragment orders = openMyOrders();
        assertEquals("2 pedidos", orders.historyOrdersCounter.getText().toString());
        // Of the two synced orders, the later one is listed first.
        assertEquals("24000117 24000101", numbers(orders));
        View row = row(orders.myOrdersProductsRecyclerView, 0);
        assertEquals("16/04/2024", text(row, R.id.my_orders_cell_date));
        assertEquals("Ref. 24000117", text(row, R.id.my_orders_cell_ref));
        assertEquals("Entregado", text(row, R.id.my_orders_cell_state));

        assertEquals("24000101 24000117", sortBy(orders, 0)); // order date
        // Amount is chosen twice with other sorts between, and both times gives the same order, so
        // choosing an option again does not flip its direction.
        assertEquals("24000117 24000101", sortBy(orders, 3)); // amount
        assertEquals("24000101 24000117", sortBy(orders, 1)); // delivery date
        assertEquals("24000117 24000101", sortBy(orders, 3));
        assertEquals("24000101 24000117", sortBy(orders, 2)); // number
    }

    @Test
    public void reorderingPutsTheOrdersProductsInTheCart() {
        MyOrdersFragment orders = openMyOrders();
        row(orders.myOrdersProductsRecyclerView, 1).findViewById(R.id.my_orders_cell_btn_add).performClick(); // 24000101
        // Quantities match the order's lines, 3, 2 and 1, added to a cart holding none of these
        // products.
        assertEquals(3, OrderLine.findByItemCode("P1001").getQuantity());
        assertEquals(2, OrderLine.findByItemCode("P2001").getQuantity());
        assertEquals(1, OrderLine.findByItemCode("P2005").getQuantity());
        assertEquals("Productos añadidos al carrito", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderNoLongerStoredOpensAnEmptyDetail() {
        MyOrdersFragment orders = openMyOrders();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(HistoryOrder.class); // as a sync that no longer lists it
        realm.commitTransaction();
        realm.close();
        // With the order gone from Realm, tapping its row still opens the detail, just with no
        // rows.
        row(orders.myOrdersProductsRecyclerView, 1).performClick();
        assertEquals(0, ((MyOrderDetailFragment) shown()).adapter.getItemCount());
    }

    @Test
    public void theDetailShowsTheOrderAndItsPointAndTheBillIsRequested() {
        MyOrdersFragment orders = openMyOrders();
        // Position 1 is the older order, since the list shows the later one first.
        row(orders.myOrdersProductsRecyclerView, 1).performClick();
        MyOrderDetailFragment detail = (MyOrderDetailFragment) shown();
        View view = detail.getView();
        assertEquals("Ref. 24000101", text(view, R.id.my_order_detail_ref));
        assertEquals("3 productos", text(view, R.id.my_order_detail_total_products));
        assertEquals("Fecha: 02/04/2024", text(view, R.id.my_order_detail_date));
        assertEquals("Total 145.20 €", text(view, R.id.my_order_detail_total_euros));
        assertEquals("Calle Mayor 12", text(view, R.id.my_orders_detail_street));
        assertEquals("28013 Madrid, Madrid", text(view, R.id.my_orders_detail_city));
        assertEquals("2024-04-03", text(view, R.id.my_orders_detail_date));
        assertEquals(3, detail.adapter.getItemCount());

        view.findViewById(R.id.my_order_detail_btn_bill).performClick();
        // The request goes out in the background: the test waits for the server to record it, then
        // for the confirmation toast.
        await(() -> !server.billRequests().isEmpty());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Te enviaremos la factura por email", ShadowToast.getTextOfLatestToast());
        // The server received the order's number in the request's "number" field.
        assertEquals(24000101, server.billRequests().get(0).optInt("number"));

        view.findViewById(R.id.my_orders_detail_btn_add).performClick(); // the order again, from its detail
        // Same quantities as from the history row, since the cart was empty before.
        assertEquals(3, OrderLine.findByItemCode("P1001").getQuantity());
        assertEquals(1, OrderLine.findByItemCode("P2005").getQuantity());
        // Idle between taps so the bill button takes the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        pointAtDeadServer();
        view.findViewById(R.id.my_order_detail_btn_bill).performClick();
        assertEquals("Sin conexión. Revisa tu red e inténtalo de nuevo.", awaitMessage());
        // The failed request never reached the server, so only the first one is recorded.
        assertEquals(1, server.billRequests().size());
    }
}
