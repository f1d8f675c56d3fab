/*
 * Checks that the identity screen shows the trade name and tax id of the delivery point picked as
 * the selected client. Sync must return null (success) so that point is stored. The selection is
 * saved before the activity is built, because the screen fills its fields from that selection when
 * it is created.
 */
package com.braberel.ecommerce.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braberel.ecommerce.model.CustomUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.ShopTest;

public class UpdateIdentifyDataActivityTest extends ShopTest {

    @Test
    public void showsTheSelectedPointsTradeNameAndTaxId() {
        signIn("luis@hornosdelsur.es", "hornosur");
        // A null from sync means it succeeded, so the client's data is now in the local store for
        // the selection below to find.
        assertNull(sync());
        CustomUser.saveSelectedClient(100306);
        UpdateIdentifyDataActivity identity = Robolectric.buildActivity(UpdateIdentifyDataActivity.class).setup().get();
        assertEquals("Hornos del Sur Triana", identity.txtComercialName.getText().toString());
        assertEquals("B87654321", identity.txtNif.getText().toString());
    }
}
