/*
 * Receives Firebase Cloud Messaging data messages, records a delivery impression for each one and
 * posts a notification built from its payload. Refreshed registration tokens are passed to Adobe
 * Mobile Core as the push identifier. Tapping the notification opens MainActivity with the payload
 * as extras. Dismissing it sends the same extras to NotificationDismissedReceiver. The channel id
 * used here must match the channel that AppDelegate creates.
 */
package com.braberel.ecommerce;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.adobe.marketing.mobile.MobileCore;
import com.braberel.ecommerce.controllers.NotificationDismissedReceiver;
import com.braberel.ecommerce.view.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.cart.AnalyticsTracker;

import java.util.Map;

public class AdobeService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String newToken) {
        // Each refreshed token replaces the identifier Adobe uses to address push messages to this
        // device.
        MobileCore.setPushIdentifier(newToken);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> payload = remoteMessage.getData();
        // A message with no data entries is dropped here, so no impression is tracked and no
        // notification is shown.
        if (payload.size() == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        for(Map.Entry<String, String> pair : payload.entrySet()){
            bundle.putString(pair.getKey(), pair.getValue());
        }

        // The impression is recorded before the notification is built, with every payload entry
        // copied in as a string.
        AnalyticsTracker.getInstance().trackDeliveryAction(bundle, AnalyticsTracker.ActionType.IMPRESSION);

        // Message priority: 1 high, 2 normal (also when reduced), 0 unknown
        int messagePriority = remoteMessage.getPriority();
        // A missing key gives null, which is passed on as it is to the builder and to the intent.
        String title = payload.get("title");
        String body = payload.get("body");
        String uri = payload.get("uri");


        // On Android O and later a notification is only shown if this channel id was registered,
        // which AppDelegate does at startup.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Braberel-notification-channel");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(body);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        builder.setStyle(bigTextStyle);
        // A high-priority message is shown as such; any other as a default notification.
        builder.setPriority(messagePriority == RemoteMessage.PRIORITY_HIGH ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);


        Intent intent = new Intent(this, MainActivity.class);
        Intent dismissIntent = new Intent(this, NotificationDismissedReceiver.class);
        intent.putExtra("uri", uri);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and gets the intent instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle extras = new Bundle();
        for (String key : payload.keySet()) {
            extras.putString(key, payload.get(key));
        }
        // The payload copy contains the "uri" entry as well, so the extra set above is written
        // again with the same value.
        intent.putExtras(extras);


        dismissIntent.putExtras(extras);

        // Both pending intents use request code 0 with FLAG_UPDATE_CURRENT, so a newer message's
        // extras overwrite those held by an earlier pending intent of the same kind.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(deleteIntent);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        Notification notification = builder.build();
        // The null tag and fixed id 0 make each new message replace the notification that is
        // currently shown.
        notificationManagerCompat.notify(null, 0, notification);
    }
}
