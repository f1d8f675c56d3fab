/*
 * Drives the order summary end to end against the test shop server. Helpers open the summary from
 * a filled cart, tap its buttons and wait for the progress dialog to close, and read the last
 * order the server received for a client. The tests pick a delivery date, a payment method and a
 * coupon, then pay cash on delivery; they also try a checkout that cannot reach the server. The
 * card path starts CheckoutActivity for a result, and pay() feeds that activity's result back into
 * MainActivity. CheckoutStandIn's paid flag is static and steers each card test, so unpaidAgain
 * clears it after every test.
 */
package com.braberel.ecommerce.view.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.adyen.checkout.CheckoutStandIn;
import com.adyen.checkout.ui.internal.common.activity.CheckoutActivity;
import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.MainFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.cart.OrderManager;
import app.common.ui.dialog.DialogUtils;
import app.endpoint.ServiceUrls;
import io.realm.Realm;
import server.ShopServer;
import server.ShopTest;

/** The order summary after the cart, its checkout by cash or by card (the Adyen stand-in), and the success page. */
public class FinalizePurchaseFragmentTest extends ShopTest {

    /**
     * The paid flag lives on the class, not on a test instance, so clearing it here keeps a later
     * test from starting with it already set.
     */
    @After
    public void unpaidAgain() {
        CheckoutStandIn.reset();
    }

    /**
     * openCart has already waited for the cart's server recheck. The cast throws if the finalize
     * button leaves anything other than the summary in the content frame.
     */
    private static FinalizePurchaseFragment openSummary(MainActivity main) {
        openCart(main).finalizePurchaseBtn.performClick();
        return (FinalizePurchaseFragment) content(main);
    }

    /**
     * Runs the main looper until DialogUtils holds no progress dialog, so the reply the click
     * waits on has been handled. A click that opens no progress dialog returns after a single
     * idle.
     */
    private static void tap(FinalizePurchaseFragment summary, int id) {
        summary.getView().findViewById(id).performClick();
        await(() -> DialogUtils.progressDialog == null);
    }

    /**
     * The order header the summary edits. Tests read the date, payment method and extra info from
     * it rather than from the views.
     */
    private static OrderHeader header() {
        return OrderManager.getInstance().getOrderHeader();
    }

    /**
     * The newest order the server recorded for a client code. It throws with index -1 if the
     * client has none.
     */
    private static JSONObject lastOrder(ShopServer server, int client) {
        List<JSONObject> orders = server.orders(client);
        return orders.get(orders.size() - 1);
    }

    /** Luis at his card-only point, the cart filled, at the summary; gives the card checkout the app started. */
    private ShadowActivity.IntentForResult checkoutByCard(MainActivity main) {
        // This helper never changes the payment method, so the card method must already be the one
        // shown.
        FinalizePurchaseFragment summary = openSummary(main);
        assertEquals("Tarjeta", summary.payamentMethod.getText().toString());
        // The order is placed first and a payment session is requested after its reply. The
        // checkout activity only starts after both, hence the wait below.
        summary.getView().findViewById(R.id.finalize_purchase_final_btn).performClick();
        // peek leaves the started activity in the queue, so get on the next line can still take
        // it.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CheckoutActivity.class.getName(), payment.intent.getComponent().getClassName());
        return payment;
    }

    /**
     * Signs in, runs a full sync (null means it ended with no error code), selects client 100306
     * and puts two P1001 in the cart. startMain must follow, since no activity is created here.
     */
    private void fillLuisCardCart() {
        signIn("luis@hornosdelsur.es", "hornosur");
        assertNull(sync());
        CustomUser.saveSelectedClient(100306);
        putInCart("P1001", 2);
    }

