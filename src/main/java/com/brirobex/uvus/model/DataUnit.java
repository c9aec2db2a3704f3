package com.brirobex.uvus.model;

/**
 * The data units that indicate the attribute of wind, temperature, rain and
 * other data.
 * 
 */
public enum DataUnit {
	/**
	 * The unit of temperature that uses a precise number to represent the
	 * degree to Celsius or Fahrenheit.
	 */
	TEMP,
	
	/**
	 * The unit of temperature that represents the degree to Celsius or
	 * Fahrenheit by a rounded number.
	 */
	ROUND_TEMP,
	
	/**
	 * The units of wind that indicates KPH, Km/h, etc.
	 */
	WIND,
	
	/**
	 * The units of rain that indicates mm, in, etc.
	 */
	RAIN
}
