/*
 * Reports app events to Adobe through MobileCore from one lazily created shared instance.
 * trackDeliveryAction turns a notification's extras into one "tracking" action. collectPii sends a
 * single identifier for the current user.
 */
package app.cart;

import android.os.Bundle;

import com.adobe.marketing.mobile.MobileCore;
import com.braberel.ecommerce.model.CustomUser;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    public static AnalyticsTracker instance;

    public AnalyticsListener listener;

    /**
     * Each constant carries the value sent as "action", so OPEN is reported as "1" and IMPRESSION
     * as "7".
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

    public enum DeepLinkType {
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

    public void trackDeliveryAction(Bundle extras, ActionType actionType) {
        if (extras == null) return;

        String deliveryId = extras.getString("_dId");
        String broadlogId = extras.getString("_mId");
        String acsDeliveryTracking = extras.getString("_acsDeliveryTracking");
        // A missing flag counts as "on", so only an explicit other value suppresses the report.
        if (acsDeliveryTracking == null) acsDeliveryTracking = "on";

        Map<String, String> deliveryReportData = new HashMap<>();
        // Both ids must be present, or nothing is sent.
        if (deliveryId != null && broadlogId != null && acsDeliveryTracking.equals("on")) {
            deliveryReportData.put("deliveryId", deliveryId);
            deliveryReportData.put("broadlogId", broadlogId);
            deliveryReportData.put("action", actionType.code);
            MobileCore.trackAction("tracking", deliveryReportData);
        }
    }

    public void collectPii() {
        Map<String, String> data = new HashMap<>();
        // The value is client id, "?", then the lowercased email; with no current user a fixed
        // guest value is sent instead.
        data.put("IdUnicoApp", CustomUser.findCurrent() != null ? CustomUser.findCurrent().resolveClientId() + "?" + CustomUser.findCurrent().getEmail().toLowerCase() : "CLI000?invitado@shop.example");
        MobileCore.collectPii(data);
    }

}
