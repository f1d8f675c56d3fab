/* Test hook of the Adobe Marketing Mobile stand-in (the SDK is not served on Maven Central):
 * keeps what MobileCore was handed, so that a test can read it. */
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
    public static String pushIdentifier;
    public static final List<TrackedAction> trackedActions = new ArrayList<>();
    public static final List<Map<String, String>> collectedPii = new ArrayList<>();

    private AdobeStandIn() {
    }

    /** Like the SDK, an extension registered before MobileCore.setApplication fails. */
    static void register() throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException();
        }
    }
}
