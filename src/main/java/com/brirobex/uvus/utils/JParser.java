/*
 * Turns a forecast JSON string into a LocationReport holding one site and a list of DayReport
 * entries. parse reads the required `_site` object and the `_locForecast` array. For each array
 * element it builds a DayReport from a date, a UV index and a weather object, then appends it to
 * the report that getReport later returns. Site fields are overwritten on every call. Days are
 * only appended, so parsing twice with one instance accumulates days from both inputs.
 */
package com.brirobex.uvus.utils;

import android.util.Log;

import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.model.DayReport;
import com.brirobex.uvus.model.LocationReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class specially used to parse UV, weather and other
 * forecast data for each location in JSON format.
 */
public class JParser {
	  private final String DEBUG_TAG = "PARSE_DATA";

	  /**
	   * JSON member names expected in the incoming forecast.
	   */
	  private final String LOC_FORECAST = "_locForecast";
	  private final String SITE = "_site";
	  private final String SITE_CODE = "_siteCode";
	  private final String SITE_NAME = "_name";
	  private final String SITE_PROVINCE = "_province";
	  private final String SITE_COUNTRY = "_country";
	  private final String WEATHER = "_weather";
	  private final String CURRENT_TEMP = "_currentTemp";
	  private final String MIN_TEMP = "_minTemp";
	  private final String MAX_TEMP = "_maxTemp";
	  private final String STATUS = "_status";
	  private final String PIC_CODE = "_picCode";
	  private final String DEW_POINT = "_dewPoint";
	  private final String WIND_CHILL = "_windchill";
	  private final String HUMIDITY = "_humidity";
	  private final String WIND = "_wind";
	  private final String WIND_VALUE = "_value";
	  private final String WIND_SCALE = "_scale";
	  private final String WIND_DIR = "_dir";
	  private final String POP = "_pop";
	  private final String RAIN_AMOUNT = "_rainAmount";
	  private final String UV_INDEX = "_uvIndex";
	  private final String DATE = "_date";
	  /**
	   * Created once per parser and filled in place by parse.
	   */
	  private LocationReport locReport;
	  
	  /**
	   * Just initialize internal fields.
	   */
	  public JParser(){
		  locReport = new LocationReport();
	  }
	  
	  /**
	   * parse all incoming data in JSON format.
	   * @param json - string that contains incoming JSON data.
	   * @throws JSONException - if error occurs in process.
	   */
	  public void parse (String json) throws JSONException {
		
		  // A missing `_locForecast` or `_site`, or any missing site string, throws JSONException
		  // out of parse before any day is added.
		  JSONObject jObj = new JSONObject(json);
	      JSONArray forecast = jObj.getJSONArray(LOC_FORECAST);
	      JSONObject siteObj = jObj.getJSONObject(SITE);
	    	   	
	    	locReport.getSite().setName(siteObj.getString(SITE_NAME));
	    	locReport.getSite().setSiteCode(siteObj.getString(SITE_CODE));
	    	locReport.getSite().setProvince(siteObj.getString(SITE_PROVINCE));
	    	locReport.getSite().setCountry(siteObj.getString(SITE_COUNTRY));
	    	
		      
		
		      // If element i is not an object, the loop stops there. Days already added are kept
		      // and later elements are skipped.
		      for(int i=0; i < forecast.length(); i++){
		    	  JSONObject obj;
		    	  try{
		    		  obj = forecast.getJSONObject(i);
		    	  }
		    	  catch (Exception e){
		    		  Log.e("DEBUG", "Exception in JSON Parser");
		    		  break;
		    	  }
		    	  DayReport day = new DayReport();
		    	  
		    	  // Date, UV index, the weather object and, further down, the wind object are
		    	  // required. Their getString/getJSONObject calls are not caught, so a missing one
		    	  // throws out of parse and leaves the days added so far in the report.
		    	  day.setDate(obj.getString(DATE));
		    	  
		    	  day.setUvIndex(obj.getString(UV_INDEX));
		    	  
		    	  JSONObject weatherObj = obj.getJSONObject(WEATHER);
		    		    	
		    	  // Each weather field is optional; a missing one is stored as Constants.INVALID, so readers
		    	  // must treat that value as absent.
		    	  try{
		    		  day.getWeather().setCurrentTemp(weatherObj.getString(CURRENT_TEMP));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setCurrentTemp(Constants.INVALID);
		    	  }
		    		  
		    	  try{
		    		  day.getWeather().setMinTemp(weatherObj.getString(MIN_TEMP));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setMinTemp(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setMaxTemp(weatherObj.getString(MAX_TEMP));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setMaxTemp(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setStatus(weatherObj.getString(STATUS));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setStatus(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setPicCode(weatherObj.getString(PIC_CODE));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setPicCode(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setDewPoint(weatherObj.getString(DEW_POINT));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setDewPoint(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setWindChill(weatherObj.getString(WIND_CHILL));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setWindChill(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setHumidity(weatherObj.getString(HUMIDITY));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setHumidity(Constants.INVALID);
		    	  }
		    	  
		    	  JSONObject windObj = weatherObj.getJSONObject(WIND);
		    	  
		    	  try{
		    		  day.getWeather().getWind().setValue(windObj.getString(WIND_VALUE));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().getWind().setValue(Constants.INVALID);
		    	  }  
		    	  
		    	  try{
		    		  day.getWeather().getWind().setScale(windObj.getString(WIND_SCALE));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().getWind().setScale(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().getWind().setDir(windObj.getString(WIND_DIR));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().getWind().setDir(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setPop(weatherObj.getString(POP));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setPop(Constants.INVALID);
		    	  }
		    	  
		    	  try{
		    		  day.getWeather().setRainAmount(weatherObj.getString(RAIN_AMOUNT));
		    	  }
		    	  catch (Exception e){
		    		  day.getWeather().setRainAmount(Constants.INVALID);
		    	  }
		    	  
		    	  //Adding day report to location report...
		    	  locReport.getReport().add(day);
		    	  // get(i) is the day just added only when the report was empty at the start of
		    	  // parse.
		    	  Log.d(DEBUG_TAG, locReport.getReport().get(i).getDate());
		      }
		     
		  
	}
	  
	  /** 
	   * Get parsed result as Java object.
	   * @return LocationReport object.
	   */
	  public final LocationReport getReport(){
		  	// Returns the internal instance itself, so later parse calls change what callers
		  	// already hold.
		  	return locReport;
	  }
}
