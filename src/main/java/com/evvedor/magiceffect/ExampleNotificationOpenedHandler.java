/*
 * Handles a tap on a OneSignal push notification. When the notification carries no launch URL, the
 * app restarts at SplashActivity in a fresh task. Otherwise the URL goes out as an ACTION_VIEW
 * intent, and the system picks the app that opens it. The context passed to the constructor starts
 * both activities.
 */
package com.evvedor.magiceffect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

public class ExampleNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
    Context context;
    String TAG = ExampleNotificationOpenedHandler.class.getSimpleName();

    public ExampleNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        String launchURL = result.getNotification().getLaunchURL();
        Log.e(this.TAG, "launchURL :: " + launchURL);
        if (launchURL == null || launchURL.equalsIgnoreCase("")) {
            // Without a context nothing is launched, and the tap is only logged.
            if (this.context != null) {
                Intent intent = new Intent(context, SplashActivity.class);
                // CLEAR_TASK together with NEW_TASK drops the task's existing activities, so the
                // splash screen starts as the only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.context.startActivity(intent);
                return;
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchURL));
        // New task, because the handler's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
