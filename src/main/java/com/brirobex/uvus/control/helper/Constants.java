/*
 * Holds app-wide constants: intent and bundle keys, server URL templates, asset paths, and
 * per-country defaults. The defaults are derived from APP_TYPE, so changing that one field
 * switches the build between the US and Canada. Two private maps are filled in static blocks and
 * exposed only through read-only views. AssetHelper, DataSanitizerHelper and CommonUtilities read
 * these values.
 */
package com.brirobex.uvus.control.helper;

import com.brirobex.uvus.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Constants {

	public static final String ARG_SECTION_NUMBER = "com.brirobex.uv.info_weather_section_number";
	public static final String INFO_SITE_KEY = "com.brirobex.uv.site.key";
	public static final String INFO_SITE_COUNTRY = "com.brirobex.uv.info_country";
	public static final String INFO_SITE_POSTALCODE = "com.brirobex.uv.info_postal_code";
	public static final String TAB_BAR = "com.brirobex.uv.tab_bar";
	public static final String INFO_LATLNG = "com.brirobex.uv.info_latlong";
	public static final String INFO_TIP = "com.brirobex.uv.info_tip";
	public static final String CITY_PICK = "com.maticloud.uv.select_city";
	public static final String LOCATION_CURRENT = "com.maticloud.uv.info.location.local";
	public static final String COMMA_STRING = ", ";
	public static final String SOURCE = "com.brirobex.uv.intent.source";
	public static final int FRAG_DATA_UPDATE = 1010;

	/**
	 * These values are package-private, so only helper-package classes such as DataSanitizerHelper
	 * and this class can use them.
	 */
	static final String COUNTRY_CANADA = "canada";
	static final String COUNTRY_USA = "us";

	static final String COUNTRY_CODE_US = "US";
	static final String COUNTRY_CODE_CA = "CA";
	
	/**
	 * DataSanitizerHelper.getCitiesForApp selects one of these file names, and
	 * AssetHelper.getCitiesAsset opens it under "cities/".
	 */
	static final String CITIES_US = "cities_usa.plist";
	static final String CITIES_CANADA = "cities_canada.plist";
	/* URL: the system property uv.url points the app at another server */
	private static final String UV_URL = System.getProperty("uv.url", "https://uv-api.example/uv/");
	/**
	 * The %n$s markers are positional String.format arguments, so callers must pass them in the
	 * listed order: udid first, appType sixth. Register_alert takes nine and register_token takes
	 * three.
	 */
	public static final String UV_URL_AGGREGATE = UV_URL
			+ "aggregate?udid=%1$s&lat=%2$s&long=%3$s&postalCode=%4$s&country=%5$s&appType=%6$s";
	public static final String UV_URL_REGISTER_ALERT = UV_URL
			+ "register_alert?udid=%1$s&mode=%2$s&time=%3$s&threshold=%4$s&lat=%5$s&long=%6$s&appType=%7$s&country=%8$s&postalCode=%9$s";
	/**
	 * CommonUtilities.SERVER_URL is set from this template, so it also follows the uv.url system
	 * property.
	 */
	public static final String UV_URL_REGISTER_TOKEN = UV_URL
			+ "register_token?udid=%1$s&token=%2$s&appType=%3$s";

	/* Weather Icon assets dir */
	static final String ASSET_WEATHER_ICON_FOLDER = "weather_icons/";
	/**
	 * Each folder ends in "/", so AssetHelper can append a file name directly.
	 */
	static final String ASSET_VOICES_FOLDER = "voices/";
	static final String ASSET_CITY_FOLDER = "cities/";
	static final String ASSET_TIPS_FOLDER = "tips/";
	static final String ASSET_UV_INDEX_FOLDER = "uv_icons/";
	static final String ASSET_SKIN_TYPE_FOLDER = "skin_types/";
	static final String WEATHER_ICON_EXT = ".png";
	
	/**
	 * The server's "no data" marker; DataSanitizerHelper compares incoming strings against it with
	 * equals.
	 */
	public static final String INVALID = "-1000";

	/**
	 * The four fields below test this value. With US, they give "a-US-", "34.05, -118.24", "90001"
	 * and "US".
	 */
	public static final CountryType APP_TYPE = CountryType.US;

	public static final String APP_TYPE_STR = APP_TYPE == CountryType.CANADA ? "a-CA-"
			: "a-US-";
	public static final String DEFAULT_LATLNG = APP_TYPE == CountryType.CANADA ? "49.2, -123.1"
			: "34.05, -118.24";
	public static final String DEFAULT_POSTAL = APP_TYPE == CountryType.CANADA ? ""
			: "90001";
	public static final String DEFAULT_COUNTRY_CODE = APP_TYPE == CountryType.CANADA ? COUNTRY_CODE_CA
			: COUNTRY_CODE_US;

	/**
	 * The array order is the order the menu button ids are listed in.
	 */
	public static final Integer[] MENU_BUTTON_IDS = { R.id.menu_button_current,
			R.id.menu_button_time2burn, R.id.menu_button_search,
			R.id.menu_button_tips, R.id.menu_button_settings
	};
	public static final String DISCLAIMER_TEXT = "disclaimer/disclaimer.plist";
	public static final String DISCLAIMER_RESPONSE_KEY = "user_agreed";

	/**
	 * 10 * 60 = 600, which is ten minutes counted in seconds.
	 */
	public static final long TEN_MIN = 10 * 60;
	public static final long INFINITE = -1;
	
	public static final String SKIN_TYPE_INFO = "skin_type.plist";
	public static final int SKIN_TYPES = 6;

	/**
	 * Maps each tip category title to its drawable. The keys must match those in
	 * internalTipMapNames, so a category added here needs an entry there too.
	 */
	private static Map<String, Integer> internalTipMap = new HashMap<String, Integer>();
	static {
		internalTipMap.put("Beauty", R.drawable.beauty);
		internalTipMap.put("Kids", R.drawable.kids);
		internalTipMap.put("Skin Cancer", R.drawable.skincancer);
		internalTipMap.put("Sun Myth", R.drawable.sunmyth);
		internalTipMap.put("Sun Screen", R.drawable.sunscreen);
		internalTipMap.put("Tanning", R.drawable.tanning);
		internalTipMap.put("UV Index", R.drawable.uvindex);
		internalTipMap.put("Vitamin D", R.drawable.vitamind);
	}
	
	private static Map<String, Integer> internalTipMapNames = new HashMap<String, Integer>();
	static {
		internalTipMapNames.put("Beauty", R.string.titlebar_txt_tip_beauty);
		internalTipMapNames.put("Kids", R.string.titlebar_txt_tip_kids);
		internalTipMapNames.put("Skin Cancer", R.string.titlebar_txt_tip_skincancer);
		internalTipMapNames.put("Sun Myth", R.string.titlebar_txt_tip_sunmyth);
		internalTipMapNames.put("Sun Screen", R.string.titlebar_txt_tip_sunscreen);
		internalTipMapNames.put("Tanning", R.string.titlebar_txt_tip_tanning);
		internalTipMapNames.put("UV Index", R.string.titlebar_txt_tip_uvindex);
		internalTipMapNames.put("Vitamin D", R.string.titlebar_txt_tip_vitamind);
	}

	/**
	 * Read-only views: callers can look up tips, but a put through these maps throws
	 * UnsupportedOperationException.
	 */
	public static final Map<String, Integer> TIPS_MAP = Collections
			.unmodifiableMap(internalTipMap);

	public static final Map<String, Integer> TIPS_MAP_NAME = Collections
			.unmodifiableMap(internalTipMapNames);
}
