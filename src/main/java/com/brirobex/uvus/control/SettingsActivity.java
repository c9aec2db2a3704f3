/*
 * Edits and stores the weather unit and the UV alert settings. loadSettings fills the time picker,
 * seek bar and switches from the settings cache and hooks up their listeners, which keep the
 * chosen hour, minute and UV level in fields. saveSettings copies the switches and those fields
 * back into the cache and saves it, on pause and on destroy, and onPause then calls
 * ServiceUtils.registerAlert. The alert switch also shows or hides the time and level controls.
 */
package com.brirobex.uvus.control;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.model.Settings;
import com.brirobex.uvus.utils.ServiceUtils;

public class SettingsActivity extends ParentViewActivityAbstract {
	private TimePicker tp; 
	private SeekBar seekbar; 
	private boolean mIgnoreEvent = false;
	private int mHourOfDay;
	private int mMinute;
	/**
	 * Minutes are snapped to multiples of this step, which allows only :00 and :30.
	 */
	private static final int TIME_PICKER_INTERVAL=30;
	private int mMinValue = 0;
	/**
	 * With mMinValue at 0, the seek bar runs from 0 to 11 and its progress equals the UV level.
	 */
	private int mMaxValue = 11;
	private int mCurrentValue=0;
	/**
	 * Kept as an Activity so the listeners can look up the seek bar labels with findViewById.
	 */
	private Activity context;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 context = this;
		 setContentView(R.layout.activity_settings);
		 super.onCreate(savedInstanceState);
		
		
		 loadSettings();
	}
	
	@Override
	protected void onPause() {
		 saveSettings();
		 // Called after saveSettings has written the current values to the cache.
		 ServiceUtils.registerAlert(this);
		 super.onPause();
	}
	
	@Override
    protected void onDestroy() {
		 saveSettings();
        super.onDestroy();
    }
	
	private TimePicker.OnTimeChangedListener mTimePickerListener = new TimePicker.OnTimeChangedListener(){

		@Override
		public void onTimeChanged(TimePicker timePicker, int hourOfDay,
				int minute) {
			if(mIgnoreEvent)
				return;
			if(minute%TIME_PICKER_INTERVAL!=0){
			    // Snaps a minute that is not on the half hour: one step up from a mark goes to the
			    // next mark, and anything else drops to the mark below. For example, 1 has floor 0
			    // and becomes 30; 31 becomes 60 and wraps to 0; 59 has floor 30 and stays 30. The
			    // hour is kept as reported.
			    int minuteFloor=minute-(minute%TIME_PICKER_INTERVAL);
			    minute=minuteFloor + (minute==minuteFloor+1 ? TIME_PICKER_INTERVAL : 0);
			    if(minute==60) 
			    	minute=0;
			    // setCurrentMinute fires this listener again; the flag makes that nested call
			    // return at once instead of snapping a second time.
			    mIgnoreEvent = true;
			    timePicker.setCurrentMinute(minute);
			    mIgnoreEvent = false;     
			}
			mMinute = minute;
			mHourOfDay = hourOfDay;
		}
	};
	
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
		public void onStartTrackingTouch(SeekBar seekBar) {}
	
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Maps progress back to a UV level; with mMinValue at 0, progress 7 shows and stores
			// 7.
			mCurrentValue = mMinValue + progress;
			((TextView) context.findViewById(R.id.seek_bar_value)).setText(Integer.toString(mCurrentValue));
		}
	};
	
	/**
	 * A click listener rather than a checked-change one, so it reacts only to user taps;
	 * loadSettings sets the switch in code and applies the visibility itself.
	 */
	private View.OnClickListener mAlertClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Switch sAlert = (Switch)v;
	   		changeHazardConfigVisibility(sAlert.isChecked());
			
		}
	};
	
	/**
	 * INVISIBLE rather than GONE keeps the hidden controls' space in the layout.
	 */
	private void changeHazardConfigVisibility(Boolean toggle) {
	    	if (toggle) {
	    		if (tp != null) tp.setVisibility(View.VISIBLE);
	    		if (seekbar != null) {
	    			seekbar.setVisibility(View.VISIBLE);
	    			((TextView) context.findViewById(R.id.seek_bar_min)).setVisibility(View.VISIBLE);
	    			((TextView) context.findViewById(R.id.seek_bar_max)).setVisibility(View.VISIBLE);
	    			((TextView) context.findViewById(R.id.seek_bar_value)).setVisibility(View.VISIBLE);
	    		}
    		}
	    	else {
	    		if (tp != null) tp.setVisibility(View.INVISIBLE);
	    		if (seekbar != null) {
	    			seekbar.setVisibility(View.INVISIBLE);
	    			((TextView) context.findViewById(R.id.seek_bar_min)).setVisibility(View.INVISIBLE);
	    			((TextView) context.findViewById(R.id.seek_bar_max)).setVisibility(View.INVISIBLE);
	    			((TextView) context.findViewById(R.id.seek_bar_value)).setVisibility(View.INVISIBLE);
	    		}
	    	} 
	}
	
	
	private void saveSettings() {
		Switch sWeather = (Switch)findViewById(R.id.weather_metric_switch);
		Switch sAlert = (Switch)findViewById(R.id.uv_alert_switch);
		// A checked unit switch means Fahrenheit and unchecked means Celsius, matching how
		// loadSettings sets it.
		SimpleCache.getInstance().getSettingsCache(context).getSettings().setMetric(sWeather.isChecked() ? Settings.WEATHER_METRIC.FAHRENHEIT: Settings.WEATHER_METRIC.CELSIUS);
		SimpleCache.getInstance().getSettingsCache(context).getSettings().setActivateHazard(sAlert.isChecked());
		// Level and time are stored only while the alert is on; with it off, the cached values
		// stay as they were.
		if (sAlert.isChecked()) {
			SimpleCache.getInstance().getSettingsCache(context).getSettings().setUVLevel(mCurrentValue);
			SimpleCache.getInstance().getSettingsCache(context).getSettings().setHour(mHourOfDay);
			SimpleCache.getInstance().getSettingsCache(context).getSettings().setMinute(mMinute);
		}
		SimpleCache.getInstance().getSettingsCache(context).save();			
	}
	
	private void loadSettings(){
		tp = (TimePicker)findViewById(R.id.time_picker_uv);
		// Blocks focus to the picker's inner fields, so the time changes through the picker's
		// controls rather than typed text.
		tp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tp.setOnTimeChangedListener(mTimePickerListener);
        tp.setCurrentHour(SimpleCache.getInstance().getSettingsCache(context).getSettings().getHour());
        tp.setCurrentMinute(SimpleCache.getInstance().getSettingsCache(context).getSettings().getMinute());
        // Keep the loaded time even if the picker reports no change
        mHourOfDay = tp.getCurrentHour();
        mMinute = tp.getCurrentMinute();
		mCurrentValue = SimpleCache.getInstance().getSettingsCache(context).getSettings().getUVLevel();
		// The value label is filled only for a level above 0; at 0 it keeps whatever the layout
		// shows.
		if (mCurrentValue > 0) ((TextView) context.findViewById(R.id.seek_bar_value)).setText(Integer.toString(mCurrentValue));	
		seekbar = (SeekBar)findViewById(R.id.seek_bar_uv);
        // Max is 11 and progress equals the stored level; a stored level outside 0 to 11 is
        // clamped by the seek bar.
        seekbar.setMax(mMaxValue-mMinValue);
        seekbar.setProgress(mCurrentValue-mMinValue);
        seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        
        final Switch sWeather = (Switch)findViewById(R.id.weather_metric_switch);
		final Switch sAlert = (Switch)findViewById(R.id.uv_alert_switch); 
		sAlert.setOnClickListener(mAlertClickListener);
        
        // The unit comes from Settings.getCurrentMetric rather than from the cache's settings
        // object.
        Settings.WEATHER_METRIC metric = Settings.getCurrentMetric(this);
		sWeather.setChecked(metric == Settings.WEATHER_METRIC.FAHRENHEIT);
		sAlert.setChecked(SimpleCache.getInstance().getSettingsCache(context).getSettings().isActivateHazard());
		// Shows or hides the alert controls to match the loaded flag.
		changeHazardConfigVisibility(SimpleCache.getInstance().getSettingsCache(context).getSettings().isActivateHazard());
		
	} 
	
	/**
	 * Returns the menu_settings string as this screen's name.
	 */
	protected String setActivityName(){
    	return this.getString(R.string.menu_settings);
    }

}
