/*
 * Checks the cart screen's recommended products and its delivery point change. The test adds the
 * first recommended product from its row. It then picks another point on the map screen twice,
 * declining the confirmation once and accepting it once. The selected client must change only
 * after acceptance.
 */
package com.braberel.ecommerce.view.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.purchase.CartFragment;
import app.sync.data.SyncManager;
import server.ShopTest;

/** What the cart and the usual purchase share: recommended products and the delivery point. */
public class PurchaseFragmentTest extends ShopTest {

    /**
     * Clicks a button of the latest alert, then idles the main looper so the work its handler
     * posts runs before the asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecommendedProductGoesIntoTheCartAndThePointChangesOnlyAfterItsConfirmation() {
        signIn("luis@hornosdelsur.es", "hornosur");
        assertNull(sync());
        CustomUser.saveSelectedClient(100305);
        putInCart("P2005", 1);
        MainActivity main = startMain();
        CartFragment cart = openCart(main);
        assertEquals("Hornos del Sur S.L.", cart.deliveryPointName.getText().toString());

        assertEquals(5, cart.recommendedAdapter.getItemCount());
        View first = row(cart.recommendedProductRecyclerView, 0);
        first.performClick(); // shows its price and add button
        first.findViewById(R.id.recomended_products_cell_btn_add).performClick();
        // The first recommended product is P1001. The cart now holds it beside the P2005 line: two
        // products.
        assertEquals(1, OrderLine.findByItemCodeAndPromotionCode("P1001", null).getQuantity());
        assertEquals("2 productos", cart.numberOfproducts.getText().toString());
        // Waits for the presenter's recheck after the add to finish before the map is opened.
        await(() -> !cart.presenter.loading);

        cart.deliveryPointLayout.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        DeliveryPointMapActivity map = Robolectric.buildActivity(DeliveryPointMapActivity.class, picker.intent).setup().get();
        row(map.deliveryPointsRecyclerView, 1).performClick();
        map.btnOk.performClick();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        answer(DialogInterface.BUTTON_POSITIVE); // "No"
        assertEquals(100305, CustomUser.findCurrent().resolveClientId());

        // The same map result is delivered again, which brings up the confirmation a second time.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        answer(DialogInterface.BUTTON_NEGATIVE); // "Sí"
        // Accepting switches the client to the second row's point, 100306, and starts a sync. It
        // is awaited so it does not run into the next test.
        assertEquals(100306, CustomUser.findCurrent().resolveClientId());
        await(() -> !SyncManager.INSTANCE.isSyncing());
    }
}