    /** Runs the checkout stand-in on the app's intent and hands its answer back to MainActivity. */
    private static void pay(MainActivity main, ShadowActivity.IntentForResult payment) {
        // setup runs the checkout activity through its lifecycle on the app's intent, and
        // CheckoutStandIn.setPaid steers the result it sets. receiveResult then gives that code
        // and data to MainActivity, as if the checkout had finished.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, payment.intent).setup().get();
        shadowOf(main).receiveResult(payment.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
    }

    @Test
    public void theSummaryTakesADateAPaymentMethodAndACouponAndCashOnDeliveryEndsOnTheSuccessPage() throws Exception {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        putInCart("P1001", 2);
        putInCart("P2001", 1);
        MainActivity main = startMain();
        FinalizePurchaseFragment summary = openSummary(main);
        assertEquals("Calle Mayor 12", summary.deliveryPointAddress.getText().toString());

        // The date row starts the picker for a result. The picker is built on that intent, its
        // third row is chosen, and its result is handed back to MainActivity by hand.
        summary.getView().findViewById(R.id.finalize_purchase_date_layout).performClick();
        ShadowActivity.IntentForResult dates = shadowOf(main).getNextStartedActivityForResult();
        SelectDeliveryDateActivity picker = Robolectric.buildActivity(SelectDeliveryDateActivity.class, dates.intent).setup().get();
        row(picker.recyclerView, 2).performClick();
        picker.btnOk.performClick();
        shadowOf(main).receiveResult(dates.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The expected date is the third of the delivery point's dates, the same position as the
        // picker row clicked.
        String date = DeliveryPoint.findByCode(100201).datesOrEmpty().get(2);
        assertEquals(date, header().getDate());
        assertEquals(header().getFormattedDateWithDay(), summary.deliveryDate.getText().toString());

        // The payment row opens a list dialog. Item 1 sets VISA and item 0 sets COHAB, shown as
        // cash on delivery, as the asserts after each click check.
        summary.getView().findViewById(R.id.finalize_purchase_payament_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("VISA", header().getPaymentMethod());
        summary.getView().findViewById(R.id.finalize_purchase_payament_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("COHAB", header().getPaymentMethod());
        assertEquals("Pago a la entrega", summary.payamentMethod.getText().toString());

        // an unknown coupon is not taken, and the order is refused while it is typed
        summary.couponTxt.setText("NOPE");
        tap(summary, R.id.finalize_purchase_payment_validate_coupon_btn);
        // The validate button is still shown and no saving appears, so the coupon was not applied.
        assertEquals(View.VISIBLE, summary.validateCouponBtn.getVisibility());
        assertEquals(View.GONE, summary.totalSaveValue.getVisibility());
        tap(summary, R.id.finalize_purchase_final_btn);
        // The server's reasons come back as a list dialog, whose items are the messages.
        assertEquals(Arrays.asList("El cupón no es válido."), listedMessages());
        // The client still has two orders, so the refused attempt placed none.
        assertEquals(2, server.orders(100201).size());

        summary.couponTxt.setText("DESCUENTO5");
        tap(summary, R.id.finalize_purchase_payment_validate_coupon_btn);
        assertEquals(View.VISIBLE, summary.removeCupon.getVisibility());
        assertEquals("- 5.00 €", summary.totalSaveValue.getText().toString());
        // 69.60 - 5.00 + 12 charge, plus 10 % taxes
        assertEquals("84.26 €", summary.totalPrice.getText().toString());
        // Removing the coupon brings back the validate button and the undiscounted total: (69.60 +
        // 12) × 1.10 = 89.76.
        tap(summary, R.id.finalize_purchase_payment_iv_remove);
        assertEquals(View.VISIBLE, summary.validateCouponBtn.getVisibility());
        assertEquals("89.76 €", summary.totalPrice.getText().toString());
        // The coupon is applied again so that the order sent carries the 84.26 total.
        summary.couponTxt.setText("DESCUENTO5");
        tap(summary, R.id.finalize_purchase_payment_validate_coupon_btn);

        tap(summary, R.id.finalize_purchase_final_btn);
        PurchaseSucceedFragment success = (PurchaseSucceedFragment) content(main);
        JSONObject order = lastOrder(server, 100201);
        // A cash order is stored with status 1 at once, a status the card test only sees after
        // payment.
        assertEquals("1", order.getString("status"));
        assertEquals(date, order.getString("delivery_date"));
        assertEquals(84.26, order.getDouble("price"), 0.001);
        assertTrue(success.orderCodeTxt.getText().toString().endsWith(order.getString("number")));
        // After success the local cart lines are gone and the trolley badge is hidden.
        assertTrue(OrderLine.findAll().isEmpty());
        assertEquals(View.GONE, main.trolleyCountItems.getVisibility());
        // Back stays on the success page; only its home button leads to MainFragment.
        main.onBackPressed();
        assertTrue(content(main) instanceof PurchaseSucceedFragment);
        success.homeBtn.performClick();
        assertTrue(content(main) instanceof MainFragment);
    }

    /**
     * The server is cut only after the summary is open, so the cart's recheck still succeeded.
     * Only the order request fails.
     */
    @Test
    public void aCheckoutThatCannotReachTheServerSaysSoAndKeepsTheCart() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        putInCart("P1001", 3);
        MainActivity main = startMain();
        FinalizePurchaseFragment summary = openSummary(main);
        pointAtDeadServer();
        tap(summary, R.id.finalize_purchase_final_btn);
        // The failure shows the master data message for code 604, and the summary stays shown.
        assertEquals(MasterData.getErrorMessage("604"), shownMessage());
        assertTrue(content(main) instanceof FinalizePurchaseFragment);
        // The three units are still in the cart, so a failed send does not clear it.
        assertEquals(3, OrderLine.findByItemCodeAndPromotionCode("P1001", null).getQuantity());
    }

    @Test
    public void aCardPaymentLeavesTheOrderOpenWhileUnpaidAndEndsOnTheSuccessPageOncePaid() throws Exception {
        fillLuisCardCart();
        MainActivity main = startMain();
        // With the paid flag unset, the order is stored with status 3, the header gets no extra
        // info, the summary stays and the single cart line is kept.
        pay(main, checkoutByCard(main));
        JSONObject open = lastOrder(server, 100306);
        assertEquals("3", open.getString("status"));
        assertNull(header().getExtraInfo());
        assertTrue(content(main) instanceof FinalizePurchaseFragment);
        assertEquals(1, OrderLine.findAll().size());

        // With the paid flag set, a second checkout places a new order, which ends with status 1.
        CheckoutStandIn.setPaid(true);
        pay(main, checkoutByCard(main));
        await(() -> content(main) instanceof PurchaseSucceedFragment);
        List<JSONObject> orders = server.orders(100306);
        JSONObject paid = orders.get(orders.size() - 1);
        assertEquals("1", paid.getString("status"));
        assertEquals(open.toString(), orders.get(orders.size() - 2).toString()); // the unpaid one stays open
        assertTrue(OrderLine.findAll().isEmpty());
        // A sync after payment brings the paid order into local history exactly once, matched on
        // its server number as ref.
        assertNull(sync());
        assertEquals(1, Realm.getDefaultInstance().where(HistoryOrder.class).equalTo("ref", paid.getInt("number")).count());
    }

    @Test
    public void aPaymentSessionThatCannotBeHadSaysWhy() throws InterruptedException {
        fillLuisCardCart();
        MainActivity main = startMain();
        // Counts the client's orders so the loop below can tell when the new one has reached the
        // server.
        int placed = server.orders(100306).size();
        openSummary(main).getView().findViewById(R.id.finalize_purchase_final_btn).performClick();
        while (server.orders(100306).size() == placed) Thread.sleep(5); // its reply waits on the main looper
        pointAtDeadServer(); // so the session request that follows it fails
        // The failed session request shows the 604 message, and no checkout activity is started.
        assertEquals(MasterData.getErrorMessage("604"), awaitMessage());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aPaidPaymentThatCouldNotBeSentIsOfferedAgainAtTheNextStart() throws Exception {
        fillLuisCardCart();
        MainActivity main = startMain();
        ShadowActivity.IntentForResult payment = checkoutByCard(main);
        // Paid is set while the server is unreachable, so the paid result reaches the app but
        // cannot be sent on.
        CheckoutStandIn.setPaid(true);
        pointAtDeadServer();
        pay(main, payment);
        await(() -> DialogUtils.progressDialog == null);
        // The unsent payment leaves extra info on the header, and the server's order keeps status
        // 3.
        assertNotNull(header().getExtraInfo());
        assertEquals("3", lastOrder(server, 100306).getString("status"));

        // Taking the shared server and reloading the URLs points the app back at the live server,
        // as the next test's start would.
        ShopServer.shared();
        ServiceUrls.reload();
        // A fresh MainActivity finds the pending payment at start and asks with the adyen_message
        // text. The positive button resends the payment.
        MainActivity next = startMain();
        assertEquals(next.getString(R.string.adyen_message), shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> content(next) instanceof PurchaseSucceedFragment);
        assertEquals("1", lastOrder(server, 100306).getString("status"));
        // Once the payment is sent, the order has status 1 and the header's extra info is cleared.
        assertNull(header().getExtraInfo());
    }
}
