/*
 * Tests the password reset screen, both started from the sign-in page and on its own. A known
 * email is sent to the server and the screen finishes; its result, handed back to MainAccess,
 * brings a confirmation toast. A malformed email is refused on the form. An unknown one shows the
 * server's USR003 message and leaves the screen open.
 */
package com.braberel.ecommerce.view.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ShopTest;

public class RememberPasswordTest extends ShopTest {

    @Test
    public void resetForAKnownEmailReturnsToSignIn() throws Exception {
        MainAccess access = Robolectric.buildActivity(MainAccess.class).setup().get();
        access.findViewById(R.id.loginRememberPassword).performClick();
        // The reset screen is started for a result, so its intent is kept both to build that
        // screen and to deliver its result later.
        ShadowActivity.IntentForResult started = shadowOf(access).getNextStartedActivityForResult();
        RememberPassword reset = Robolectric.buildActivity(RememberPassword.class, started.intent).setup().get();
        type(reset.getWindow().getDecorView(), R.id.remember_password_email_layout, "ana@laespiga.es");
        reset.mBtnOk.performClick();
        await(reset::isFinishing);
        assertEquals("ana@laespiga.es", server.resetRequests().get(0).getString("email"));

        // Robolectric does not pass results between activities built separately, so the result is
        // handed over by hand; idling then lets the toast appear.
        shadowOf(access).receiveResult(started.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(access.getString(R.string.remember_password_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetRefusesAMalformedEmailOnTheFormAndShowsTheRefusalOfAnUnknownOne() {
        RememberPassword reset = Robolectric.buildActivity(RememberPassword.class).setup().get();
        View root = reset.getWindow().getDecorView();
        type(root, R.id.remember_password_email_layout, "ana.laespiga.es");
        reset.mBtnOk.performClick();
        // The malformed address is refused on the form, so no progress dialog opens.
        assertEquals(reset.getString(R.string.access_error_email), error(root, R.id.remember_password_email_layout));
        assertFalse(progressShown());

        type(root, R.id.remember_password_email_layout, "nadie@laespiga.es");
        reset.mBtnOk.performClick();
        await(() -> MasterData.getErrorMessage("USR003").equals(shownMessage()));
        assertFalse(reset.isFinishing());
        // No reset request is recorded for either address.
        assertTrue(server.resetRequests().isEmpty());
    }
}
