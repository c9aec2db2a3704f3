/*
 * Weather values for one day, held as text with no parsing or range checks. The constructor
 * creates an empty Wind that is never replaced, so getWind never returns null; the wind is filled
 * through that getter.
 */
package com.brirobex.uvus.model;

/**
 * The weather of a DayReport; values are kept as the server sends them, "-1000" when missing.
 */
public class Weather
{
	/**
	 * Every value is kept as text, so a missing marker or a unit arrives exactly as sent, and
	 * callers must convert it before any arithmetic.
	 */
	private String	currentTemp;

	private String	minTemp;

	private String	maxTemp;

	private String	status;

	/**
	 * Only the code is stored; choosing an image for it happens elsewhere.
	 */
	private String	picCode;

	private String	dewPoint;

	private String	windChill;

	private String	humidity;

	private String	pop;

	private String	rainAmount;

	/**
	 * There is no setter, so the Wind created in the constructor is the only one this Weather ever
	 * holds.
	 */
	private Wind	wind;

	public Weather()
	{
		wind = new Wind();
	}

	public String getCurrentTemp()
	{
		return currentTemp;
	}

	public void setCurrentTemp(String currentTemp)
	{
		this.currentTemp = currentTemp;
	}

	public String getMinTemp()
	{
		return minTemp;
	}

	public void setMinTemp(String minTemp)
	{
		this.minTemp = minTemp;
	}

	public String getMaxTemp()
	{
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp)
	{
		this.maxTemp = maxTemp;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getPicCode()
	{
		return picCode;
	}

	public void setPicCode(String picCode)
	{
		this.picCode = picCode;
	}

	public String getDewPoint()
	{
		return dewPoint;
	}

	public void setDewPoint(String dewPoint)
	{
		this.dewPoint = dewPoint;
	}

	public String getWindChill()
	{
		return windChill;
	}

	public void setWindChill(String windChill)
	{
		this.windChill = windChill;
	}

	public String getHumidity()
	{
		return humidity;
	}

	public void setHumidity(String humidity)
	{
		this.humidity = humidity;
	}

	public String getPop()
	{
		return pop;
	}

	public void setPop(String pop)
	{
		this.pop = pop;
	}

	public String getRainAmount()
	{
		return rainAmount;
	}

	public void setRainAmount(String rainAmount)
	{
		this.rainAmount = rainAmount;
	}

	public Wind getWind()
	{
		return wind;
	}
}
