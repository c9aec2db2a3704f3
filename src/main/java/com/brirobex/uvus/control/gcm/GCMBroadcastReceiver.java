package com.brirobex.uvus.control.gcm;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {

	/**
	 * The returned name must stay in step with the service's real package and class name, since it
	 * is given as a plain string and a rename would not update it.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.brirobex.uvus.control.gcm.GCMIntentService" ;
	}

}
