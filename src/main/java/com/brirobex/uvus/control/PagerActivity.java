/*
 * Hosts a swipeable pager of DataFragment pages: page 0 shows the current location and each later
 * page shows one city from the cached city priority list. Launch and new intents go through
 * updateLocation, which fills the four location fields from the extras or, where an extra is null,
 * from SimpleCache; getItem(0) copies those fields into the first page's arguments, and a page
 * that already has a view is updated directly. getItemPosition returns POSITION_NONE and
 * destroyItem removes the fragment, so each notifyDataSetChanged rebuilds every page from the
 * current fields and city list.
 */
package com.brirobex.uvus.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.CountryType;
import com.brirobex.uvus.control.helper.DeviceHelper;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.utils.AlertDialogManager;
import com.viewpagerindicator.CirclePageIndicator;

public class PagerActivity extends ParentViewActivityAbstract 
{
	// For information for the GPS location page
	String _intentMsg = null;
	String _country = null;
	String _postalcode = null;
	String _siteKey = null;
	
	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	 private FragmentManager _fm;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
	    // The layout must be set before super.onCreate, because
	    // ParentViewActivityAbstract.onCreate looks up the menu buttons with findViewById and
	    // calls getTag on each.
	    setContentView(R.layout.activity_pager);
	    
		super.onCreate(savedInstanceState);
		// Must be set before setAdapter, because the adapter's getCount, getItem and getPageTitle
		// read the city cache through this field.
		activity = this;
		
		// Setup the views
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		// Keep pages alive so as to maintain fragment data
		mViewPager.setOffscreenPageLimit(6);
		
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		// Bind the indicator to the pager
		CirclePageIndicator titleIndicator = (CirclePageIndicator)findViewById(R.id.icon_indicator);
		titleIndicator.setViewPager(mViewPager);
		titleIndicator.setSnap(true);
         
