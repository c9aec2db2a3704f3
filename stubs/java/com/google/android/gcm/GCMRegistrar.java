/*
 * Stand-in for the GCM client library, which no registry serves: only the members the app calls.
 * There is no GCM service; unregister answers at once with the broadcast the service would send.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {

    public static void unregister(Context context) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
        context.sendBroadcast(intent);
    }
}
