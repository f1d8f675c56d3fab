/* Test hook of the Adobe Marketing Mobile stand-in (the SDK is not served on Maven Central):
 * keeps what MobileCore and the extensions were handed, so that a test can read it. reset() clears it. */
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdobeStandIn {

    /** One MobileCore.trackAction call. */
    public static final class TrackedAction {
        public final String action;
        public final Map<String, String> contextData;

        TrackedAction(String action, Map<String, String> contextData) {
            this.action = action;
            this.contextData = contextData;
        }
    }

    public static Application application;
    public static LoggingMode logLevel;
    public static String appId;
    public static boolean started;
    public static boolean lifecycleRunning;
    public static String pushIdentifier;
    public static final List<String> registeredExtensions = new ArrayList<>();
    public static final List<TrackedAction> trackedActions = new ArrayList<>();
    public static final List<Map<String, String>> collectedPii = new ArrayList<>();

    private AdobeStandIn() {
    }

    public static void reset() {
        application = null;
        logLevel = null;
        appId = null;
        started = false;
        lifecycleRunning = false;
        pushIdentifier = null;
        registeredExtensions.clear();
        trackedActions.clear();
        collectedPii.clear();
    }

    static void register(String extension) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException();
        }
        registeredExtensions.add(extension);
    }
}
