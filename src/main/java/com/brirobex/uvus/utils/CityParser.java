/*
 * Parses a city property list into PrioritySite entries keyed by city name, and answers static
 * lookups of coordinates, country and postal code from the same dictionary. AbstractParser.parse
 * calls setRootDict first and then getElement/getKey once per key, so the static helpers work only
 * after some CityParser instance has parsed. The dictionary is static, so every instance and every
 * static helper sees whichever file was parsed last.
 */
package com.brirobex.uvus.utils;

import com.dd.plist.NSDictionary;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.model.Location;
import com.brirobex.uvus.model.PrioritySite;

import java.io.InputStream;

/**
 * Concrete implementation of this class contains
 * mapping of property list file of all cities with
 * coordinates with keys of city names with some attributes.
 */
public class CityParser extends AbstractParser<String, PrioritySite> {
	
	/**
	 * Shared by all instances; it stays null until parse has run.
	 */
	private static NSDictionary rootDict;
	
	public CityParser (InputStream fileInputStream)
	{
		super(fileInputStream);
	}

	/**
	 * Throws rather than returning null, so callers learn that parse has not run yet.
	 */
	public static final NSDictionary getCityDictionary() {
		if(rootDict == null)
			throw new RuntimeException("City dictionary is not initialized");
		return rootDict;
	}

	/**
	 * Builds the coordinate message from the city's Lat and Lng entries. Any failure, including
	 * the uninitialized check just below, returns the last cached INFO_LATLNG value instead.
	 */
	public static final String getCityLatLngMsg(String city) {
		try {
			if(rootDict == null)
				throw new RuntimeException("City dictionary is not initialized");

			NSDictionary cityDict = (NSDictionary) rootDict.objectForKey(city);
			return (new Location(cityDict.objectForKey("Lat").toString(), cityDict.objectForKey("Lng").toString())).getLocationMsg();
		}
		catch(Exception e){
			// Fall back to the last cached coordinates
			return (String) SimpleCache.getInstance().retrieve(Constants.INFO_LATLNG).getObject();
		}
	}
	
	/**
	 * Unlike getCityLatLngMsg, there is no fallback here: the uninitialized case throws to the
	 * caller.
	 */
	public static final String getCityCountry(String city) {
		if(rootDict == null)
			throw new RuntimeException("City dictionary is not initialized");
		
		NSDictionary cityDict = (NSDictionary) rootDict.objectForKey(city);
		
		return cityDict.objectForKey("Country").toString();
	}
	
	/**
	 * Zip is optional per city; a missing one yields an empty string rather than null.
	 */
	public static final String getCityPostalCode(String city) {
		if(rootDict == null)
			throw new RuntimeException("City dictionary is not initialized");
		
		NSDictionary cityDict = (NSDictionary) rootDict.objectForKey(city);
		
		if (cityDict.objectForKey("Zip") != null) 
			return cityDict.objectForKey("Zip").toString();
		else return "";
				
	}
	
	/**
	 * Index i is a position in allKeys(), the same position getKey(i) uses, which keeps list
	 * entries and indexMap values aligned in AbstractParser.parse.
	 */
	public PrioritySite getElement(int i) {
		return getSite(rootDict.allKeys()[i], rootDict);
	}

	public String getKey(int i) {
		return rootDict.allKeys()[i];
	}

	
	/**
	 * Each city entry must hold Province, Country, Lat and Lng, because toString() is called on
	 * each of them.
	 */
	private PrioritySite getSite (String city, NSDictionary rootDict) {
   	 	NSDictionary cityDic = (NSDictionary) rootDict.objectForKey(city);

   	 	return new PrioritySite(city, cityDic.objectForKey("Province").toString(), cityDic.objectForKey("Country").toString(), new Location(cityDic.objectForKey("Lat").toString(), cityDic.objectForKey("Lng").toString()));
	}


	/**
	 * Called by AbstractParser.parse before the per-key loop. It replaces the dictionary for every
	 * CityParser.
	 */
	public void setRootDict(NSDictionary dict) {
		rootDict = dict;
		
	}

	public NSDictionary getRootDict() {
		return rootDict;
	}
}
