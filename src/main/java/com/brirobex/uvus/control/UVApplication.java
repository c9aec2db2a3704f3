package com.brirobex.uvus.control;

import android.app.Application;
import android.util.Log;

import com.brirobex.uvus.utils.ServiceUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

/**
 * This class is responsible for initiate some Android features before the first activity is started.
 * <br/>
 * Register to Urban Airship in this case
 *
 */
public class UVApplication extends Application
{
	/**
	 * Used both as the retry count and as the sleep length in milliseconds: 5 tries of 5 ms each,
	 * about 25 ms at most.
	 */
	private static final int MAX_ITERATION_TIME = 5;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Load the default in-app and production keys.
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

		// Take off!
		UAirship.takeOff(this, options);

		// Enable push.
		PushManager.enablePush();

		// The push id may still be null right after takeOff, so it is polled below before
		// registering.
		PushPreferences pushPreferences = PushManager.shared().getPreferences();
		int counter = 0;


		//Theoretically takeoff should be a synchrnous operation and it will have AirshipId value but it doesn't
		//so this is the workaround
		while (pushPreferences.getPushId() == null && counter < MAX_ITERATION_TIME) {
			counter++;
			try {
				Thread.sleep(MAX_ITERATION_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.i("UV_APPLICATION_ACTIVITY", "My Application onCreate - App APID: " + pushPreferences.getPushId());

		// With no push id the token is never sent and registration is not tried again here.
		if (pushPreferences.getPushId() == null) {
			//No way to communicate with Server
			Log.e("MAX_ITERATION_TIME", "Failed to enable push on the device");
		} else {
			ServiceUtils.registerToken(pushPreferences.getPushId(), this);
		}
	}


}
