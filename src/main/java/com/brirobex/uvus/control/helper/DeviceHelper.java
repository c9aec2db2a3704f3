package com.brirobex.uvus.control.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * What the app asks of the device: its id, the app type sent to the server and the network state.
 */
public class DeviceHelper {

	/**
	 * The device's ANDROID_ID, which stays the same for this app on this device.
	 */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The appType query value: Constants.APP_TYPE_STR followed by the app's version name, e.g.
	 * "a-US-1.0".
	 */
	public static String getAppTypeName(Context context) {
		try {
			return Constants.APP_TYPE_STR
					+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Without package info, the type is sent with no version.
			return Constants.APP_TYPE_STR;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as not connected.
		return info != null && info.isConnected();
	}
}
