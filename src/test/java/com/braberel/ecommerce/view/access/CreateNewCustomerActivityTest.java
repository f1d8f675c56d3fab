/*
 * Follows a guest account from checkout to a real client. A guest registers, syncs, puts three of
 * P1001 in the cart and finalises the purchase, which starts CreateNewCustomerActivity for a
 * result. The form is submitted again and again to check each refusal in turn: empty fields, each
 * missing province, unchecked terms, and a tax id the server already knows. Once the form is
 * accepted, its result is handed back to MainActivity. That shows the success screen, and the user
 * becomes client 600001 with the order stored on the server.
 */
package com.braberel.ecommerce.view.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.purchase.FinalizePurchaseFragment;
import com.braberel.ecommerce.view.purchase.PurchaseSucceedFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.cart.DeliveryPointManager;
import app.common.ui.dialog.DialogUtils;
import server.ShopTest;

/** A guest's checkout: the new-customer form, the order for the new client, and signing in again. */
public class CreateNewCustomerActivityTest extends ShopTest {

    /**
     * The ten required text fields in form order. The test types only the first seven, the
     * delivery data; the last three, the billing data, are filled by the copy box, since all ten
     * errors clear after it is checked.
     */
    private static final int[] FIELDS = {R.id.new_customer_comercial_name, R.id.new_customer_bussines_name,
            R.id.new_customer_cif, R.id.new_customer_phone, R.id.new_customer_address, R.id.new_customer_CP,
            R.id.new_customer_city, R.id.new_customer_bill_address, R.id.new_customer_bill_CP, R.id.new_customer_bill_city};

    @Test
    public void aGuestFillsTheFormAndTheOrderGoesToTheNewClient() throws Exception {
        // Registration is called straight on the callback, without the sign-up screen, and it
        // finishes asynchronously, hence the wait.
        DeliveryPointManager.getInstance().authCallback.registerUser("Eva", "Luna", "eva@example.es", "p1", "28001");
        await(() -> CustomUser.findCurrent() != null);
        assertNull(sync());
        putInCart("P1001", 3);
        MainActivity main = startMain();
        openCart(main).finalizePurchaseBtn.performClick();
        ((FinalizePurchaseFragment) content(main)).getView().findViewById(R.id.finalize_purchase_final_btn).performClick();
        // The final button starts the form for a result. Its intent is used both to build the form
        // and, later, to deliver the form's result.
        ShadowActivity.IntentForResult form = shadowOf(main).getNextStartedActivityForResult();
        CreateNewCustomerActivity customer = Robolectric.buildActivity(CreateNewCustomerActivity.class, form.intent).setup().get();
        View root = customer.getWindow().getDecorView();

        // An empty submit flags all ten fields and also reports the missing province.
        customer.summitBtn.performClick();
        for (int id : FIELDS) {
            assertEquals("Campo obligatorio", error(root, id));
        }
        assertEquals("Elige una provincia", shownMessage());

        String[] texts = {"Bar Eva", "Bar Eva S.L.", "B99887766", "600000000", "Calle Luna 1", "28001", "Madrid"};
        for (int i = 0; i < texts.length; i++) {
            type(root, FIELDS[i], texts[i]);
        }
        customer.copyDeliveryData.setChecked(true);
        customer.acceptTerms.setChecked(true);
        customer.summitBtn.performClick();
        for (int id : FIELDS) {
            assertNull(error(root, id));
        }
        assertEquals("Elige una provincia", shownMessage());
        shadowOf(Looper.getMainLooper()).idle();
        customer.province.setSelection(2);
        customer.summitBtn.performClick();
        assertEquals("Elige una provincia", shownMessage()); // the billing province too
        customer.billProvince.setSelection(2);
        customer.acceptTerms.setChecked(false);
        customer.summitBtn.performClick();
        assertEquals("Debes aceptar las condiciones", shownMessage());
        // None of the refused submits changed the server: the account there is still a guest.
        assertTrue(server.user("eva@example.es").getBoolean("is_guest"));

        customer.acceptTerms.setChecked(true);
        type(root, R.id.new_customer_cif, "B12345678"); // already a customer's
        customer.summitBtn.performClick();
        // The server's refusal arrives asynchronously, and the progress dialog closing marks it.
        // The activity stays open so the tax id can be corrected.
        await(() -> DialogUtils.progressDialog == null);
        assertEquals(Arrays.asList("Ese CIF ya es cliente; añádalo con su código de cliente."), listedMessages());
        assertFalse(customer.isFinishing());

        type(root, R.id.new_customer_cif, "B99887766");
        customer.summitBtn.performClick();
        await(customer::isFinishing);
        // Robolectric does not carry results between activities built separately, so the form's
        // result is handed to MainActivity by hand.
        shadowOf(main).receiveResult(form.intent, shadowOf(customer).getResultCode(), shadowOf(customer).getResultIntent());
        assertTrue(content(main) instanceof PurchaseSucceedFragment);
        CustomUser user = CustomUser.findCurrent();
        assertFalse(user.isGuest());
        // The client number comes from the server, and the cart's order is sent under it with
        // status "1" and a quantity of three.
        assertEquals(600001, user.resolveClientId());
        JSONObject order = server.orders(600001).get(0);
        assertEquals("1", order.getString("status"));
        assertEquals(3, order.getJSONArray("products").getJSONObject(0).getInt("quantity"));
    }
}
