package app.cart;

import android.os.Bundle;

import com.adobe.marketing.mobile.Core;
import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.EventData;
import com.adobe.marketing.mobile.EventHub;
import com.adobe.marketing.mobile.EventSource;
import com.adobe.marketing.mobile.EventType;
import com.adobe.marketing.mobile.Log;
import com.adobe.marketing.mobile.MobileCore;
import com.braberel.ecommerce.model.CustomUser;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    public static AnalyticsTracker instance;

    public AnalyticsListener listener;

    /**
     * The code is sent as the "action" value, e.g. CLICK sends "2".
     */
    public enum ActionType {
        OPEN("1"),
        CLICK("2"),
        IMPRESSION("7");

        public final String code;

        private ActionType(String code) {
            this.code = code;
        }

    }

    public enum SectionType {
        CATEGORIES,
        PRODUCTS,
        NEWS,
        PROMOTIONS,
        DEFAULT
    }

    public interface AnalyticsListener {

    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Sends nothing when extras are null, when "_dId" or "_mId" is missing, or when
     * "_acsDeliveryTracking" is anything other than "on". A missing value counts as "on".
     */
    public void trackDeliveryAction(Bundle extras, ActionType actionType) {
        if (extras == null) return;

        String deliveryId = extras.getString("_dId");
        String broadlogId = extras.getString("_mId");
        String acsDeliveryTracking = extras.getString("_acsDeliveryTracking");
        if (acsDeliveryTracking == null) acsDeliveryTracking = "on";

        Map<String, String> deliveryReportData = new HashMap<>();
        if (deliveryId != null && broadlogId != null && acsDeliveryTracking.equals("on")) {
            deliveryReportData.put("deliveryId", deliveryId);
            deliveryReportData.put("broadlogId", broadlogId);
            deliveryReportData.put("action", actionType.code);
            // If the SDK core is not initialised, the event is dropped and only a log line is
            // written.
            Core core = MobileCore.a;
            if (core == null) {
                Log.a("MobileCore", "Failed to track action %s (%s)", "tracking",
                        "Context must be set before calling SDK methods");
            } else {
                EventData eventData = new EventData();
                eventData.l("action", "tracking");
                eventData.m("contextdata", deliveryReportData);
                Event.Builder builder = new Event.Builder("Analytics Track", EventType.m, EventSource.f);
                builder.b();
                builder.a.g = eventData;
                Event event = builder.a();
                core.b.f(event);
            }
        }
    }

    /**
     * Called from selectDeliveryPoint after the new client has been saved.
     */
    public void collectPii() {
        Map<String, String> data = new HashMap<>();
        // The identifier is "<clientId>?<lowercased email>"; with no current user, a fixed guest
        // value is sent instead.
        data.put("IdUnicoApp", CustomUser.findCurrent() != null ? CustomUser.findCurrent().resolveClientId() + "?" + CustomUser.findCurrent().getEmail().toLowerCase() : "CLI000?invitado@shop.example");
        Core core = MobileCore.a;
        if (core == null) {
            Log.a("MobileCore", "Failed to collect PII (%s)", "Context must be set before calling SDK methods");
        } else if (data.isEmpty()) {
            Log.a("Core", "Could not trigger PII, the data is null or empty.");
        } else {
            EventData eventData = new EventData();
            eventData.m("contextdata", data);
            EventHub eventHub = core.b;
            Event.Builder builder = new Event.Builder("CollectPII", EventType.p, EventSource.f);
            builder.b();
            builder.a.g = eventData;
            eventHub.f(builder.a());
            Log.c("Core", "Collect PII event was sent");
        }
    }

}
