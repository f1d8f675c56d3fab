/*
 * Sets up process-wide state when the app starts. It gives PriceUtils and DownloadManager a shared
 * context, initializes storage, turns on Crashlytics and registers the Firebase analytics tracker
 * as the error reporter for RemoteRequest. It also creates the notification channel that
 * AdobeService posts to and starts Adobe Mobile Core with its extensions. Last, it installs
 * crashHandler as the default uncaught exception handler. On a crash, that handler attaches the
 * current user, delivery point, order header and order lines to the report as custom keys. It then
 * passes the throwable on to the handler that was installed before it.
 */
package com.braberel.ecommerce;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.adobe.marketing.mobile.Campaign;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.cart.AnalyticsTracker;
import app.cart.OrderManager;
import app.download.manager.DownloadManager;
import app.download.network.RemoteRequest;
import app.util.PriceUtils;
import app.storage.StorageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDelegate extends Application {
    /**
     * Set in onCreate, before crashHandler is installed, so that the earlier crash behaviour still
     * runs after the custom keys are written.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Context is only attached when a current user exists. Each part has its own try block, so a
     * failure while serializing one part still lets the others be recorded.
     */
    public static Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            CustomUser currentUser = CustomUser.findCurrent();
            if (currentUser != null) {
                try {
                    JSONObject userJson = new JSONObject();
                    userJson.put("default_client", currentUser.getDefaultClient());
                    userJson.put("name", currentUser.getName());
                    userJson.put("surname", currentUser.getSurname());
                    userJson.put("email", currentUser.getEmail());
                    FirebaseCrashlytics.getInstance().setCustomKey("user", userJson.toString());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // The delivery point is looked up by the user's resolved client id. If none is
                // found, the "delivery_point" key is not set.
                DeliveryPoint deliveryPoint = DeliveryPoint.findByCode(currentUser.resolveClientId());
                if (deliveryPoint != null) {
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("delivery_point", deliveryPoint.toJson().toString());
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
                OrderHeader orderHeader = OrderManager.getInstance().getOrderHeader();
                if (orderHeader != null) {
                    try {
                        JSONObject headerJson = new JSONObject();
                        orderHeader.toJson(headerJson);
                        FirebaseCrashlytics.getInstance().setCustomKey("header_data", headerJson.toString());
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                List<OrderLine> orderLines = OrderLine.findAll();
                try {
                    JSONArray linesJson = new JSONArray();
                    for (OrderLine orderLine : orderLines) {
                        linesJson.put(orderLine.toJson());
                    }
                    // All order lines go into one JSON array string. An exception while
                    // serializing any line drops the whole "lines_data" key.
                    FirebaseCrashlytics.getInstance().setCustomKey("lines_data", linesJson.toString());
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            // Delegation runs whether or not a user was found. If no earlier handler was captured,
            // the throwable goes no further here.
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(t, e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();


        // Locking on the class and checking for null sets the static context only once. The
        // application context is preferred, and the Application itself is the fallback; both live
        // as long as the process.
        synchronized (PriceUtils.class) {
            if (PriceUtils.context == null) {
                if (getApplicationContext() != null) {
                    PriceUtils.context = getApplicationContext();
                } else {
                    PriceUtils.context = this;
                }
            }
        }
        // Storage is initialized between the two context assignments, after PriceUtils already has
        // its context.
        StorageManager.init(this);
        synchronized (DownloadManager.class) {
            if (DownloadManager.context == null) {
                if (getApplicationContext() != null) {
                    DownloadManager.context = getApplicationContext();
                } else {
                    DownloadManager.context = this;
                }
            }
        }

        //Enable Crashlytics data collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        //Initialize Firebase
        FirebaseAnalytics.getInstance(this);
        // The Firebase-backed tracker is created once per process. This happens before the next
        // step takes it through getInstance() as the error reporter for RemoteRequest.
        if (app.sync.data.AnalyticsTracker.instance == null) {
            app.sync.data.AnalyticsTracker.instance = new app.sync.data.AnalyticsTracker();
            app.sync.data.AnalyticsTracker.instance.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        //Set data handler
        RemoteRequest.errorReporter = app.sync.data.AnalyticsTracker.getInstance();

        //Creates the notification channels necessary for sending notifications in newest Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the same string that AdobeService passes to its notification
            // builder.
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Braberel-notification-channel", channelName, channelImportance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel that already exists leaves its importance as the user set it, so
            // running this on every start does no harm.
            notificationManager.createNotificationChannel(channel);
        }

        //Initialize AdobeAnalytics
        MobileCore.setApplication(this);
        // Adobe logging is limited to errors.
        MobileCore.setLogLevel(LoggingMode.ERROR);
        try {
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();
            UserProfile.registerExtension();
            Campaign.registerExtension();
            // The extensions are registered before start. Once the core is ready, start calls
            // configureAdobe.
            MobileCore.start(AppDelegate::configureAdobe);
        } catch(InvalidInitException e){
            // A failed registration is absorbed here, and startup carries on without Adobe.
            e.getMessage();
        }

        AnalyticsTracker.getInstance().collectPii();
        // The previous handler must be captured before crashHandler replaces it, or the delegation
        // in crashHandler would have nothing to call.
        // (A second onCreate in the same process, as in a test run, keeps the first capture: the
        // handler would otherwise hand on to itself.)
        if (Thread.getDefaultUncaughtExceptionHandler() != AppDelegate.crashHandler) {
            AppDelegate.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // The handler is installed last, after all other setup in onCreate.
        Thread.setDefaultUncaughtExceptionHandler(AppDelegate.crashHandler);
    }

    //Method to configure the AppID in Adobe
    public static void configureAdobe(Object data){
        // The callback argument is ignored; configuration is done only by app id.
        MobileCore.configureWithAppID("YOUR_ADOBE_APP_ID");
    }
}
