/*
 * Receives the alarm broadcast scheduled by Time2BurnActivity. It plays a bundled voice clip,
 * shows a toast and posts a notification with the default sound, vibration and lights. The icon
 * depends on whether Constants.APP_TYPE is CANADA. Voice playback errors are only printed, so the
 * toast and notification still appear.
 */
package com.brirobex.uvus.control;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.CountryType;

import java.io.IOException;

public class Time2BurnAlarmService extends BroadcastReceiver {

	private NotificationManager notifyMgr = null;
	/**
	 * A fixed id means each new alert replaces the previous notification instead of stacking.
	 */
	private static final int NOTIFY_ME_ID = 1337;

	/**
	 * Notification.Builder.build() needs API level 16, which this lint suppression allows.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("Alarm went off!", "Went OFF!");
		try {
			playVoiceAlert(context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(context,
				"Alarm went off: " + context.getString(R.string.time2burn_alert_message),
				Toast.LENGTH_SHORT).show();

		Notification notif = new Notification.Builder(context)
				.setContentTitle(
						context.getResources()
								.getText(
										R.string.time2burn_alert_title))
				.setContentText(
						context.getResources().getText(
								R.string.time2burn_alert_message))
				.setSmallIcon((Constants.APP_TYPE == CountryType.CANADA) ?
						R.drawable.app_logo_ca : R.drawable.app_logo_us)
				.setTicker(
						context.getResources().getText(
								R.string.time2burn_alert_message))
				.setAutoCancel(true).build();

		// Set after build() so the built notification uses the default sound, vibration and
		// lights.
		notif.defaults = Notification.DEFAULT_ALL;

		notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.notify(NOTIFY_ME_ID, notif);
	}

	/**
	 * Plays an MP3 from the app's assets through a new MediaPlayer. Opening the asset with openFd
	 * needs it stored uncompressed in the package.
	 */
	public void playVoiceAlert(Context context)
			throws IllegalArgumentException,
			IllegalStateException, IOException {

		MediaPlayer mp = new MediaPlayer();
		AssetFileDescriptor descriptor = context.getAssets()
				.openFd("voices/time_to_burn_alarmf.mp3");
		mp.setDataSource(descriptor.getFileDescriptor(),
				descriptor.getStartOffset(), descriptor.getLength());
		// Closing here is allowed once setDataSource has returned with the descriptor.
		descriptor.close();
		// prepare() is synchronous and runs on the receiver's thread before playback starts.
		mp.prepare();
		// The player is released once the voice has played.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}
}
