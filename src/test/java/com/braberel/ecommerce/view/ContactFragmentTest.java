/*
 * Drives the contact form end to end against the test server. The test signs in and opens the form
 * from the drawer menu. It then checks that a missing message is refused before anything is sent.
 * A filled form reaches the server with the topic as its subject and the user's email, and the
 * form clears afterwards. Finally the phone row starts a dial intent.
 */
package com.braberel.ecommerce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.braberel.ecommerce.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ShopTest;

/** The contact form, opened from the drawer of MainActivity. */
public class ContactFragmentTest extends ShopTest {

    @Test
    public void anEmptyFieldIsRefusedAndAFilledFormIsSentAcknowledgedAndCleared() throws Exception {
        signIn("ana@laespiga.es", "espiga2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.menu_item_contact, 0);
        // The menu action swaps the fragment through the main looper, so the looper is idled
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ContactFragment contact = (ContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        View root = contact.getView();
        // The name field is filled in beforehand from the signed-in user.
        assertEquals("Ana", contact.nameLayout.getEditText().getText().toString());

        type(root, R.id.contact_topic, "Pedido");
        contact.sendButton.performClick();
        // Only the empty message field is flagged; the typed topic passes, and no progress dialog
        // opens because nothing was sent.
        assertNull(error(root, R.id.contact_topic));
        assertEquals(main.getString(R.string.error_empty_field), error(root, R.id.contact_message));
        assertFalse(progressShown());

        type(root, R.id.contact_message, "¿Reparten el sábado?");
        contact.sendButton.performClick();
        // Sending runs asynchronously, so the test waits for the form to reset. An empty topic
        // field shows that the server has answered.
        await(() -> contact.topicLayout.getEditText().length() == 0);
        JSONObject sent = server.contactMessages().get(0);
        assertEquals("Pedido", sent.getString("subject"));
        assertEquals("ana@laespiga.es", sent.getString("user"));
        assertEquals(main.getString(R.string.contact_request_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, contact.messageLayout.getEditText().length());

        contact.callLayout.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
    }
}
