/*
 * Sends device registrations to the UV server on background AsyncTasks. registerToken posts the
 * device ID, push ID and app type, and undoes the GCM registration if the server rejects it.
 * registerAlert reads cached location, country and postal code plus the user's alert settings,
 * converts the chosen alert time to GMT, and posts them. Both methods return right after starting
 * their task and report no result to the caller.
 */
package com.brirobex.uvus.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.brirobex.uvus.control.gcm.ServerUtilities;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.DeviceHelper;
import com.brirobex.uvus.control.helper.data.SimpleCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class contains method for device registration in GC Cloud and UV server.
 */
public class ServiceUtils {
	
	  /**
	   * pushAppId is the push token passed on to the server. The caller gets no success signal
	   * back.
	   */
	  public static void registerToken(final String pushAppId, final Context ctx) {
		  final Context context = ctx;

		  AsyncTask<Void, Void, Void> mRegisterTask;
		  mRegisterTask = new AsyncTask<Void, Void, Void>() {

	            @Override
	            protected Void doInBackground(Void... params) {
	                
	                // Register on our server
	                boolean registered = ServerUtilities.sendMsg(context, Constants.UV_URL_REGISTER_TOKEN, 
	                		DeviceHelper.getDeviceID(context), pushAppId, DeviceHelper.getAppTypeName(context));
	                
	                // A failed server registration also drops the GCM registration, so the device
	                // is not left registered for push on one side only.
	                if (!registered) {
	                    GCMRegistrar.unregister(context);
	                    
	                }                
	                
	                return null;
	            }
	        };
	        
	        
	        mRegisterTask.execute(null, null, null);
	  }
	    
	    /**
	     * Needs the cache entries INFO_LATLNG, INFO_SITE_COUNTRY and INFO_SITE_POSTALCODE plus the
	     * settings cache. A missing one ends in the catch below, and nothing is sent.
	     */
	    public static void registerAlert(final Context ctx) {
	    	  final Context context = ctx;

			  AsyncTask<Void, Void, Void> mRegisterTask;
			  mRegisterTask = new AsyncTask<Void, Void, Void>() {

		            @Override
		            protected Void doInBackground(Void... params) {
		                
		                // Register on our server
		                try {
		                
		                // Expects the cached text in the form "lat, lng". For example, "43.65,
		                // -79.38" splits into "43.65" and "-79.38". Fewer than two parts throws
		                // when the array is indexed later.
		                String[] latlng = ((String) SimpleCache.getInstance().retrieve(Constants.INFO_LATLNG).getObject()).split(", ");
		                
		                // Starts from now in the device zone and replaces only the hour and minute
		                // with the alert setting. Seconds and the date remain the current ones.
		                Calendar calLocal = new GregorianCalendar(TimeZone.getDefault());
		                calLocal.set(Calendar.HOUR_OF_DAY, SimpleCache.getInstance().getSettingsCache(context).getSettings().getHour());
		                calLocal.set(Calendar.MINUTE, SimpleCache.getInstance().getSettingsCache(context).getSettings().getMinute());
		                
		                Log.d("Settings_Activity", "Local Hour: "+  SimpleCache.getInstance().getSettingsCache(context).getSettings().getHour() + " , Minute: " + SimpleCache.getInstance().getSettingsCache(context).getSettings().getMinute());
		                
		                // Re-reads the same instant in GMT. For example, 07:30 set in a UTC-5 zone
		                // becomes 12:30 here.
		                Calendar calUTC = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		                calUTC.setTimeInMillis(calLocal.getTimeInMillis());
		                Log.d("Settings_Activity", "UTC Hour: "+ calUTC.get(Calendar.HOUR_OF_DAY) + " , Minute: " + calUTC.get(Calendar.MINUTE));
		                
		                // The formatter must use GMT as well; otherwise format would print the
		                // time back in the device zone.
		                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		        	    sdf.setTimeZone(TimeZone.getTimeZone("GMT")); 
		        	    
		                ServerUtilities.sendMsg(context, Constants.UV_URL_REGISTER_ALERT, 
		                		DeviceHelper.getDeviceID(context), (SimpleCache.getInstance().getSettingsCache(context).getSettings().isActivateHazard()) ? "on":"off", sdf.format(calUTC.getTime()).toString(), String.valueOf(SimpleCache.getInstance().getSettingsCache(context).getSettings().getUVLevel()), latlng[0], latlng[1], DeviceHelper.getAppTypeName(context), (String) SimpleCache.getInstance().retrieve(Constants.INFO_SITE_COUNTRY).getObject(), (String) SimpleCache.getInstance().retrieve(Constants.INFO_SITE_POSTALCODE).getObject());
		                }
		                catch (Exception e){
		                	// The alert is then not registered and nothing retries it.
		                	Log.e("SERVICE_UTILS", "The UV alert was not registered: " + e);
		                }
		             
		                
		                return null;
		            }
		        };
		        
		        
		        mRegisterTask.execute(null, null, null);
	    }
}
