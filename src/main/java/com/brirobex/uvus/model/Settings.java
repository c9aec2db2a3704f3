package com.brirobex.uvus.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.CountryType;
import com.brirobex.uvus.control.helper.data.SimpleCache;

/**
 * This class represents the settings that the user can change.
 * 
 */
@DatabaseTable(tableName = "settings")
public class Settings
{
	public enum WEATHER_METRIC
	{
		CELSIUS,
		FAHRENHEIT;
	}

	/**
	 * The fixed id of 1 keeps the table to a single settings row that each save overwrites.
	 */
	@DatabaseField(id = true)
	private int				id					= 1;

	/**
	 * Hold the hazard activation state
	 */
	@DatabaseField
	private boolean			mActivateHazard		= true;

	/**
	 * Store the metric scale (Celsius or Fahrenheit)
	 */
	@DatabaseField
	private WEATHER_METRIC	mMetric				= WEATHER_METRIC.CELSIUS;

	/**
	 * Store the uv warning alarm level
	 */
	@DatabaseField
	private int				mUVLevel			= 3;

	/**
	 * Store the UV warning hour
	 */
	@DatabaseField
	private int				mHour				= 12;

	/**
	 * Store the UV warning minute
	 */
	@DatabaseField
	private int				mMinute				= 0;

	/*
	 * ======================================================================
	 * Constructors
	 * ======================================================================
	 */

	public Settings()
	{
	}

	/**
	 * @param s
	 *            the settings to copy (the id is not copied)
	 */
	public Settings(Settings s)
	{
		// The id is not copied, but it already defaults to 1, so the copy still maps to the same
		// row.
		mActivateHazard = s.mActivateHazard;
		mMetric = s.mMetric;
		mUVLevel = s.mUVLevel;
		mHour = s.mHour;
		mMinute = s.mMinute;
	}

	/*
	 * ======================================================================
	 * Getters
	 * ======================================================================
	 */

	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @return the mActivateHazard
	 */
	public boolean isActivateHazard()
	{
		return mActivateHazard;
	}

	/**
	 * @return the mMetric
	 */
	public WEATHER_METRIC getMetric()
	{
		return mMetric;
	}

	/**
	 * @return the mUVLevel
	 */
	public int getUVLevel()
	{
		return mUVLevel;
	}

	/**
	 * @return the mHour
	 */
	public int getHour()
	{
		return mHour;
	}

	/**
	 * @return the mMinute
	 */
	public int getMinute()
	{
		return mMinute;
	}

	/*
	 * ======================================================================
	 * Setters
	 * ======================================================================
	 */

	/**
	 * @param activateHazard
	 *            the activateHazards to set
	 */
	public void setActivateHazard(boolean activateHazard)
	{
		mActivateHazard = activateHazard;
	}

	/**
	 * @param metric
	 *            the mMetric to set
	 */
	public void setMetric(WEATHER_METRIC metric)
	{
		mMetric = metric;
	}

	/**
	 * @param uvLevel
	 *            the mUVLevel to set
	 */
	public void setUVLevel(int uvLevel)
	{
		mUVLevel = uvLevel;
	}

	/**
	 * @param hour
	 *            the mHour to set
	 */
	public void setHour(int hour)
	{
		mHour = hour;
	}

	/**
	 * @param minute
	 *            the mMinute to set
	 */
	public void setMinute(int minute)
	{
		mMinute = minute;
	}

	/*
	 * ======================================================================
	 * Methods
	 * ======================================================================
	 */

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		// The constants 1231 and 1237 are the ones Boolean.hashCode uses for true and false.
		result = prime * result + (mActivateHazard ? 1231 : 1237);
		result = prime * result + mHour;
		result = prime * result + ((mMetric == null) ? 0 : mMetric.hashCode());
		result = prime * result + mMinute;
		result = prime * result + mUVLevel;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Settings other = (Settings) obj;
		if (id != other.id)
			return false;
		if (mActivateHazard != other.mActivateHazard)
			return false;
		if (mHour != other.mHour)
			return false;
		// Comparing by reference is enough here because enum constants are singletons.
		if (mMetric != other.mMetric)
			return false;
		if (mMinute != other.mMinute)
			return false;
		if (mUVLevel != other.mUVLevel)
			return false;
		return true;
	}

	/**
	 * A stored metric is returned as is; only a null one falls back to a default picked by app
	 * type: Celsius for CANADA, otherwise Fahrenheit.
	 */
	public static WEATHER_METRIC getCurrentMetric(final Context context)
	{
		WEATHER_METRIC metric = SimpleCache.getInstance().getSettingsCache(context)
				.getSettings().getMetric();

		if ( metric == null )
		{
			if (Constants.APP_TYPE == CountryType.CANADA)
			{
				metric = Settings.WEATHER_METRIC.CELSIUS;
			}
			else
			{
				metric = Settings.WEATHER_METRIC.FAHRENHEIT;
			}
		}

		return metric;
	}
}
