/*
 * Replaces FirebaseAnalytics.logEvent with a Robolectric shadow that appends each event name and
 * its Bundle to a static list, emptied before each test. The helper event waits until an event of
 * the given name appears and returns the first one's parameters. The tests check that a failed
 * login, a failed sync connection and a chosen delivery point produce request and delivery_point
 * events with the expected fields.
 */
package app.sync.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.AuthCallback;
import app.cart.DeliveryPointManager;
import server.ShopTest;

/** Firebase events: request errors and the chosen delivery point. */
@Config(shadows = AnalyticsTrackerTest.RecordingAnalytics.class)
public class AnalyticsTrackerTest extends ShopTest {

    /** Records the events that Firebase Analytics is handed. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        /**
         * Static so the test can read it without the shadow instance; copy-on-write lets events
         * logged from other threads be added while the test streams the list.
         */
        static final List<Object[]> events = new CopyOnWriteArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            events.add(new Object[] {name, params});
        }
    }

    private static Bundle event(String name) {
        ShopTest.await(() -> RecordingAnalytics.events.stream().anyMatch(e -> e[0].equals(name)));
        // Takes the first match, so a name logged twice gives its earliest parameters.
        return (Bundle) RecordingAnalytics.events.stream().filter(e -> e[0].equals(name)).findFirst().get()[1];
    }

    @Before
    public void forgetEvents() {
        // The list is static, so without clearing, events from an earlier test would match.
        RecordingAnalytics.events.clear();
    }

    @Test
    public void aRequestErrorAndTheChosenDeliveryPointAreLogged() {
        // A wrong password makes the login request fail with 401, which is logged as a request
        // event with its URL and code.
        new AuthCallback().login("ana@laespiga.es", "wrong", true);
        Bundle request = event("request");
        assertTrue(request.getString("url").endsWith("/user/login/"));
        assertEquals(401, request.getInt("http_code"));

        storeUser("ana@laespiga.es", "espiga2024", 100201);
        sync(); // the user's delivery points
        // Choosing a point synced for this user logs its code together with the platform.
        DeliveryPointManager.getInstance().selectDeliveryPoint(100201);
        Bundle point = event("delivery_point");
        assertEquals(100201, point.getInt("delivery_point"));
        assertEquals("Android", point.getString("platform"));
        // Waits for the sync to end so it does not run on into the next test.
        await(() -> !SyncManager.INSTANCE.isSyncing());
    }

    @Test
    public void aFailedConnectionIsLoggedAsARequestError() {
        // With the server unreachable, sync returns 604, and the request event carries 323 and a
        // fixed body.
        pointAtDeadServer();
        assertEquals("604", sync());
        Bundle request = event("request");
        assertEquals(323, request.getInt("http_code"));
        assertEquals("Connection Failure", request.getString("body"));
    }
}
