/*
 * One day of a report, kept as the server's strings. The constructor creates an empty Weather, and
 * there is no setter for it, so getWeather never returns null; whoever fills the report writes the
 * weather through that getter.
 */
package com.brirobex.uvus.model;

/**
 * One day of a LocationReport: its date, UV index and weather.
 */
public class DayReport
{
	private String	date;

	private String	uvIndex;

	private String	UVStatus;

	private Weather	weather;

	public DayReport()
	{
		weather = new Weather();
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getUvIndex()
	{
		return uvIndex;
	}

	public void setUvIndex(String uvIndex)
	{
		this.uvIndex = uvIndex;
	}

	public String getUVStatus()
	{
		return UVStatus;
	}

	public void setUVStatus(String UVStatus)
	{
		this.UVStatus = UVStatus;
	}

	public Weather getWeather()
	{
		return weather;
	}
}
