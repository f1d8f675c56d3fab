package com.braberel.ecommerce.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.cart.AnalyticsTracker;

/**
 * Receiver that reports a dismissed notification to the tracker as a click.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null when the intent carries no extras, and that null is passed to
        // the tracker unchanged.
        Bundle extras = intent.getExtras();
        AnalyticsTracker.getInstance().trackDeliveryAction(extras, AnalyticsTracker.ActionType.CLICK);
    }
}
