/*
 * Exercises the delivery point picker activity for a stored user with a selected client, against
 * the test shop server. add opens the add dialog, types a customer code and a tax id, and submits;
 * edit opens the edit dialog of one row. The tests follow the adapter count and the server's list
 * of points through an add and a delete, and they check how bad input is refused.
 */
package com.braberel.ecommerce.view.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.ShopTest;

/** Delivery points (add, edit, delete) on the picker; choosing one is driven in MainAccessTest. */
public class DeliveryPointMapActivityTest extends ShopTest {
    private DeliveryPointMapActivity map;

    @Before
    public void openAsLuis() {
        storeUser("luis@hornosdelsur.es", "hornosur", 100305);
        assertNull(sync());
        CustomUser.saveSelectedClient(100305);
        map = Robolectric.buildActivity(DeliveryPointMapActivity.class).setup().get();
    }

    /**
     * Returns the dialog, which may still be open, so callers can check whether a refusal kept it
     * showing.
     */
    private Dialog add(String code, String taxId) {
        map.addNewDeliveryPoint.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add.getWindow().getDecorView(), R.id.add_delivery_point_customer_edit, code);
        type(add.getWindow().getDecorView(), R.id.add_delivery_point_cif_edit, taxId);
        add.findViewById(R.id.add_delivery_point_layout).performClick();
        return add;
    }

    private Dialog edit(int position) {
        row(map.deliveryPointsRecyclerView, position).findViewById(R.id.my_account_delivery_cell_edit_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addEditAndDeleteAPoint() throws Exception {
        Dialog add = add("100410", "B11223344");
        await(() -> !add.isShowing());
        // The list starts with two points, and a successful add closes the dialog and makes three.
        assertEquals(3, map.pointsAdapter.getItemCount());

        Dialog edit = edit(2);
        assertEquals(DeliveryPoint.findByCode(100410).addressOrEmpty(),
                ((TextView) edit.findViewById(R.id.edit_delivery_point_dialog_address_1)).getText().toString());
        // Deleting removes the local record and the adapter row, and the server's user record then
        // keeps only the two original points.
        edit.findViewById(R.id.edit_delivery_point_dialog_delete).performClick();
        await(() -> !edit.isShowing());
        assertNull(DeliveryPoint.findByCode(100410));
        assertEquals(2, map.pointsAdapter.getItemCount());
        assertEquals("[100305,100306]", server.user("luis@hornosdelsur.es").get("points").toString());
    }

    @Test
    public void addRefusesAnEmptyFieldAndAnUnknownCustomerAndTheSelectedPointHasNoDelete() {
        Dialog add = add("100410", "");
        // An empty tax id is refused locally with the form's error; a tax id the server does not
        // know gets the message MasterData holds for DP001, and the dialog stays open with the
        // list unchanged.
        assertEquals(map.getString(R.string.add_delivery_point_error_message), shownMessage());
        type(add.getWindow().getDecorView(), R.id.add_delivery_point_cif_edit, "B00000000");
        add.findViewById(R.id.add_delivery_point_layout).performClick();
        await(() -> MasterData.getErrorMessage("DP001").equals(shownMessage()));
        assertTrue(add.isShowing());
        assertEquals(2, map.pointsAdapter.getItemCount());
        add("10041000000", "B11223344"); // digits past a customer code's range
        assertEquals(map.getString(R.string.add_delivery_point_error_message), shownMessage());

        // Row 0 is the selected point, and its edit dialog hides the delete button.
        assertEquals(View.GONE, edit(0).findViewById(R.id.edit_delivery_point_dialog_delete).getVisibility());
    }
}
