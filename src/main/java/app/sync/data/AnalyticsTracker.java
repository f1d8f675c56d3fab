/*
 * Sends request errors and the user's delivery point to Firebase Analytics as "request" and
 * "delivery_point" events through one shared instance. firebaseAnalytics is assigned from outside.
 * While it is null, both methods still build their event data but send nothing.
 */
package app.sync.data;

import android.os.Bundle;

import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.google.firebase.analytics.FirebaseAnalytics;

import lib.data.remote.download.ErrorReportSink;

/**
 * Reports request errors and the current delivery point to Firebase Analytics.
 */
public class AnalyticsTracker implements ErrorReportSink {

	public static AnalyticsTracker instance = null;
	public FirebaseAnalytics firebaseAnalytics;

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public void logRequestError(String url, int httpCode, String error, String body) {

		Bundle eventData = new Bundle();
		eventData.putString("url", url);
		eventData.putInt("http_code", httpCode);
		eventData.putString("error", error);
		// Keeps at most the first 100 characters: a 250-character body is cut to 100, and a
		// 40-character one is sent whole.
		eventData.putString("body", body.substring(0, Math.min(body.length(), 100)));

		if(this.firebaseAnalytics != null){
			this.firebaseAnalytics.logEvent("request", eventData);
		}
	}

	/**
	 * Sends the current delivery point, platform and version to Firebase Analytics.
	 */
	public void logDeliveryPoint() {

		CustomUser localUser = CustomUser.findCurrent();
		// Stays 0 when no user is logged in or no delivery point matches the user's client id.
		int deliveryPointCode = 0;
		if(localUser != null && DeliveryPoint.findByCode(localUser.resolveClientId()) != null){
			deliveryPointCode = DeliveryPoint.findByCode(localUser.resolveClientId()).getCode();
		}

		Bundle eventData = new Bundle();
		eventData.putInt("delivery_point", deliveryPointCode);
		eventData.putString("platform", "Android");
		eventData.putString("version", "2.3.0");
		if(this.firebaseAnalytics != null){
			this.firebaseAnalytics.logEvent("delivery_point", eventData);
		}
	}
}
