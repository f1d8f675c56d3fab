/*
 * Checks the account screen, opened from the drawer of a freshly built MainActivity. For a user
 * with two delivery points, it checks the shown user, name and tax id. Choosing another point from
 * the list asks for confirmation, and confirming switches the point and loads that point's order
 * history. A guest sees none of the point section. Dialog answers are clicked on the latest alert
 * dialog, and the main looper is idled so their handlers run.
 */
package com.braberel.ecommerce.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.cart.DeliveryPointManager;
import io.realm.Realm;
import server.ShopTest;

/** My account, opened from the drawer of MainActivity. */
public class MainAccountFragmentTest extends ShopTest {
    private MainActivity main;

    /**
     * Keeps the activity in main, so a test can later inspect the activities it starts.
     */
    private MainAccountFragment openMyAccount() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNavigationView.getHeaderView(0).findViewById(R.id.header_menu_my_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainAccountFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheUserAndPointAndTakesAnotherPointAfterConfirmation() {
        signIn("luis@hornosdelsur.es", "hornosur");
        assertNull(sync());
        // Point 100305 is selected explicitly, so the test starts from a known point.
        CustomUser.saveSelectedClient(100305);
        MainAccountFragment account = openMyAccount();
        assertEquals("Luis", account.txtUserName.getText().toString());
        assertEquals("Hornos del Sur Centro", account.txtComercialName.getText().toString());
        assertEquals("B87654321", account.txtNif.getText().toString());
        assertEquals(2, account.deliveryPointsAdapter.getItemCount());

        // Clicking the second row asks first; declining leaves 100305 selected.
        row(account.deliveryPointsRecyclerView, 1).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // "No"
        assertEquals(100305, CustomUser.findCurrent().getSelectedClientId());
        row(account.deliveryPointsRecyclerView, 1).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE); // "Sí"
        assertEquals(100306, CustomUser.findCurrent().getSelectedClientId());
        assertEquals("Hornos del Sur Triana", account.txtComercialName.getText().toString());
        // Switching the point also fetches the order history of 100306, which arrives
        // asynchronously.
        await(() -> Realm.getDefaultInstance().where(HistoryOrder.class).equalTo("client", 100306).count() > 0);

        account.btnEditUserData.performClick();
        assertEquals(UpdateUserDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestDoesNotSeeThePoints() throws Exception {
        // The guest is registered straight through the callback, which finishes asynchronously.
        DeliveryPointManager.getInstance().authCallback.registerUser("Eva", "Luna", "eva@example.es", "p1", "28001");
        await(() -> CustomUser.findCurrent() != null);
        MainAccountFragment account = openMyAccount();
        assertEquals("Eva", account.txtUserName.getText().toString());
        // All three parts of the point section are GONE, which also frees their space in the
        // layout.
        assertEquals(View.GONE, account.txtDeliveryPointTitle.getVisibility());
        assertEquals(View.GONE, account.btnAddDeliveryPoint.getVisibility());
        assertEquals(View.GONE, account.deliveryPointsRecyclerView.getVisibility());
    }
}
