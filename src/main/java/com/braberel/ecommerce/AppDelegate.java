package com.braberel.ecommerce;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import com.adobe.marketing.mobile.Campaign;
import com.adobe.marketing.mobile.Core;
import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.EventData;
import com.adobe.marketing.mobile.EventSource;
import com.adobe.marketing.mobile.EventType;
import com.adobe.marketing.mobile.IdentityCore;
import com.adobe.marketing.mobile.IdentityModuleDetails;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.LifecycleCore;
import com.adobe.marketing.mobile.LifecycleModuleDetails;
import com.adobe.marketing.mobile.Log;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.SignalCore;
import com.adobe.marketing.mobile.SignalModuleDetails;
import com.adobe.marketing.mobile.StringUtils;
import com.adobe.marketing.mobile.UserProfileCore;
import com.adobe.marketing.mobile.UserprofileModuleDetails;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;

import app.cart.AnalyticsTracker;
import app.cart.OrderManager;
import app.cart.tracking.FirebaseTracker;
import app.download.manager.DownloadManager;
import app.download.network.RemoteRequest;
import app.pricing.PriceUtils;
import app.storage.StorageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDelegate extends Application {
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Runs on any uncaught crash. Only when a user is signed in does it attach the user, delivery
     * point, order header and order lines as Crashlytics custom keys. Each part catches its own
     * JSONException, so one failing serialisation does not skip the rest.
     */
    public static Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            CustomUser currentUser = CustomUser.findCurrent();
            if (currentUser != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("default_client", currentUser.getDefaultClient());
                    jsonObject.put("name", currentUser.getName());
                    jsonObject.put("surname", currentUser.getSurname());
                    jsonObject.put("email", currentUser.getEmail());
                    String obj = jsonObject.toString();
                    FirebaseCrashlytics.getInstance().setCustomKey("user", obj);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                DeliveryPoint byCode = DeliveryPoint.findByCode(currentUser.resolveClientId());
                if (byCode != null) {
                    try {
                        String obj2 = byCode.toJson().toString();
                        FirebaseCrashlytics.getInstance().setCustomKey("delivery_point", obj2);
                    } catch(JSONException e4) {
                        e4.printStackTrace();
                    }
                }
                OrderHeader orderHeader = OrderManager.getInstance().getOrderHeader();
                if (orderHeader != null) {
                    try {
                        JSONObject jsonObject2 = new JSONObject();
                        orderHeader.toJson(jsonObject2);
                        FirebaseCrashlytics.getInstance().setCustomKey("header_data", jsonObject2.toString());
                    } catch (JSONException e5){
                        e5.printStackTrace();
                    }
                }
                OrderManager.getInstance();
                List<OrderLine> all = OrderLine.findAll();
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (OrderLine orderLine : all) {
                        jsonArray.put(orderLine.toJson());
                    }
                    FirebaseCrashlytics.getInstance().setCustomKey("lines_data", jsonArray.toString());
                } catch (JSONException e6){
                    e6.printStackTrace();
                }
            }

            // Passes the crash on to the handler that was installed before this one. It is
            // captured in onCreate before the replacement, so onCreate must run before any crash
            // reaches this handler.
            defaultExceptionHandler.uncaughtException(t, e);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();


        // Each context is set only once, under the class lock. The application context is
        // preferred, with the Application itself as the fallback when it returns null.
        synchronized (PriceUtils.class) {
            if (PriceUtils.context == null) {
                if (getApplicationContext() != null) {
                    PriceUtils.context = getApplicationContext();
                } else {
                    PriceUtils.context = this;
                }
            }
        }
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
        CrashlyticsCore crashlyticsCore = FirebaseCrashlytics.getInstance().core;
        // With enabled fixed to TRUE, collection is forced on. The setting is marked as not coming
        // from the manifest, and "firebase_crashlytics_collection_enabled" is stored as true.
        Boolean enabled = Boolean.TRUE;
        DataCollectionArbiter arbiter = crashlyticsCore.dataCollectionArbiter;
        synchronized (arbiter) {
            if (enabled != null) {
                arbiter.setInManifest = false;
            }
            Boolean collectionEnabled;
            if (enabled != null) {
                collectionEnabled = enabled;
            } else {
                FirebaseApp firebaseApp = arbiter.firebaseApp;
                firebaseApp.checkNotDeleted();
                collectionEnabled = arbiter.getDataCollectionValueFromManifest(firebaseApp.applicationContext);
            }
            arbiter.crashlyticsDataCollectionEnabled = collectionEnabled;
            SharedPreferences.Editor editor = arbiter.sharedPreferences.edit();
            if (enabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            // commit writes synchronously, so the preference is persisted before the task state
            // below is updated.
            editor.commit();
            // If automatic collection is now on, the waiting task is completed once, and
            // taskResolved prevents completing it twice. If it is off after an earlier resolution,
            // a fresh unresolved task replaces it so later waiters block again.
            synchronized (arbiter.taskLock) {
                if (arbiter.isAutomaticDataCollectionEnabled()) {
                    if (!arbiter.taskResolved) {
                        arbiter.dataCollectionEnabledTask.trySetResult(null);
                        arbiter.taskResolved = true;
                    }
                } else if (arbiter.taskResolved) {
                    arbiter.dataCollectionEnabledTask = new TaskCompletionSource<>();
                    arbiter.taskResolved = false;
                }
            }
        }

        //Initialize Firebase
        FirebaseAnalytics.getInstance(this);
        // The tracker singleton is created here if missing, so it exists before it becomes
        // RemoteRequest's data handler.
        if (FirebaseTracker.instance == null) {
            FirebaseTracker.instance = new FirebaseTracker();
            FirebaseTracker.instance.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        //Set data handler
        RemoteRequest.dataHandler = FirebaseTracker.getInstance();

        //Creates the notification channels necessary for sending notifications in newest Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. The id must equal the one
            // AdobeService posts to.
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Braberel-notification-channel", channelName, channelImportance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        //Initialize AdobeAnalytics
        MobileCore.setApplication(this);
        // Only error-level messages from the Adobe SDK are logged.
        Log.b = LoggingMode.ERROR;
        try {
            // The core is re-checked before each extension is registered. Any failure becomes
            // InvalidInitException, which is swallowed: the remaining extensions are not
            // registered and configureAdobe is not handed to MobileCore.
            Core obtainCore = MobileCore.b();
            if (obtainCore == null) {
                throw new InvalidInitException();
            }
            try {
                new IdentityCore(obtainCore.b, new IdentityModuleDetails());
            } catch (Exception e) {
                throw new InvalidInitException();
            }
            Core obtainCore2 = MobileCore.b();
            if (obtainCore2 == null) {
                throw new InvalidInitException();
            }
            try {
                new LifecycleCore(obtainCore2.b, new LifecycleModuleDetails());
            } catch (Exception e) {
                throw new InvalidInitException();
            }
            Core obtainCore3 = MobileCore.b();
            if (obtainCore3 == null) {
                throw new InvalidInitException();
            }
            try {
                new SignalCore(obtainCore3.b, new SignalModuleDetails());
            } catch (Exception e) {
                throw new InvalidInitException();
            }
            Core obtainCore4 = MobileCore.b();
            if (obtainCore4 == null) {
                throw new InvalidInitException();
            }
            try {
                new UserProfileCore(obtainCore4.b, new UserprofileModuleDetails());
            } catch (Exception e) {
                throw new InvalidInitException();
            }
            Campaign.a();
            MobileCore.e(AppDelegate::configureAdobe);
        } catch(InvalidInitException e6){
            e6.getMessage();
        }

        // Runs whether or not the Adobe setup succeeded.
        AnalyticsTracker.getInstance().collectPii();
        // The previous handler must be captured before crashHandler replaces it, or the delegation
        // in crashHandler would have nothing to call.
        AppDelegate.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(AppDelegate.crashHandler);
    }

    //Method to configure the AppID in Adobe
    public static void configureAdobe(Object data){
        Core core = MobileCore.a;
        if (core == null) {
            Log.a("MobileCore", "Failed to set Adobe App ID (%s)", "Context must be set before calling SDK methods");
        } else if (StringUtils.a("YOUR_ADOBE_APP_ID")) {
            Log.d("Configuration", "Unable to configure with null or empty AppID");
        } else {
            EventData eventData = new EventData();
            eventData.l("config.appId", "YOUR_ADOBE_APP_ID");
            Event.Builder builder = new Event.Builder("Configure with AppID", EventType.g, EventSource.f);
            builder.b();
            builder.a.g = eventData;
            Event event = builder.a();
            core.b.f(event);
        }
    }
}
