/*
 * Covers the password change screen, both when the profile edit screen starts it and on its own.
 * In the happy path, the change screen is built from the intent the edit screen launched for a
 * result. Its result is fed back by hand, and only then does OK on the edit screen send the new
 * password. The refusal test checks which input layout carries which error for a wrong current
 * password, an empty new one, and two new ones that differ.
 */
package com.braberel.ecommerce.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.ShopTest;

public class UpdateUserPasswordActivityTest extends ShopTest {

    @Before
    public void signInAsAna() {
        signIn("ana@laespiga.es", "espiga2024");
    }

    /**
     * Fills the current, new and repeated layouts in that order, then taps OK. Views are found by
     * id under the given root, so any window holding this form works.
     */
    private static void enter(View root, String current, String next, String repeated) {
        type(root, R.id.update_user_password_actual_layout, current);
        type(root, R.id.update_user_password_new_layout, next);
        type(root, R.id.update_user_password_repeated_layout, repeated);
        root.findViewById(R.id.update_user_password_ok_btn).performClick();
    }

    @Test
    public void aGoodPasswordIsHandedBackToTheEditScreenWhichSendsIt() {
        UpdateUserDataActivity edit = Robolectric.buildActivity(UpdateUserDataActivity.class).setup().get();
        edit.modifyPassword.performClick();
        // The edit screen starts the change screen for a result; the recorded intent is reused
        // both to build it and to return its result.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        UpdateUserPasswordActivity change = Robolectric.buildActivity(UpdateUserPasswordActivity.class, started.intent).setup().get();
        enter(change.getWindow().getDecorView(), "espiga2024", "harina1", "harina1");
        assertTrue(change.isFinishing());

        // Robolectric does not deliver activity results by itself. The change screen's code and
        // data are handed back here, and without that the edit screen would have no new password
        // to send.
        shadowOf(edit).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        edit.btnOk.performClick();
        await(edit::isFinishing);
        // The local user holds the new password only after the edit screen's save has finished.
        assertEquals("harina1", CustomUser.findCurrent().getPassword());
        assertNull(sync()); // the server signs in with the new password
    }

    @Test
    public void aWrongCurrentPasswordAnEmptyNewOneOrTwoThatDifferAreRefused() {
        UpdateUserPasswordActivity change = Robolectric.buildActivity(UpdateUserPasswordActivity.class).setup().get();
        View root = change.getWindow().getDecorView();
        String empty = change.getString(R.string.error_empty_field);
        String differ = change.getString(R.string.error_password_not_mach);

        // A wrong current password is flagged with the mismatch message, not a separate one. The
        // empty new field gets the empty-field error.
        enter(root, "wrong", "", "");
        assertEquals(differ, error(root, R.id.update_user_password_actual_layout));
        assertEquals(empty, error(root, R.id.update_user_password_new_layout));

        // With the right current password that error clears. Only the repeated field flags the
        // mismatch, and the screen stays open because validation failed.
        enter(root, "espiga2024", "a", "b");
        assertNull(error(root, R.id.update_user_password_actual_layout));
        assertEquals(differ, error(root, R.id.update_user_password_repeated_layout));
        assertFalse(change.isFinishing());
    }
}
