/*
 * Handles the GCM callbacks. On registration it sends the registration id, the device id and the
 * app type to the app server, and undoes the GCM registration if the server does not answer HTTP
 * 200. A push message is passed to CommonUtilities.displayMessage and raised as a notification
 * that opens MainActivity. Unregistering and errors are only reported through displayMessage.
 */
package com.brirobex.uvus.control.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.MainActivity;
import com.brirobex.uvus.control.helper.DeviceHelper;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * Handles what GCMBroadcastReceiver hands on: push messages and registration results.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * The service is created by the system through this no-argument constructor, so the sender id
     * is fixed here.
     */
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "Device registered: " + registrationId);
        // sendMsg is true only on HTTP 200. Any other status or an IO failure unregisters the
        // device, so GCM does not stay registered for a device the server did not accept.
        if (!ServerUtilities.sendMsg(context, CommonUtilities.SERVER_URL, DeviceHelper.getDeviceID(context),
                registrationId, DeviceHelper.getAppTypeName(context))) {
            GCMRegistrar.unregister(context);
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        CommonUtilities.displayMessage(context, "Device unregistered from push alerts");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // This is null when the push has no such extra, and it is passed on unchanged.
        String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
        CommonUtilities.displayMessage(context, message);
        generateNotification(context, message);
    }

    @Override
    protected void onError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, "Push error: " + errorId);
    }

    private static void generateNotification(Context context, String message) {
        // Request code 0 with no extras means every notification opens MainActivity in the same
        // way.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        // With auto-cancel, tapping the notification removes it as well as opening the app.
        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.app_logo_us)
                .setContentIntent(intent)
                .setAutoCancel(true).build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another one.
        notificationManager.notify(0, notification);
    }
}
