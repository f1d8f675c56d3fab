/*
 * Exercises CartFragment inside MainActivity against the test server: after sign-in and sync,
 * lines are put in the cart, the cart is opened and its rows, counts and totals are read from the
 * fragment's fields and views. Changes go through the row views (units picker, remove button,
 * confirmation dialog), and many of them start a server recheck whose end the tests wait for
 * through presenter.loading. The cases cover quantity changes and removals, stock corrections with
 * their messages, leaving the cart mid-recheck, the order minimum, promotions kept whole and
 * products gone from the catalogue.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.PromotionItem;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.purchase.FinalizePurchaseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.cart.OrderManager;
import io.realm.Realm;
import server.ShopTest;

/** The cart, opened from the trolley of MainActivity. */
public class CartFragmentTest extends ShopTest {

    /**
     * Reads the text of a TextView inside a recycler row by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLinesAndTotalsAndFollowsAQuantityChangeAndARemoval() {
        signIn("ana@laespiga.es", "espiga2024");
        // sync gives null when it succeeds; the catalogue and prices these checks rely on come
        // from it.
        assertNull(sync());
        putInCart("P1001", 2);
        putInCart("P2001", 1);
        MainActivity main = startMain();
        CartFragment cart = openCart(main);
        assertEquals(2, cart.purchaseItemAdapter.getItemCount());
        assertEquals("2 productos", cart.numberOfproducts.getText().toString());
        assertEquals("69.60 €", cart.purchasePrice.getText().toString());
        View first = row(cart.usualPurchaseProductRecyclerView, 0);
        assertEquals("2", text(first, R.id.product_cell_product_units));

        // Tapping the units area opens the quantity picker, in which pickUnits chooses 3.
        first.findViewById(R.id.product_cell_product_units_layout).performClick();
        pickUnits(main, 3);
        // Read through OrderManager, so the stored line, not just the view, must hold 3.
        assertEquals(3, OrderManager.getInstance().findLine(cart.purchaseItemAdapter.items.get(0)).getQuantity());
        assertEquals("91.20 €", cart.purchasePrice.getText().toString());

        row(cart.usualPurchaseProductRecyclerView, 1).findViewById(R.id.product_iv_remove).performClick();
        // Removing the second row deletes its OrderLine at once; the label turns singular and the
        // total falls to the 64.80 of three P1001 units.
        assertEquals(1, OrderLine.findAll().size());
        assertEquals("1 producto", cart.numberOfproducts.getText().toString());
        assertEquals("64.80 €", cart.purchasePrice.getText().toString());
        // The removal also starts a recheck; waiting lets the test end with no request in flight.
        await(() -> !cart.presenter.loading);
    }

    @Test
    public void theServerRecheckReplacesTheLinesItCorrectsAndSaysWhy() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        // Five asked for but three in stock, so the recheck made when the cart opens lowers the
        // line to 3.
        putInCart("P3001", 5); // 3 in stock
        putInCart("P1001", 2);
        CartFragment cart = openCart(startMain());
        // The reason for the correction shows as one listed message naming the product.
        assertEquals(Arrays.asList("No hay stock suficiente de Tarta de queso 1,2 kg"), listedMessages());
        assertEquals(3, OrderLine.findByItemCodeAndPromotionCode("P3001", null).getQuantity());
        assertEquals(2, OrderLine.findByItemCodeAndPromotionCode("P1001", null).getQuantity());
        // The corrected line is the first row, and its units view already shows the new quantity.
        assertEquals("3", text(row(cart.usualPurchaseProductRecyclerView, 0), R.id.product_cell_product_units));
    }

    @Test
    public void aRecheckAnsweredAfterTheCartIsLeftStillEnds() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        putInCart("P1001", 2);
        putInCart("P2001", 1);
        MainActivity main = startMain();
        CartFragment cart = openCart(main);
        // Removing a line sends a recheck; going back right after leaves the cart before the reply
        // arrives.
        row(cart.usualPurchaseProductRecyclerView, 1).findViewById(R.id.product_iv_remove).performClick(); // sends a recheck
        main.onBackPressed(); // before its reply
        // Once the cart is left, presenter.view is null, so the late reply has no view to update,
        // yet loading must still turn false.
        assertNull(cart.presenter.view);
        await(() -> !cart.presenter.loading);
    }

    @Test
    public void finalizingIsRefusedBelowThePointsMinimumUntilTheCartReachesItAndAnEmptyCartCannotBeFinalized() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        putInCart("P2005", 1); // 14.40 + 12 charge + taxes = 29.04; the minimum is 60
        MainActivity main = startMain();
        CartFragment cart = openCart(main);
        // The total is below the 60 € minimum, so the button only shows a message and the cart
        // stays on screen.
        cart.finalizePurchaseBtn.performClick();
        assertEquals("El pedido mínimo es de 60 €", shownMessage());
        assertTrue(content(main) instanceof CartFragment);

        row(cart.usualPurchaseProductRecyclerView, 0).findViewById(R.id.product_cell_product_units_layout).performClick();
        pickUnits(main, 5); // 72.00 + 12 + taxes = 92.40
        // Wait for the recheck after the change so the button judges the new total.
        await(() -> !cart.presenter.loading);
        cart.finalizePurchaseBtn.performClick();
        assertTrue(content(main) instanceof FinalizePurchaseFragment);

        // Back from the finalize screen; the wait lets any recheck end before the row is removed.
        main.onBackPressed();
        await(() -> !cart.presenter.loading);
        row(cart.usualPurchaseProductRecyclerView, 0).findViewById(R.id.product_iv_remove).performClick();
        assertTrue(OrderLine.findAll().isEmpty());
        // With no lines left the finalize button is disabled, which is what keeps an empty cart
        // from being finalized.
        assertFalse(cart.finalizePurchaseBtn.isEnabled());
    }

    @Test
    public void aPromotionKeepsItsLinesThroughTheRecheckAndGoesOnlyWholeAfterConfirmation() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        OrderManager.getInstance().applyPromotion(Promotion.findByCode("PR01")); // 2 croissant, 1 napolitanas
        putInCart("P3001", 5); // 3 in stock: the server corrects the order
        MainActivity main = startMain();
        CartFragment cart = openCart(main);
        assertEquals(Arrays.asList("No hay stock suficiente de Tarta de queso 1,2 kg"), listedMessages());
        // Four PromotionItem rows, the number synced, show the correction did not create them
        // again.
        assertEquals(4, Realm.getDefaultInstance().where(PromotionItem.class).count()); // the synced ones, none made again
        assertEquals(3, OrderLine.findAll().size());
        OrderLine croissants = OrderLine.findByItemCodeAndPromotionCode("P2001", "PR01");
        // Open Realm instances are counted around the lookup to check findByOrderLine leaves none
        // open.
        int open = openRealms();
        assertEquals("P2001", PromotionItem.findByOrderLine(croissants).getProductCode());
        assertEquals(open, openRealms());
        assertEquals(2, OrderLine.findByItemCodeAndPromotionCode("P2001", "PR01").getQuantity());
        assertEquals(1, OrderLine.findByItemCodeAndPromotionCode("P2002", "PR01").getQuantity());
        // Three rows: the corrected P3001 line and the two promotion lines.
        assertEquals(3, cart.purchaseItemAdapter.getItemCount());

        // Row 1 belongs to the promotion, so removing it asks for confirmation, since the
        // promotion goes only whole.
        View croissant = row(cart.usualPurchaseProductRecyclerView, 1);
        assertEquals("2", text(croissant, R.id.product_cell_product_units));
        croissant.findViewById(R.id.product_iv_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "No"
        // Declining keeps all three lines.
        assertEquals(3, OrderLine.findAll().size());
        croissant.findViewById(R.id.product_iv_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Sí"
        await(() -> !cart.presenter.loading);
        // Confirming removes both promotion lines together, leaving only P3001 in storage and in
        // the list.
        assertEquals(1, OrderLine.findAll().size());
        assertEquals(1, cart.purchaseItemAdapter.getItemCount());
    }

    @Test
    public void aLineWhoseProductLeftTheCatalogueIsDropped() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        putInCart("P1001", 2);
        putInCart("P2005", 1);
        // Deletes the product straight from Realm, so the cart holds a line whose product no
        // longer exists.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Product.findByCode("P2005").deleteFromRealm();
        realm.commitTransaction();
        CartFragment cart = openCart(startMain());
        // Opening the cart drops that line from both the list and storage, leaving only P1001.
        assertEquals(1, cart.purchaseItemAdapter.getItemCount());
        assertEquals(1, OrderLine.findAll().size());
        assertEquals("P1001", OrderLine.findAll().get(0).getItemCode());
    }
}
