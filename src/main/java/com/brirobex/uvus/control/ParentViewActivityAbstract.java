package com.brirobex.uvus.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.data.CacheObjectWrapper;
import com.brirobex.uvus.control.helper.data.SimpleCache;

/**
 * Base for activities with the bottom menu. A location report here always opens PagerActivity.
 */
public abstract class ParentViewActivityAbstract extends GPSUpdateActivityAbstract
{
	// Holds the name of the parent so that it can be highlighted
	protected String currentActivityName = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
 	   	// setActivityName has to return a value matching one button tag, or no menu button is
 	   	// highlighted.
 	   	currentActivityName = setActivityName();
 	   	setHomeButton();
    }
    
    @Override
	protected void onDestroy()
	{
 	   	super.onDestroy();
	}
    
    public void onMenuClicked(View v)
    {
		// The cast requires the button tags to be Strings. The value is then compared against the
		// menu string resources.
		CharSequence parentClicked = (String) v.getTag();
   		launch(parentClicked);
    }
	
	/**
	 * Set the name of the activity so that it can be checked and highlighted within the menu
	 * @return assigned name of activity
	 */
	protected abstract String setActivityName();
	
 	/**
 	 * Set the home button
 	 */
 	private void setHomeButton()
 	{
 		// Get menu buttons
 		for(Integer btnId : Constants.MENU_BUTTON_IDS)
 		{
 			// Every ID in MENU_BUTTON_IDS has to exist in the child's layout and have a tag, or
 			// this throws.
 			Button b = (Button) findViewById(btnId);
 			
 			// Highlight button of current activity
 			if(b.getTag().equals(currentActivityName))
 				b.setSelected(true);
 			else
 				b.setSelected(false);
 		}
 	}
 	
 	@Override
    protected void notifyGPSLocationUpdate(String latlng, String countryCode, String postalCode)
    {
		// Go to main screen
		Intent intent = new Intent(context, PagerActivity.class);
	    
	    // Pass the info to the intent
	    intent.putExtra(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT);
	    intent.putExtra(Constants.INFO_LATLNG, latlng);
	    intent.putExtra(Constants.INFO_SITE_COUNTRY, countryCode);
	    intent.putExtra(Constants.INFO_SITE_POSTALCODE, postalCode);
				
	    // No flags are set, so each report starts PagerActivity under its launch mode. Subclasses
	    // like PagerActivity inherit this.
	    startActivity(intent);  	
    }

	/**
	 * Start a new activity based on the value of button pressed
	 * @param menuTag	The tag of the button clicked
	 */
 	private void launch(CharSequence menuTag)
 	{
 		// Prevent multiple clicks on the same page
 		if(currentActivityName == null || !currentActivityName.equals(menuTag))
 		{
 			// Open Current Local Page
	 		if(getString(R.string.menu_current).equals(menuTag))
	 		{
	 			try
	 			{
		    		// When no lat/lng is cached, getObject throws. The empty catch then ignores
		    		// the click.
		    		CacheObjectWrapper citiesWrapper = (CacheObjectWrapper) SimpleCache.getInstance().retrieve(Constants.INFO_LATLNG);
		    		String message = (String) citiesWrapper.getObject();
		 			Intent intent = new Intent(this, PagerActivity.class);
					// This pair brings an existing PagerActivity forward through onNewIntent,
					// where the tab-bar source skips the refresh.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra(Constants.INFO_LATLNG, message);
					intent.putExtra(Constants.SOURCE, Constants.TAB_BAR);
					
					startActivity(intent);
	 			}
	 			catch(NullPointerException e) {}
	 		}
	 		// Open "Search for City" Page
	 		else if(getString(R.string.menu_search).equals(menuTag))
	 		{
	        	Intent intent = new Intent(this, SelectCityActivity.class);
	        	startActivity(intent);
	 		}
	 		// Open Settings Page
	 		else if(getString(R.string.menu_settings).equals(menuTag))
	 		{
	        	Intent intent = new Intent(this, SettingsActivity.class);
	        	startActivity(intent);
	 		}
	 		// Open "Time to Burn" Calculator Page
	 		else if(getString(R.string.menu_time2burn).equals(menuTag))
	 		{
		        Intent intent = new Intent(this, Time2BurnActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
					    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(intent);
	 		}
	 		// Open Tips Page
	 		else if(getString(R.string.menu_tips).equals(menuTag))
	 		{
		        Intent intent = new Intent(this, TipsActivity.class);
		        startActivity(intent);
	 		}
 		}
 	}
}
