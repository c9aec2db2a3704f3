/*
 * Sends incoming GCM broadcasts to GCMIntentService by returning that class's name to the library
 * receiver.
 */
package com.brirobex.uvus.control.gcm;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}

}
