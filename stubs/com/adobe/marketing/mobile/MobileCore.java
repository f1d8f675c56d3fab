/* Stand-in for Adobe Experience Platform Mobile SDK (ACP Core) MobileCore: not served on Maven Central.
 * Only the public calls the app makes; nothing leaves the process. What a test reads (push identifier,
 * actions, PII) is kept in AdobeStandIn. Like the SDK, calls made before setApplication are dropped. */
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class MobileCore {

    private MobileCore() {
    }

    public static void setApplication(Application application) {
        AdobeStandIn.application = application;
    }

    public static void setLogLevel(LoggingMode mode) {
    }

    public static void configureWithAppID(String appId) {
    }

    public static void start(AdobeCallback callback) {
        if (AdobeStandIn.application != null && callback != null) {
            callback.call(null);
        }
    }

    public static void setPushIdentifier(String pushIdentifier) {
        if (AdobeStandIn.application != null) {
            AdobeStandIn.pushIdentifier = pushIdentifier;
        }
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        if (AdobeStandIn.application != null) {
            AdobeStandIn.trackedActions.add(new AdobeStandIn.TrackedAction(action,
                    contextData == null ? new HashMap<>() : new HashMap<>(contextData)));
        }
    }

    public static void collectPii(Map<String, String> data) {
        if (AdobeStandIn.application != null && data != null && !data.isEmpty()) {
            AdobeStandIn.collectedPii.add(new HashMap<>(data));
        }
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
    }

    public static void lifecyclePause() {
    }
}
