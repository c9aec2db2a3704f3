/*
 * Stand-in for the GCM client library, which no registry serves: only the members the app calls.
 * Hands each GCM broadcast to the app's intent service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Takes no wake lock, unlike GCM.
        intent.setClassName(context, getGCMIntentServiceClassName(context));
        context.startService(intent);
    }

    protected abstract String getGCMIntentServiceClassName(Context context);
}
