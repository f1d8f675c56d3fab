/*
 * Checks the default uncaught-exception handler set up at app start: it hands each throwable on to
 * AppDelegate.defaultExceptionHandler and, once a user is stored and synced, first sets
 * Crashlytics keys for the user, delivery point and cart header and lines as JSON. The test swaps
 * that static handler for one that collects throwables and restores it in finally, so later tests
 * keep the real one.
 */
package com.braberel.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braberel.ecommerce.model.Product;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.cart.OrderManager;
import server.ShopTest;

/** The crash handler the app installs at its start. */
public class AppDelegateTest extends ShopTest {

    @Test
    public void anUncaughtExceptionSetsTheCrashKeysThenHandsOn() throws Exception {
        // The keys the Crashlytics class records, emptied so only this test's appear.
        Map<String, String> keys = FirebaseCrashlytics.getInstance().standInKeys;
        keys.clear();
        Thread.UncaughtExceptionHandler previous = AppDelegate.defaultExceptionHandler;
        List<Throwable> handedOn = new ArrayList<>();
        // The crash now ends in this list instead of reaching the real handler.
        AppDelegate.defaultExceptionHandler = (thread, e) -> handedOn.add(e);
        try {
            RuntimeException guestCrash = new RuntimeException("guest");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), guestCrash);
            assertTrue(keys.isEmpty()); // nobody signed in: no keys

            storeUser("ana@laespiga.es", "espiga2024", 100201);
            sync();
            // A cart line, so lines_data has an entry to check.
            OrderManager.getInstance().updateLine(Product.findByCode("P1001"), 2);
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // Exactly these four keys, in this order.
            assertEquals(Arrays.asList("user", "delivery_point", "header_data", "lines_data"), new ArrayList<>(keys.keySet()));
            assertEquals("ana@laespiga.es", new JSONObject(keys.get("user")).getString("email"));
            assertEquals(100201, new JSONObject(keys.get("delivery_point")).getInt("code"));
            assertEquals("P1001", new JSONArray(keys.get("lines_data")).getJSONObject(0).getString("code"));
            // Both throwables reach the handler in the order thrown, the guest one included.
            assertEquals(Arrays.asList(guestCrash, crash), handedOn);
        } finally {
            AppDelegate.defaultExceptionHandler = previous;
        }
    }
}
