/*
 * Opens the usual purchase from its home tile after sign-in and sync, then checks its list, adding
 * a product with the row's add button, setting units with the picker, the refusal of a quantity
 * beyond stock and the finalize button. Cart writes are checked through OrderLine lookups inside
 * await, since row actions complete asynchronously; finalizing with lines opens CartFragment,
 * whose recheck is awaited.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainActivity;

import org.junit.Test;

import app.product.list.ProductItem;
import server.ShopTest;

/** The usual purchase, opened from its tile on the home screen. */
public class UsualPurchaseFragmentTest extends ShopTest {

    @Test
    public void theUsualProductsShowAndTheirCheckedQuantitiesGoIntoTheCart() {
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        MainActivity main = startMain();
        main.findViewById(R.id.fragment_main_usual_purchase).performClick();
        UsualPurchaseFragment usual = (UsualPurchaseFragment) content(main);
        // the products of the client's past orders, the most ordered first
        assertEquals(4, usual.purchaseItemAdapter.getItemCount());
        ProductItem bread = usual.purchaseItemAdapter.items.get(0);
        assertEquals("P1001", bread.getReference());
        // With nothing in the cart yet, finalizing is refused with a message rather than opening
        // the cart.
        usual.finalizePurchaseBtn.performClick();
        assertEquals("Añade productos al carrito", shownMessage());

        row(usual.usualPurchaseProductRecyclerView, 0).findViewById(R.id.product_cell_btn_add).performClick();
        // The add button stores the line asynchronously, so the test polls until it exists.
        await(() -> OrderLine.findByItemCodeAndPromotionCode("P1001", null) != null);
        row(usual.usualPurchaseProductRecyclerView, 0).findViewById(R.id.product_cell_product_units_layout).performClick();
        pickUnits(main, 4);
        await(() -> OrderLine.findByItemCodeAndPromotionCode("P1001", null).getQuantity() == 4);
        assertEquals("4", ((android.widget.TextView) row(usual.usualPurchaseProductRecyclerView, 0)
                .findViewById(R.id.product_cell_product_units)).getText().toString());
        // more than the 120 in stock is refused
        row(usual.usualPurchaseProductRecyclerView, 0).findViewById(R.id.product_cell_product_units_layout).performClick();
        // 500 is beyond the 120 in stock, so the change is refused with a message and the line
        // keeps its 4 units.
        pickUnits(main, 500);
        await(() -> "No hay stock suficiente".equals(shownMessage()));
        assertEquals(4, OrderLine.findByItemCodeAndPromotionCode("P1001", null).getQuantity());

        // Now that the cart has a line, finalizing opens CartFragment instead of showing a
        // message.
        usual.finalizePurchaseBtn.performClick();
        CartFragment cart = (CartFragment) content(main);
        await(() -> !cart.presenter.loading);
    }
}
