/*
 * Tests the profile edit screen in two passes. First, tapping OK with nothing edited finishes the
 * activity and shows no progress, so no request is made. Then an edited name is sent and checked
 * in four places: the success toast, the local current user, the server's record, and a freshly
 * built edit screen that reads the name back from the store.
 */
package com.braberel.ecommerce.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ShopTest;

public class UpdateUserDataActivityTest extends ShopTest {

    @Test
    public void noChangeClosesWithoutSendingAndAChangeIsSentStoredAndShownBack() throws Exception {
        signIn("ana@laespiga.es", "espiga2024");
        UpdateUserDataActivity edit = Robolectric.buildActivity(UpdateUserDataActivity.class).setup().get();
        // No field differs from the stored user, so the screen closes at once; the progress check
        // after it shows no save started.
        edit.btnOk.performClick();
        assertTrue(edit.isFinishing());
        assertFalse(progressShown());

        UpdateUserDataActivity change = Robolectric.buildActivity(UpdateUserDataActivity.class).setup().get();
        change.txtName.setText("Anita");
        change.btnOk.performClick();
        // The save completes asynchronously, so the test waits for the activity to finish before
        // it reads the toast and the stores.
        await(change::isFinishing);
        assertEquals(change.getString(R.string.update_user_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Anita", CustomUser.findCurrent().getName());
        assertEquals("Anita", server.user("ana@laespiga.es").getString("name"));
        // A new instance proves the stored name, not the old screen's field, now fills the form.
        assertEquals("Anita", Robolectric.buildActivity(UpdateUserDataActivity.class).setup().get().txtName.getText().toString());
    }
}
