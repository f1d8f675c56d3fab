/*
 * Drives the sign-in and sign-up pages of MainAccess against the test server. A fresh activity is
 * built before each test. logIn fills both sign-in fields and clicks. openSignUp moves the pager
 * to the second page and, if asked, switches to the new-customer form. Success shows as the
 * activity finishing and a current user stored on the device. Refusals show as field errors or a
 * message, with no progress dialog when the form itself refused.
 */
package com.braberel.ecommerce.view.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.purchase.DeliveryPointMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.sync.data.SyncManager;
import io.realm.Realm;
import server.ShopTest;

/** Sign in (LoginFragment) and sign up (SignInFragment), driven on their host MainAccess. */
public class MainAccessTest extends ShopTest {
    /**
     * Rebuilt by open() before every test; root is its decor view, and fields are found in it by
     * id.
     */
    private MainAccess access;
    private View root;

    @Before
    public void open() {
        access = Robolectric.buildActivity(MainAccess.class).setup().get();
        root = access.getWindow().getDecorView();
    }

    private void logIn(String email, String password) {
        type(root, R.id.loginEmailLayout, email);
        type(root, R.id.loginPasswordLayout, password);
        access.findViewById(R.id.loginButton).performClick();
    }

    private void openSignUp(boolean newCustomer) {
        access.mViewPager.setCurrentItem(1);
        // The page change settles on the main looper, so the looper is idled before the form's
        // views are used.
        shadowOf(Looper.getMainLooper()).idle();
        if (newCustomer) {
            access.findViewById(R.id.sigin_no_customer).performClick();
        }
    }

    @Test
    public void signInWithOnePointTakesItAndSyncs() {
        ((CheckBox) access.findViewById(R.id.login_remain_checkbox)).setChecked(true);
        // With the remain box checked, the user ends up remembered. This account has a single
        // delivery point, so it is taken without a picker.
        logIn("ana@laespiga.es", "espiga2024");
        await(access::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(access).getResultCode());
        CustomUser user = CustomUser.findCurrent();
        assertEquals("Ana", user.getName());
        assertEquals(100201, user.getSelectedClientId());
        assertTrue(user.isRemembered());
        // Sign-in also starts a sync, and the test waits until it ends with products stored.
        await(() -> !SyncManager.INSTANCE.isSyncing() && Realm.getDefaultInstance().where(Product.class).count() > 0);
    }

