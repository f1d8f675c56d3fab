/*
 * Connects the product list's events to the host ToolbarController: login requests, opening a
 * product detail screen and refreshing the cart badge. When a cart change leaves no order lines,
 * it resets the order header totals inside a Realm write transaction first.
 */
package app.product.list;

import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;

import app.cart.OrderManager;
import app.product.list.ProductListAdapter.ProductListListener;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.List;

/**
 * Base of the product list screens; the toolbar listener may be null after detach, so every use is
 * checked.
 */
public abstract class BaseProductListFragment extends BaseFragment implements ProductListListener {
    @Override
    public void onLoginRequired() {
        if (listener != null) {
            listener.openLogin();
        }
    }

    @Override
    public void onProductSelected(String code) {
        ProductDetailMainFragment fragment = ProductDetailMainFragment.newInstance(code);
        if (listener != null) {
            listener.showFragment(fragment);
        }
    }

    @Override
    public void onCartChanged() {
        // Realm objects can only be changed inside a write transaction, so every header setter
        // runs between beginTransaction and commitTransaction, and the instance is closed after
        // commit. The lines are read again inside the transaction, and their total prices are
        // summed as BigDecimal into the no-taxes total.
        if (OrderLine.findAll().isEmpty()) {
            OrderHeader header = OrderManager.getInstance().getOrderHeader();
            // Reset the header amounts inside a write transaction.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            List<OrderLine> lines = OrderLine.findAll();
            header.setTotalPriceNoTaxes("0");
            header.setTotalTaxes("0");
            header.setTotalDiscount("0");
            header.setTotalCharge("0");
            header.setTotalPrice("0");
            BigDecimal amount = new BigDecimal("0");
            for (OrderLine line : lines) {
                amount = amount.add(line.getTotalPrice());
            }
            header.setTotalPriceNoTaxesFromDecimal(amount);
            realm.commitTransaction();
            realm.close();
        }
        // The badge is refreshed on every cart change, whether or not the header was reset.
        if (listener != null) {
            listener.refreshCartBadge(true);
        }
    }
}
