/*
 * Drives AdobeService, the app's Firebase Messaging service, under Robolectric: a new token must
 * reach the marketing SDK as its push identifier, and a message with a title, body and uri must
 * post one notification on the app's channel. Its content intent must open MainActivity on the
 * product detail screen, and its delete intent must be tracked as one action. The SDK class keeps
 * tracked actions and the identifier in static fields, reset before each test; receive builds
 * messages from key/value pairs.
 */
package com.braberel.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.marketing.mobile.AdobeStandIn;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ShopTest;

/** Push messages: the token for the marketing SDK, the notification, its tap and its dismissal. */
public class AdobeServiceTest extends ShopTest {

    @Before
    public void forgetTracking() {
        // Static state of the SDK class, shared by every test, so it is reset before each one.
        AdobeStandIn.trackedActions.clear();
        AdobeStandIn.pushIdentifier = null;
    }

    /** A message as Firebase Messaging delivers it, from key/value pairs. */
    public static void receive(String... pairs) {
        Bundle bundle = new Bundle();
        // Pairs are read two at a time, key then value; an odd count reads past the end of the
        // array.
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        // setupService creates the service and runs its onCreate, then the message goes straight
        // to onMessageReceived.
        Robolectric.setupService(AdobeService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNewPushTokenGoesToTheMarketingSdk() {
        Robolectric.setupService(AdobeService.class).onNewToken("token-1");
        assertEquals("token-1", AdobeStandIn.pushIdentifier);
    }

    @Test
    public void aMessagePostsANotificationWhoseTapOpensItsScreenAndWhoseDismissIsTracked() throws Exception {
        // Syncs first, so the catalogue holding P1001 is present when the uri opens its detail.
        sync();
        receive("title", "Nuevo pan", "body", "Ya en su catálogo", "uri", "braberel://product/P1001", "_dId", "D7", "_mId", "M9");
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertNotNull(notifications().getNotificationChannel(notification.getChannelId())); // the app's, made at start
        assertEquals("Nuevo pan", shadowOf(notification).getContentTitle().toString());
        assertEquals("Ya en su catálogo", shadowOf(notification).getContentText().toString());

        // getSavedIntent reads the Intent wrapped in the PendingIntent, so the tap's target can be
        // checked and replayed.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Starting MainActivity with that intent and idling the main looper lets it act on the uri
        // and show the product detail.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof ProductDetailMainFragment);

        // Cleared so that only the dismissal's action is counted.
        AdobeStandIn.trackedActions.clear();
        // Sending the delete intent runs what dismissing the notification runs; the idle lets it
        // finish on the main looper.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdobeStandIn.trackedActions.size());
        assertEquals("2", AdobeStandIn.trackedActions.get(0).contextData.get("action")); // tracked as a click
    }

    @Test
    public void aMessageWithOnlyFirebaseKeysPostsNothing() {
        // Only Firebase's own keys, with no title or body, so nothing is posted and nothing is
        // tracked.
        receive("from", "123456", "google.message_id", "0:1", "collapse_key", "shop");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(AdobeStandIn.trackedActions.isEmpty());
    }
}
