package com.brirobex.uvus.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "locations")
public class Location
{
	@DatabaseField(generatedId = true)
	private int id;

	/*
	 * ======================================================================
	 * Fields
	 * ======================================================================
	 */

	/**
	 * Name of the lat column in the locations table
	 */
	public final static String LAT_FIELD = "lat";

	/**
	 * The latitude of this {@link Location} in Degree
	 */
	@DatabaseField(canBeNull = false, columnName = LAT_FIELD)
	private String	lattitude;

	/**
	 * Name of the lon column in the locations table
	 */
	public final static String LON_FIELD = "lon";

	/**
	 * The longitude of this {@link Location} in Degree
	 */
	@DatabaseField(canBeNull = false, columnName = LON_FIELD)
	private String	longitude;

	/*
	 * ======================================================================
	 * Constructors
	 * ======================================================================
	 */

	/**
	 * Default Constructor : Necessary for the ORM library (OrmLite)
	 */
	Location()
	{
		// Required for ormlite
	}

	/**
	 * Create a new {@link Location}
	 * <p>
	 * 
	 * @param lat
	 *            The latitude of this {@link Location}
	 * @param lon
	 *            The longitude of this {@link Location}
	 * 
	 */
	public Location(String lat, String lon)
	{
		// Coordinates are kept as the given strings, so "45.0" and "45" count as different
		// locations in equals and hashCode.
		lattitude = lat;
		longitude = lon;
	}

	public Location(Double lat, Double lon)
	{
		// Unboxing throws a NullPointerException when either argument is null, unlike the String
		// constructor, which stores null as given.
		lattitude = Double.toString(lat);
		longitude = Double.toString(lon);
	}

	/*
	 * ======================================================================
	 * Getters and Setters
	 * ======================================================================
	 */

	/**
	 * <p>
	 * Get the identifier of this {@link Location}
	 * </p>
	 * 
	 * @return The identifier of this {@link Location}
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Get the latitude of this {@link Location} in Degree.
	 * <p>
	 * 
	 * @return The latitude of this {@link Location} in Degree.
	 */
	public String getLatitude()
	{
		return lattitude;
	}

	/**
	 * Get the longitude of this {@link Location} in Degree.
	 * <p>
	 * 
	 * @return The longitude of this {@link Location} in Degree.
	 */
	public String getLongitude()
	{
		return longitude;
	}

	public double getLatitudeDouble()
	{
		// Throws NumberFormatException if the stored text is not a number, and
		// NullPointerException if it is null.
		return Double.parseDouble(lattitude);
	}

	public double getLongitudeDouble()
	{
		return Double.parseDouble(longitude);
	}

	public final String getLocationMsg()
	{
		return lattitude + ", " + longitude;
	}

	/**
	 * Only latitude and longitude are hashed; the generated id is left out, so a saved row and an
	 * unsaved copy with the same coordinates are equal.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((lattitude == null) ? 0 : lattitude.hashCode());
		result = prime * result
				+ ((longitude == null) ? 0 : longitude.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match keeps a subclass instance from ever equalling a plain Location.
		if (getClass() != obj.getClass())
			return false;
		Location other = (Location) obj;
		if (lattitude == null)
		{
			if (other.lattitude != null)
				return false;
		}
		else if (!lattitude.equals(other.lattitude))
			return false;
		if (longitude == null)
		{
			if (other.longitude != null)
				return false;
		}
		else if (!longitude.equals(other.longitude))
			return false;
		return true;
	}
}
