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

	/**
	 * Created lazily without synchronization. Events are sent only once firebaseAnalytics has been
	 * assigned.
	 */
	public static AnalyticsTracker instance = null;
	public FirebaseAnalytics firebaseAnalytics;

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public void logRequestError(String path, int errorCode, String errorMessage, String body) {

		Bundle eventData = new Bundle();
		eventData.putString("url", path);
		eventData.putInt("http_code", errorCode);
		eventData.putString("error", errorMessage);
		// Keeps the first 100 characters; a shorter body is kept whole. The body must not be null.
		eventData.putString("body", body.substring(0, Math.min(body.length(), 100)));

		if(AnalyticsTracker.this.firebaseAnalytics != null){
			AnalyticsTracker.this.firebaseAnalytics.logEvent("request", eventData);
		}
	}

	/**
	 * Sends the current delivery point, platform and version to Firebase Analytics.
	 */
	public void logDeliveryPoint() {

		CustomUser cuLocalUser = CustomUser.findCurrent();
		// Stays 0 when there is no user or no delivery point matches the user's client id.
		int cuDeliveryPoint = 0;
		if(cuLocalUser != null && DeliveryPoint.findByCode(cuLocalUser.resolveClientId()) != null){
			cuDeliveryPoint = DeliveryPoint.findByCode(cuLocalUser.resolveClientId()).getCode();
		}

		Bundle bundleEvent = new Bundle();
		bundleEvent.putInt("delivery_point", cuDeliveryPoint);
		bundleEvent.putString("platform", "Android");
		bundleEvent.putString("version", "2.3.0");
		if(AnalyticsTracker.this.firebaseAnalytics != null){
			AnalyticsTracker.this.firebaseAnalytics.logEvent("delivery_point", bundleEvent);
		}
	}
}