    @Test
    public void signInWithSeveralPointsTakesTheOneChosenInThePicker() {
        logIn("luis@hornosdelsur.es", "hornosur");
        // An account with two points starts the picker for a result instead of finishing.
        await(() -> shadowOf(access).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(access).getNextStartedActivityForResult();
        assertEquals(DeliveryPointMapActivity.class.getName(), picker.intent.getComponent().getClassName());
        DeliveryPointMapActivity map = Robolectric.buildActivity(DeliveryPointMapActivity.class, picker.intent).setup().get();
        row(map.deliveryPointsRecyclerView, 1).performClick(); // the points come in the server's order: 100305, 100306
        map.btnOk.performClick();
        // The picker's result is handed back by hand, which lets sign-in finish with the chosen
        // point.
        shadowOf(access).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        await(access::isFinishing);
        assertEquals(100306, CustomUser.findCurrent().getSelectedClientId());
    }

    @Test
    public void signInRefusesBadFieldsWithoutSendingAndShowsTheServersRefusal() {
        // A malformed email and an empty password are both flagged before anything is sent, so no
        // progress dialog appears.
        logIn("ana@laespiga", "");
        assertEquals(access.getString(R.string.access_error_email), error(root, R.id.loginEmailLayout));
        assertEquals(access.getString(R.string.error_empty_field), error(root, R.id.loginPasswordLayout));
        assertFalse(progressShown());

        // A wrong password passes the form, so the email error clears. The server's refusal then
        // shows as a message, no user is stored, and the screen stays open.
        logIn("ana@laespiga.es", "wrong");
        assertNull(error(root, R.id.loginEmailLayout));
        await(() -> access.getString(R.string.access_error_unauthorized).equals(shownMessage()));
        assertNull(CustomUser.findCurrent());
        assertFalse(access.isFinishing());
    }

    @Test
    public void signUpAsExistingCustomerTakesTheCustomersPoint() throws Exception {
        openSignUp(false);
        type(root, R.id.europCustomerCodeLayout, "10041000000"); // digits past a customer code's range
        type(root, R.id.europCustomerCIFLayout, "b11223344");
        type(root, R.id.europCustomerNameLayout, "Marta");
        type(root, R.id.europCustomerLastNameLayout, "Gil");
        type(root, R.id.europCustomerEmailLayout, "marta@cafecentral.es");
        type(root, R.id.europCustomerPasswordLayout, "cafe1");
        type(root, R.id.europCustomerRepeatedPasswordLayout, "cafe1");
        ((CheckBox) access.findViewById(R.id.europCustomerCheckConditions)).setChecked(true);
        access.findViewById(R.id.sigin_button).performClick();
        // The over-long code is refused on the form even though every other field is valid.
        assertEquals(access.getString(R.string.access_error_code), error(root, R.id.europCustomerCodeLayout));
        type(root, R.id.europCustomerCodeLayout, "100410");
        access.findViewById(R.id.sigin_button).performClick();
        await(access::isFinishing);
        assertEquals(100410, CustomUser.findCurrent().getSelectedClientId());
        // The server links the new account to that single point, which reads back as a one-element
        // list.
        assertEquals("[100410]", server.user("marta@cafecentral.es").get("points").toString());
    }

    @Test
    public void signUpAsNewCustomerMakesAGuestAccount() {
        openSignUp(true);
        type(root, R.id.new_customer_name_layout, "Eva");
        type(root, R.id.new_customer_lastname_layout, "Luna");
        type(root, R.id.new_customer_email_layout, "eva@example.es");
        type(root, R.id.new_customer_password_layout, "p1");
        type(root, R.id.new_customer_repeated_password_layout, "p1");
        type(root, R.id.new_customer_CP_layout, "28001");
        ((CheckBox) access.findViewById(R.id.new_customer_check_conditions)).setChecked(true);
        access.findViewById(R.id.sigin_button).performClick();
        await(access::isFinishing);
        CustomUser user = CustomUser.findCurrent();
        assertEquals("eva@example.es", user.getEmail());
        // A sign-up without a customer code produces a guest, and the account also exists on the
        // server.
        assertTrue(user.isGuest());
        assertNotNull(server.user("eva@example.es"));
    }

    @Test
    public void signUpFormsRefuseEmptyFieldsDifferentPasswordsANonNumericCodeAndUncheckedConditions() {
        String empty = access.getString(R.string.error_empty_field);
        String differ = access.getString(R.string.error_password_not_mach);
        String conditions = access.getString(R.string.access_error_check_box);

        openSignUp(false);
        // One submit checks several rules at once: a code with a letter, an empty tax id, unequal
        // passwords and unchecked conditions each produce their own error.
        type(root, R.id.europCustomerCodeLayout, "10041a");
        type(root, R.id.europCustomerPasswordLayout, "a");
        type(root, R.id.europCustomerRepeatedPasswordLayout, "b");
        access.findViewById(R.id.sigin_button).performClick();
        assertEquals(access.getString(R.string.access_error_code), error(root, R.id.europCustomerCodeLayout));
        assertEquals(empty, error(root, R.id.europCustomerCIFLayout));
        assertEquals(differ, error(root, R.id.europCustomerRepeatedPasswordLayout));
        assertEquals(conditions, shownMessage());

        openSignUp(true);
        type(root, R.id.new_customer_password_layout, "a");
        type(root, R.id.new_customer_repeated_password_layout, "b");
        access.findViewById(R.id.sigin_button).performClick();
        assertEquals(empty, error(root, R.id.new_customer_CP_layout));
        // On the new-customer form, the password mismatch is shown on the first password field;
        // the other form marks the repeated one.
        assertEquals(differ, error(root, R.id.new_customer_password_layout));
        assertEquals(conditions, shownMessage());
        assertFalse(progressShown());
    }
}
