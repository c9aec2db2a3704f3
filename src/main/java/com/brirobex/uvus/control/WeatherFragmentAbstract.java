/*
 * Base fragment that fills the weather layout with one day's forecast for a site. Callers store
 * the site and the day reports through updateSite and updateReport, and subclasses then call
 * updateView with a view inflated from fragment_weather. updateSite must come first, because
 * updateView reads the site's country and name. Temperature, rain and wind values are converted by
 * the chosen metric and the site's country. A failure while filling the fields is logged, and the
 * fields already set stay as they are.
 */
package com.brirobex.uvus.control;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.AssetHelper;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.CountryType;
import com.brirobex.uvus.control.helper.DataSanitizerHelper;
import com.brirobex.uvus.model.DataUnit;
import com.brirobex.uvus.model.DayReport;
import com.brirobex.uvus.model.Settings;
import com.brirobex.uvus.model.Site;

import java.util.List;

public abstract class WeatherFragmentAbstract extends Fragment {

	/**
	 * Set to true by updateReport and never cleared here; subclasses can read it to learn that
	 * reports have arrived.
	 */
	protected boolean isListUpdated = false;
	
	private static final String WEATHER_DEBUG_MSG = "WEATHER_DEBUG";
	List<DayReport> report;
	
	Site site;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_weather, container, false);
		
	}
	
	public void updateReport(List<DayReport> report){
		this.report = report;
		isListUpdated = true;
	}

	public void updateSite(Site site){
		this.site = site;
	}
	
	protected void updateView(Activity activity, View v, DayReport d){
		char metricSign;
		Settings.WEATHER_METRIC metric = Settings.getCurrentMetric(getActivity());
		// This runs outside the try block, so a site that was never set throws out of updateView
		// instead of being logged.
		CountryType country = CountryType.getAppTypeFromCode(site.getCountry());
		
		try{
			// Getting the measurement unit
			if (metric == Settings.WEATHER_METRIC.CELSIUS){
				metricSign = '\u2103';
			} else {
				metricSign = '\u2109';
			}
			// Updating the views
			((TextView) v.findViewById(R.id.forecast_temp_value)).setText((d.getWeather().getCurrentTemp().equals(Constants.INVALID) ? "" : 
					DataSanitizerHelper.sanitizeNumbers(d.getWeather().getCurrentTemp(), 
							metric, DataUnit.TEMP, country) + "" + metricSign));                                                                                                  
			((TextView) v.findViewById(R.id.forecast_name)).setText(DataSanitizerHelper.sanitizeText(site.getName()));                     
			((TextView) v.findViewById(R.id.forecast_date)).setText(DataSanitizerHelper.sanitizeText(d.getDate()));			
			((TextView) v.findViewById(R.id.forecast_feelslike_value)).setText(DataSanitizerHelper.sanitizeNumbers(d.getWeather().getWindChill(), 
							metric, DataUnit.TEMP,country));
			((TextView) v.findViewById(R.id.forecast_humidity_value)).setText(DataSanitizerHelper.sanitizeText(d.getWeather().getHumidity()) + "%");
			((TextView) v.findViewById(R.id.forecast_pop_value)).setText(DataSanitizerHelper.sanitizeText(d.getWeather().getPop()));
			((TextView) v.findViewById(R.id.forecast_rain_value)).setText(DataSanitizerHelper.sanitizeNumbers(d.getWeather().getRainAmount(), 
							metric, DataUnit.RAIN,country));
			((TextView) v.findViewById(R.id.forecast_status)).setText(DataSanitizerHelper.sanitizeText(d.getWeather().getStatus(), ""));
			
			// The unit and direction are appended only when the sanitizer returns something other
			// than "-". For example "12" in Celsius mode becomes "12 Km/h " followed by the
			// direction; any other metric uses MPH.
			String windStr = DataSanitizerHelper.sanitizeNumbers(
					d.getWeather().getWind().getValue(), metric, DataUnit.WIND,country);
			if (!"-".equals(windStr)){
				windStr += " " + (metric == Settings.WEATHER_METRIC.CELSIUS ? "Km/h" : "MPH")+ " " + 
						DataSanitizerHelper.sanitizeText(d.getWeather().getWind().getDir());
			}
			((TextView) v.findViewById(R.id.forecast_wind_value)).setText(windStr);
			((TextView) v.findViewById(R.id.forecast_index_value)).setText(DataSanitizerHelper.sanitizeText(d.getUvIndex()));
	        // The icon is loaded from assets only when the sanitizer accepts the picture code,
	        // otherwise the image keeps its previous bitmap.
	        if (DataSanitizerHelper.sanitizeImage(d.getWeather().getPicCode()) != null){
	        	((ImageView) v.findViewById(R.id.icon)).setImageBitmap(AssetHelper.getBitmapFromAsset(activity, d.getWeather().getPicCode()));
	        }
		} catch (Exception e){
			Log.e(WEATHER_DEBUG_MSG , "Error in reading data");
			// Logs the metric in use, the only context recorded for the failure.
			Log.e(WEATHER_DEBUG_MSG , " " + metric);
		}
	}

	/**
	 * Redeclares Fragment's getView as abstract, so each subclass must supply its own.
	 */
	public abstract View getView();
}
