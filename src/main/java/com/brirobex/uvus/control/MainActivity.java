/*
 * Shows a tip of the day while the first location report arrives, then opens PagerActivity with
 * that report. initGPS, from the parent class, ends in notifyGPSLocationUpdate, called from the
 * location listener, from the dialog's Cancel button with defaults, or at once with "0, 0" when
 * there is no network. The first call starts a LongOperation: onPreExecute shows the tip dialog,
 * doInBackground sleeps WAIT_TIME, and onPostExecute closes the dialog and hands latlng, country
 * and postal code to the pager as intent extras. Later reports are ignored.
 */
package com.brirobex.uvus.control;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.AssetHelper;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.DeviceHelper;
import com.brirobex.uvus.utils.ProgressDialogCustom;
import com.brirobex.uvus.utils.TipsParser;

import java.util.List;

/**
 * Splash screen. It starts the location lookup and, after the first location report, opens
 * PagerActivity once a fixed wait has passed.
 */
public class MainActivity extends GPSUpdateActivityAbstract 
{
	
	// Artificial wait time before moving to the pager
	private static long WAIT_TIME = 5000;
	
	// Background task showing the tip of the day while waiting
    LongOperation op;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        // super.onCreate must run first, because it starts the geocoder thread whose looper
        // initGPS passes to requestLocationUpdates.
        super.onCreate(savedInstanceState);
        // With no network, initGPS calls notifyGPSLocationUpdate before returning, so the task and
        // its dialog can start before the layout is set.
        initGPS();
        setContentView(R.layout.activity_main);
    }

    /**
     * Show the tip of the day, then open the pager with the location info
     */
	@Override
	protected void notifyGPSLocationUpdate(String latlng, String country, String postalCode)
	{
		// Only the first location report starts the task, so the pager opens once.
		if(op != null)
			return;
		op = new LongOperation();
		op.execute(latlng, country, postalCode);
	}

	private class LongOperation extends AsyncTask<String, Void, String> 
	{
		ProgressDialogCustom _progress = new ProgressDialogCustom(MainActivity.this, R.style.ProgressDialog);
		
		String[] _params = null;
		
        @Override
        protected String doInBackground(String... params) 
        {
        	// Kept so onPostExecute can read the three strings in the order
        	// notifyGPSLocationUpdate passed them: latlng, country, postal code.
        	_params = params;
        	
            try
            {
                // Waits 5000 ms; an interrupt ends the wait early, and onPostExecute still opens
                // the pager.
                Thread.sleep(WAIT_TIME);
            }
            catch (Exception e) {}
            
            return null;
        }
        
        @Override
        protected void onPostExecute(String result) 
        {
        	_progress.dismiss();
        	
        	if(_params == null)
        	{
        		Log.e("MAIN_ACTIVITY", "No progress info was received");
            	return;
        	}
        	
    		Intent intent = new Intent(context, PagerActivity.class);
    		// LOCATION_CURRENT marks the data as the device's own location rather than a picked
    		// city.
    		intent.putExtra(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT);
    		intent.putExtra(Constants.INFO_LATLNG, _params[0]);
    		intent.putExtra(Constants.INFO_SITE_COUNTRY, _params[1]);
    		intent.putExtra(Constants.INFO_SITE_POSTALCODE, _params[2]);
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() 
        {
	        final TipsParser parser;
	        String _dailyTip = null;
			try
			{
				parser = new TipsParser(AssetHelper.getTipsAsset(MainActivity.this, "daily_tips.plist"));
				parser.parse();
       		 	List<String> tipList = parser.getElement(0);
       		 	// Math.random() lies in [0, 1), so the index runs from 0 to size-1; with 10 tips,
       		 	// 0.57 gives index 5. An empty list makes get throw, and the catch leaves the
       		 	// default tip below.
       		 	int position = (int) (Math.random() * tipList.size());
       		 	_dailyTip = tipList.get(position);
			}
			catch(Exception e)	{ Log.e("MAIN_ACTIVITY", e.getMessage()); }
        	
        	_progress.setContentView(R.layout.tip_of_the_day_dialog);
        	_progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        	_progress.setTitle("Tip of the Day");
        	
        	String[] msgSet = new String[2];
        	msgSet[0] = "\"";
        	if(_dailyTip == null)
        	{
        		_dailyTip = "Did you know that skin cancer is the most common cancer in the world?";
        	}
        	msgSet[1] = "\"";
        	
        	// Add no internet connection warning if need be
        	String msg = msgSet[0] + _dailyTip + msgSet[1];
        	// The warning follows a blank line, giving "tip text", two newlines, then the
        	// no-internet message.
        	if(!DeviceHelper.isNetworkConnected(MainActivity.this))
        	{
        		msg += "\n\n" + getString(R.string.alert_no_internet_msg);
        	}
        	TextView txt = (TextView) _progress.findViewById(R.id.message);
        	txt.setText(msg);
        	
        	_progress.show();
        }

        @SuppressWarnings("unused")
		@Override
        protected void onProgressUpdate(Void... values) 
        {
        }
    }
}