		Log.d("PAGER_ACTIVITY", "initializing the update for the lat/long");
		Intent intent = getIntent();
		// The fields set here are the ones getItem(0) copies into the first page's arguments.
		updateInfo(intent);
    }
	
    /* Called when the activity receives a new intent */
	@Override
    protected void onNewIntent (Intent intent)
    {
		// A null source or any source but TAB_BAR jumps to page 0 and reloads the location;
		// TAB_BAR only rebuilds the pages; CITY_PICK reloads the location without a rebuild.
		if(intent.getStringExtra(Constants.SOURCE) == null || !intent.getStringExtra(Constants.SOURCE).equals(Constants.TAB_BAR))
		{
			showProgress();
			// Reset to GPS Location page
			mViewPager.setCurrentItem(0);
			updateInfo(intent);
		}
   		// Skip the refresh when returning from city selection,
   		// as the last page may not exist yet
		if (intent.getStringExtra(Constants.SOURCE) == null || !intent.getStringExtra(Constants.SOURCE).equals(Constants.CITY_PICK))
		{
   			// Because getItemPosition returns POSITION_NONE, this destroys and recreates every
   			// page from the current fields.
   			mSectionsPagerAdapter.notifyDataSetChanged();
		}

    }
	
	private void updateInfo(Intent intent)
	{
		updateLocation(intent.getStringExtra(Constants.INFO_SITE_KEY), intent.getStringExtra(Constants.INFO_LATLNG), intent.getStringExtra(Constants.INFO_SITE_COUNTRY), intent.getStringExtra(Constants.INFO_SITE_POSTALCODE));
	}

	/**
	 * Update one of the fragments with the lat/long string
	 * If the fragment has already been created then simply set the new lat/long and update
	 * Otherwise create it
	 * @param siteKey
	 * @param latLng
	 * @param country
	 * @param postalCode
	 */
	protected void updateLocation(String siteKey, String latLng, String country, String postalCode)
	{
		// Each field takes its argument when non-null, or else the cached value. A missing cache
		// entry makes retrieve(...).getObject() throw NullPointerException, which stops the
		// remaining assignments, so the later fields keep values from an earlier call.
		try
		{
			// If site key is null then check if there is one cached
			_siteKey = (siteKey == null) ? (String) 
				SimpleCache.getInstance().retrieve(Constants.INFO_SITE_KEY).getObject() : siteKey;

			// If message is null then check if there is one cached
			_intentMsg = (latLng == null) ? (String) 
				SimpleCache.getInstance().retrieve(Constants.INFO_LATLNG).getObject() : latLng;
			
			_country = (country != null) ? country : (String) 
				SimpleCache.getInstance().retrieve(Constants.INFO_SITE_COUNTRY).getObject();
				
			_postalcode = (postalCode != null) ? postalCode : (String) 
				SimpleCache.getInstance().retrieve(Constants.INFO_SITE_POSTALCODE).getObject();
		}
		catch(NullPointerException e) { Log.e("Cache object is null", "Possible cause: no internet connectio"); }
		
		// No message available either through new intent or through cache
		if(_intentMsg == null)
			throw new RuntimeException("No location information available");
		
		// Get fragment
		DataFragment frag = (DataFragment)getSupportFragmentManager().findFragmentByTag
		      (getFragmentTag(0));
		// A fragment made by getItem here is not added to the pager, so its view is null and the
		// direct update below is skipped.
		if(frag == null) frag = (DataFragment) mSectionsPagerAdapter.getItem(0);
		if(frag.getView() != null)
		{
			// The cache-filled fields are passed, as for the site key and lat/long.
			frag.updateLocation(_siteKey, _intentMsg, _country, _postalcode);
			frag.getView().refreshDrawableState();
	
			mViewPager.setCurrentItem(0);
		}
		
     	// The alert runs after the update, so the page still shows whatever location data was
     	// found.
     	if(!DeviceHelper.isNetworkConnected(this))
    	{
    		AlertDialogManager alert = new AlertDialogManager();
    		alert.showAlertDialog(this, R.string.alert_no_internet_title, R.string.alert_no_internet_msg, R.drawable.icon_connection);
    	}
	}
	
    /**
     * For pos 0 this gives "android:switcher:" + pager id + ":0", the tag FragmentPagerAdapter
     * gives a page when getItemId returns the position, as it does by default.
     */
    private String getFragmentTag(int pos){
        return "android:switcher:" + R.id.pager + ":" + pos;
    }
    
    public int getCurrentPage(){
    	return mViewPager.getCurrentItem();
    }
    
    /**
     * Forwards a button click to the fragment on the visible page, found by its pager tag; a page
     * only has a fragment once the adapter has added it.
     */
    public void changeToCurrent(View view){
    	DataFragment currentItem= (DataFragment) getSupportFragmentManager().findFragmentByTag
    		      (getFragmentTag(mViewPager.getCurrentItem()));
    	Log.d("PAGER_ACTIVITY", "in changeToCurrent: " + currentItem.getId());
    	currentItem.changeToCurrent(view);
    }
    
    /**
     * Same lookup as changeToCurrent, forwarding to the forecast view instead.
     */
    public void changeToForecast(View view){
    	DataFragment currentItem= (DataFragment) getSupportFragmentManager().findFragmentByTag
    		      (getFragmentTag(mViewPager.getCurrentItem()));
    	Log.d("PAGER_ACTIVITY", "in changeToForecast: " + currentItem.getId());
    	currentItem.changeToForecast(view);
    }
    
    FragmentActivity activity = null;
    
    /**
     * The parent highlights the menu button whose tag equals this name, and launch ignores clicks
     * on that menu entry.
     */
    @Override
	protected String setActivityName()
	{
		return getString(R.string.menu_current);
	}
    
	/** Called when the user clicks the About button */
	public void aboutButtonClicked(View view) 
	{
		Intent intent = new Intent(this, AboutActivity.class);
		this.startActivity(intent);
	}
        
    public void refreshButtonClicked(View view)
    {
		// The new location comes back through ParentViewActivityAbstract.notifyGPSLocationUpdate,
		// which starts this activity with the location extras.
		initGPS();
		
		// Reset to the GPS Location page
		mViewPager.setCurrentItem(0);   
		
    }
    
    private void showProgress() {
    	final ProgressDialog progressIndicator = new ProgressDialog(this);
    	progressIndicator.setMessage(getString(R.string.refresh_button_message));
    	progressIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressIndicator.show();
    	
    	Log.e("GPS","Refresh current location data");
    	
    	// Closes the spinner after 1000 ms; Dialog.dismiss may be called from this background
    	// thread.
    	Thread threadIndicator = new Thread(){
    		@Override
    		public void run(){
    			try{
    				sleep(1000);
    			}catch (InterruptedException e){
    				Log.d("PRUEBA", e.getMessage());
    			}
    			progressIndicator.dismiss();
    		}
    	};
    	
    	threadIndicator.start();
    	
    }
        
    public class SectionsPagerAdapter extends FragmentPagerAdapter
	{
    	public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
            // Kept for destroyItem, which removes fragments through the same manager.
            _fm = fm;
         }

        @Override
        public Fragment getItem(int i)
        {
			Fragment fragment = new DataFragment();
            Bundle args = new Bundle();
            // Each call makes a new fragment, so a page rebuilt after notifyDataSetChanged gets
            // arguments from the current state.
            args.putInt(Constants.ARG_SECTION_NUMBER, i);
            Log.d("PAGER_ACTIVITY","Current Position: " + i);
            // Page 0 uses the activity's fields; page i uses city i-1 of the priority list, so
            // page 2 shows the second city.
            if (i == 0)
            {
 				args.putString(Constants.INFO_LATLNG, _intentMsg);
 				args.putString(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT);
 				args.putString(Constants.INFO_SITE_COUNTRY, _country);
 				args.putString(Constants.INFO_SITE_POSTALCODE, _postalcode);
            }
            else
            {
            	// i-1 because the GPS location page comes first
            	Log.d("PAGER_ACTIVITY", Constants.INFO_SITE_KEY + SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(i-1).getName());
            	Log.d("PAGER_ACTIVITY", Constants.INFO_SITE_POSTALCODE + SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(i-1).getSiteCode());
            	Log.d("PAGER_ACTIVITY","Current Position: " + i);
            	args.putString(Constants.INFO_LATLNG, SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(i-1).getLocation().getLocationMsg());
	        	args.putString(Constants.INFO_SITE_KEY, SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(i-1).getName());
            	// The cached city holds a country name, which CountryType turns into the code the
            	// other pages get from the geocoder.
            	args.putString(Constants.INFO_SITE_COUNTRY, CountryType.getAppTypeFromName(SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(i-1).getCountry()).getCode());
	        	args.putString(Constants.INFO_SITE_POSTALCODE, SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(i-1).getSiteCode());
            }
            fragment.setArguments(args);
            Log.d("PAGER_ACTIVITY", "in getItem: " + fragment.getId());
            return fragment;
        }

        @Override
        public int getCount()
        {
        	// One page per cached city plus the location page; 3 cities give 4 pages.
        	return SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().size() + 1;
        }
        
        @Override
        public CharSequence getPageTitle(int position)
        {
        	return (position==0)? "GPS Location" 
        			: SimpleCache.getInstance().getCityCache(activity).getCityPriorityList().get(position-1).getName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) 
        {
            super.destroyItem(container, position, object);
            // Removing the fragment, not just detaching it, means the next instantiateItem finds
            // no tagged fragment and calls getItem again; commitAllowingStateLoss lets this run
            // after the state has been saved.
            FragmentTransaction trans = _fm.beginTransaction();
            trans.remove((Fragment)object);
            trans.commitAllowingStateLoss();
        }
        
        @Override
        public int getItemPosition(Object object) 
        {
           // Marks every page as changed, so notifyDataSetChanged destroys and rebuilds all of
           // them.
           return POSITION_NONE;
        }
		}
}
