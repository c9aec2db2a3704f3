package com.brirobex.uvus.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.DeviceHelper;
import com.brirobex.uvus.control.helper.data.CacheObjectWrapper;
import com.brirobex.uvus.control.helper.data.SimpleCache;

import java.util.List;
import java.util.Locale;

/**
 * 
 * Abstract activity that forces all child classes to implement notifyGPSLocationUpdate()
 * The child can then be notified when the GPS location has been updated
 * This parent class also sets up the LocationListener for GPS
 *
 */
public abstract class GPSUpdateActivityAbstract extends SherlockFragmentActivity
{	
	// Activity context
	protected final Context context = this;
	
	// General GPS location management objects
    protected LocationManager locationManager = null;
    /**
     * Assigned only in initGPS, and only when the device has a network connection; otherwise it
     * stays null.
     */
    protected LocationProvider provider = null;
    /**
     * Only the Cancel button of the location dialog sets this to false, and nothing in this class
     * sets it back to true.
     */
    protected boolean isGPSEnabled = true;
    
    // Max number of country/postal code combinations to search for in Geocoder
    static final int MAX_GEO_RESULTS = 5;
    
    public static final int UPDATE_LATLNG = 1;
    
    /**
     * Location updates are delivered on this thread, so the blocking geocoder lookup in the
     * listener stays off the UI thread. The child is still notified on the UI thread.
     */
    private final HandlerThread geocoderThread = new HandlerThread("geocoder");
    
    /**
     * LocationListener for GPS
     */
    // Define a listener that responds to location updates
    protected final LocationListener listener = new LocationListener()
    {
		@Override
		public void onLocationChanged(Location location) 
		{
			// Converts the platform Location into the app's own model so that getLocationMsg gives
			// the same lat/lng string format used in intents and the cache.
			com.brirobex.uvus.model.Location userLoc = new com.brirobex.uvus.model.Location(location.getLatitude(), location.getLongitude());

			String latlngStr = userLoc.getLocationMsg();
			
            // Save lat/lng string to cache
			SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_LATLNG, latlngStr, Constants.INFINITE));

