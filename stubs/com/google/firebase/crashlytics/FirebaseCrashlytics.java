/* Stand-in for Firebase Crashlytics FirebaseCrashlytics: the served versions do not resolve here (their
 * dependencies are missing on the registry). Only the public calls the app makes; nothing is uploaded.
 * Test hook: standInKeys (the custom keys set). */
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** Test hook: the custom keys set so far, in order. */
    public final Map<String, String> standInKeys = new LinkedHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void setCustomKey(String key, String value) {
        synchronized (standInKeys) {
            standInKeys.put(key, value);
        }
    }
}
