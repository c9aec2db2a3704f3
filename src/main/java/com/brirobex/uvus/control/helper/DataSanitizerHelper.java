/*
 * Prepares server strings for display: the INVALID marker becomes a placeholder or null, and
 * numbers are converted when the user's metric setting does not match the country's pairing. It
 * also picks the cities asset file for a country.
 */
package com.brirobex.uvus.control.helper;

import com.brirobex.uvus.model.DataUnit;
import com.brirobex.uvus.model.Settings;

public class DataSanitizerHelper {
	
	public static final String sanitizeText(String text ){
		return sanitizeText(text, "-");
	}
	
	public static final String sanitizeText(String text, String defaultValue){
		return text.equals(Constants.INVALID) ? defaultValue : text;
	}
	
	public static final String sanitizeNumbers(String num, Settings.WEATHER_METRIC metric, DataUnit unit, CountryType country){
		String returnVal = num;
		
		// No conversion happens for Celsius with CANADA or Fahrenheit with US. Any other pairing,
		// including a null country, converts the number.
		if(num.equals(Constants.INVALID)){
			returnVal = "-";
		}
		else if(   (metric == Settings.WEATHER_METRIC.CELSIUS && country == CountryType.CANADA)
				|| (metric == Settings.WEATHER_METRIC.FAHRENHEIT && country == CountryType.US)){
			//do nothing
		}
		else{
			double data = -100;
			float rawFloat;
			
			// Text that will not parse, such as "N/A", is returned unchanged instead of failing.
			try{
				rawFloat = Float.parseFloat(num);
				data = rawFloat;
			}
			catch (Exception e){
				//this isn't a number. Just return.
				return num;
			}
			
			switch(unit){
			case TEMP:
				if(metric == Settings.WEATHER_METRIC.CELSIUS){
					// Fahrenheit to Celsius, for example 86 gives 5/9 × (86 − 32) = 30.0.
					data = 5.0d / 9.0d * (data - 32.0d);
				}
				else{
					data = 1.8d * data + 32.0d;
				}
				break;
				
			case ROUND_TEMP:
				if(metric == Settings.WEATHER_METRIC.CELSIUS){
					// The cast drops the fraction, so 33 gives 0.55, then 0, then "0.0".
					data = (int)(5.0d / 9.0d * (data - 32.0d));
				}
				else{
					data = (int)(1.8d * data + 32.0d);
				}
				break;
				
			case WIND:
				if(metric == Settings.WEATHER_METRIC.CELSIUS){
					// Under CELSIUS, the value is treated as mph and becomes km/h, so 10 gives
					// "16.1".
					data = 1.609d * data; //km/h
				}
				else{
					data = 0.6214d * data;
				}
				break;
				
			case RAIN:
				if(metric == Settings.WEATHER_METRIC.CELSIUS){
					data = 25.4d * data; //mm
				}
				else{
					data = .03937d * data; //inches
				}
				break;

			// Units with no case here come out as "-100.0".
			default:
				data = -100;
				break;
			}
			
			// The result always has one decimal place and is formatted in the default locale, so
			// some locales show a comma as the separator.
			returnVal = String.format("%.1f", data);
		}
		
		
		
		return returnVal;
	}
	
	public static final String sanitizeImage(String image){
		return (image.equals(Constants.INVALID)) ? null : image;
	}
	
	public static final String getCitiesForApp(CountryType appType){
		String ret = null;
		switch(appType){
		case CANADA:
			ret = Constants.CITIES_CANADA;
			break;
		case US:
			ret = Constants.CITIES_US;
			break;
		// An unknown country falls back to the Canadian cities file.
		default:
			ret = Constants.CITIES_CANADA;
		}
		return ret;
	}
}