			// Stays null when the geocoder throws, and that null leads to the else branch, which
			// reports the position with no country or postal code.
			List<Address> geocodedAddress = null;
			try
			{
                // Built on every fix because it needs the activity context. getFromLocation does a
                // blocking lookup on the geocoder thread, which delivers location updates.
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                geocodedAddress = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), MAX_GEO_RESULTS);
			}
			catch(Exception e)
			{
				Log.e("GPS_ACTIVITY", "geocoder location error: " + e.getMessage());
			}
			
			if(geocodedAddress != null && !geocodedAddress.isEmpty())
			{
		    	String country = null;
		    	String postal = null;
		    	
		    	// Use the first address with a postal code, or else the last one checked
		    	Address first = null;
		    	// Walks at most MAX_GEO_RESULTS entries and stops at the first one with a postal
		    	// code. If none has one, "first" is left as the last entry checked.
		    	for(int i = 0; i < MAX_GEO_RESULTS && i < geocodedAddress.size(); i++)
		    	{
		    		first = geocodedAddress.get(i);
			    	if(first != null && first.getPostalCode() != null)
			    	{
			    		break;
			    	}
		    	}
		        
		        // "first" is the last list entry, which may be null when no entry has a postal
		        // code. The list is non-empty here, so the loop ran at least once.
		        country = first.getCountryCode();
		        postal = first.getPostalCode();
		        if(postal != null)
		        {
		        	// Strips all whitespace, so a code like "M5V 2T6" becomes "M5V2T6" before it
		        	// is passed on or cached.
		        	postal = postal.replaceAll("\\s","");
		        }
		        final String foundCountry = country;
		        final String foundPostal = postal;
			
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// The child is notified before the cache write, so code run from the
						// callback still sees the previous country and postal code in the cache.
						notifyGPSLocationUpdate(latlngStr, foundCountry, foundPostal);
						
						// Save country and postal code to cache
						saveToCache(foundCountry, foundPostal);
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						notifyGPSLocationUpdate(latlngStr, null, null);
					}
				});
			}
		}
		
		@Override
		public void onProviderDisabled(String provider)	{}
	
		@Override
		public void onProviderEnabled(String provider) {}
	
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		}; 

    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        geocoderThread.start();
    }
	    
	/**
	 * Sets up location updates from the network provider
	 */
    protected void initGPS()
    {
        // Logged at error level, so this message appears even when debug logs are filtered out.
        Log.e("DEBUG", "in initGPS()");

        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
 
        // Check if network location is enabled
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Only the network provider is checked, even though the dialog text and button talk about
        // GPS. The update request below still runs while the dialog is showing.
        if(!gpsEnabled)
        {
	        // Location is disabled, so give the user the option of enabling it or cancelling
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        	// set dialog message
        	alertDialogBuilder
        		.setMessage(R.string.no_gps_message)
        		.setCancelable(false)
        		.setPositiveButton("Enable GPS",new DialogInterface.OnClickListener() 
        			{
        			public void onClick(DialogInterface dialog, int id) 
        				{
        			    	// Opens the system settings screen. Coming back runs onStart, which
        			    	// registers for updates again and so picks up a newly enabled provider.
        			    	enableLocationSettings();
        				}
        			});
        	 
        			alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
        			{
        				public void onClick(DialogInterface dialog, int id) 
        				{
        					dialog.cancel();
                                isGPSEnabled = false;
                                // On Cancel, the default location is reported first and then
                                // written to the cache, so the cache ends up matching the notified
                                // values.
                                notifyGPSLocationUpdate(Constants.DEFAULT_LATLNG, Constants.DEFAULT_COUNTRY_CODE, Constants.DEFAULT_POSTAL);
        					SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_LATLNG, Constants.DEFAULT_LATLNG, Constants.INFINITE));
                            // Save country and postal code to cache
                            saveToCache(Constants.DEFAULT_COUNTRY_CODE, Constants.DEFAULT_POSTAL);
        				}
        			});
        	 
        			// create alert dialog
        			AlertDialog alert = alertDialogBuilder.create();
    
        			// show it
        			alert.show();
        }
        
        // Request location updates if connected
        if(DeviceHelper.isNetworkConnected(context))
        {
	        provider=locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

	        // Register the listener with the Location Manager to receive location updates
	        requestLocationUpdates();
        }
        else
        {
	        // When there is no connection, "0, 0" is reported straight away with null country and
	        // postal code, and nothing is written to the cache.
	        notifyGPSLocationUpdate("0, 0", null, null);
        }
    }
    
    @Override
	protected void onStart()
    {
     	super.onStart();
        
        // Updates removed in onStop start again here, once initGPS has set them up, so a provider
        // enabled in the settings meanwhile is picked up.
        if(locationManager != null && DeviceHelper.isNetworkConnected(context))
        {
	        requestLocationUpdates();
        }
    }
    
    /**
     * 1000000 ms is about 16.7 minutes and 600 is metres. Updates arrive at most that often and
     * only after that much movement, on the geocoder thread.
     */
    private void requestLocationUpdates()
    {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000000, 600, listener, geocoderThread.getLooper());
    }
    
    @Override
    protected void onStop() 
    {
    	super.onStop();
        
        // Updates are removed in onStop and registered again in onStart.
        if(locationManager != null)
        {
	        // Stop the listener from getting updates
	        locationManager.removeUpdates(listener);
        }
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	geocoderThread.quit();
    }
    
	/**
	 * Opens the location settings for the system
	 */
	private void enableLocationSettings()
	{
	    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    startActivity(settingsIntent);
	}
	
	/**
	 * Child classes MUST implement this method. In it, apply any
	 * updates that need to made when the GPS location changes.
	 * @param latlng
	 * @param countryCode
	 * @param postalCode
	 */
	protected abstract void notifyGPSLocationUpdate(String latlng, String countryCode, String postalCode);

	/*
	 * Takes the country and postal code information provided and saves them to SimpleCache
	 */
	private void saveToCache(String country, String postal)
	{
		// The site key is always reset to the local-location key, so later cache reads treat the
		// cached values as the device's own location.
		SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT, Constants.INFINITE));

        // Save country to cache
        SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_SITE_COUNTRY, country, Constants.INFINITE));
        
        // Save postal code to cache
        SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_SITE_POSTALCODE, postal, Constants.INFINITE));
	}
}
