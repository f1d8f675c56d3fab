/*
 * Purchase screen built from the customer's usual orders. Each stored UsualOrder code is mapped to
 * a product, and codes with no matching product are dropped. Finishing moves to the cart only when
 * at least one order line exists; otherwise the user is shown a message. Each time the screen
 * resumes, it sets its toolbar, the item adapter's flags, and hides the accumulated total.
 */
package app.purchase;

import android.view.View;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.UsualOrder;
import com.braberel.ecommerce.view.purchase.PurchaseFragment;

import app.common.ui.dialog.DialogUtils;
import app.product.list.ProductItem;
import app.view.main.ToolbarController;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public class UsualPurchaseFragment extends PurchaseFragment {

    @Override
    public List<ProductItem> getPurchaseItems() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm returns detached objects, so the list stays readable after the Realm
        // instance is closed on the next line.
        List<UsualOrder> usualOrders = realm.copyFromRealm(realm.where(UsualOrder.class).findAll());
        realm.close();
        List<ProductItem> usualProducts = new ArrayList<>();

        for (UsualOrder usualOrder : usualOrders) {
            // Products whose code has no match are left out, so the list can be shorter than the
            // number of usual orders.
            Product product = Product.findDetachedByCode(usualOrder.getCode());

            if (product != null) {
                usualProducts.add(product);
            }
        }

        return usualProducts;
    }

    @Override
    public void finalizePurchase() {
        // With at least one order line the cart fragment is opened. With none, a message asks for
        // products.
        if (!OrderLine.findAll().isEmpty()) {
            if (listener != null) {
                listener.showFragment(new CartFragment());
            }
        } else {
            String emptyTrolleyMsg = getString(R.string.usual_purchase_trolley_need_products);

            DialogUtils.showMessage(getContext(), emptyTrolleyMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = getResources().getString(R.string.usual_purchase_title);

        if (listener != null) {
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);
        }

        // Reset on every resume: no remove icon, and quantities go through the editable path.
        this.purchaseItemAdapter.showRemoveButton = false;
        this.purchaseItemAdapter.quantityEditable = true;

        totalAccumlated.setVisibility(View.GONE);
    }
}
