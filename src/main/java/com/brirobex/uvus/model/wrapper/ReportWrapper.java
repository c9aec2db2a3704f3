package com.brirobex.uvus.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirobex.uvus.control.helper.FragmentMap;
import com.brirobex.uvus.model.DayReport;
import com.brirobex.uvus.model.LocationReport;
import com.brirobex.uvus.model.Site;

import java.util.ArrayList;
import java.util.List;

public class ReportWrapper implements Parcelable
{
	LocationReport	report;

	public ReportWrapper(LocationReport report)
	{
		this.report = report;
	}

	/**
	 * Return the report for the specified fragment
	 */
	public final List<DayReport> getReport(FragmentMap.FragmentEnum fragEnum)
	{
		List<DayReport> dayReports = null;

		switch ( fragEnum )
		{
			// CURRENT_FRAG returns only the first DayReport
			case CURRENT_FRAG:
				dayReports = getCurrentReport();
				break;

			case FORECAST_FRAG:
				dayReports = getForecastReport();
				break;

			default:
				// Any other fragment type fails at once instead of returning null.
				throw new RuntimeException("Unknown fragment");
		}

		return dayReports;
	}

	private final List<DayReport> getForecastReport()
	{
		// The list is copied so that dropping the first day does not change the cached report.
		List<DayReport> dayReports = new ArrayList<DayReport>(report.getReport()); // make a copy of the list

		// Modify the report accordingly
		if (dayReports.isEmpty())
		{
			// An empty report gives null, not an empty list, so callers must check for null.
			dayReports = null;
		}
		else
		{
			dayReports.remove(0); // Remove the current day report
		}

		return dayReports;
	}

	private final List<DayReport> getCurrentReport()
	{
		List<DayReport> dayReports = new ArrayList<DayReport>();

		// Throws IndexOutOfBoundsException when the report holds no day reports.
		dayReports.add(report.getReport().get(0)); // The first DayReport is the current one

		return dayReports;
	}

	public final Site getReportSite()
	{
		return report.getSite();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write the information to the parcel from the report

		// The report
		dest.writeInt(report.getReport().size()); // The size of the DayReport list

		for (DayReport dr : report.getReport())
		{
			// The current DayReport
			dest.writeString(dr.getWeather().getCurrentTemp());
			dest.writeString(dr.getWeather().getMinTemp());
			dest.writeString(dr.getWeather().getMaxTemp());
			dest.writeString(dr.getWeather().getStatus());
			dest.writeString(dr.getWeather().getPicCode());
			dest.writeString(dr.getWeather().getDewPoint());
			dest.writeString(dr.getWeather().getWindChill());
			dest.writeString(dr.getWeather().getHumidity());
			dest.writeString(dr.getWeather().getPop());
			dest.writeString(dr.getWeather().getRainAmount());

			// The current wind
			dest.writeString(dr.getWeather().getWind().getDir());
			dest.writeString(dr.getWeather().getWind().getScale());
			dest.writeString(dr.getWeather().getWind().getValue());

			dest.writeString(dr.getDate());
			dest.writeString(dr.getUvIndex());
			dest.writeString(dr.getUVStatus());
		}

		// The site of the report (location)
		dest.writeString(report.getSite().getSiteCode());
		dest.writeString(report.getSite().getName());
		dest.writeString(report.getSite().getProvince());
		dest.writeString(report.getSite().getCountry());
	}

	/**
	 * Rebuilds a wrapper read from a Bundle or Intent.
	 */
	public static final Parcelable.Creator<ReportWrapper> CREATOR = new Parcelable.Creator<ReportWrapper>()
	{
		@Override
		public ReportWrapper createFromParcel(Parcel in)
		{
			return new ReportWrapper(in);
		}

		@Override
		public ReportWrapper[] newArray(int size)
		{
			return new ReportWrapper[size];
		}
	};

	/**
	 * Reads back what writeToParcel wrote, in the same order; a cached report rebuilt here uses
	 * the default lifetime of TEN_MIN.
	 */
	public ReportWrapper(Parcel in)
	{
		// Create the DayReport list
		List<DayReport> dayReportList = new ArrayList<DayReport>();

		int reportSize = in.readInt();
		for (int i = 0; i < reportSize; i++)
		{
			// Weather and wind are filled through their getters, so a new DayReport is expected to
			// create them.
			DayReport dr = new DayReport();

			// The current DayReport
			dr.getWeather().setCurrentTemp(in.readString());
			dr.getWeather().setMinTemp(in.readString());
			dr.getWeather().setMaxTemp(in.readString());
			dr.getWeather().setStatus(in.readString());
			dr.getWeather().setPicCode(in.readString());
			dr.getWeather().setDewPoint(in.readString());
			dr.getWeather().setWindChill(in.readString());
			dr.getWeather().setHumidity(in.readString());
			dr.getWeather().setPop(in.readString());
			dr.getWeather().setRainAmount(in.readString());

			// The current wind
			dr.getWeather().getWind().setDir(in.readString());
			dr.getWeather().getWind().setScale(in.readString());
			dr.getWeather().getWind().setValue(in.readString());

			dr.setDate(in.readString());
			dr.setUvIndex(in.readString());
			dr.setUVStatus(in.readString());

			dayReportList.add(dr);
		}

		// Create the site
		Site s = new Site();
		s.setSiteCode(in.readString());
		s.setName(in.readString());
		s.setProvince(in.readString());
		s.setCountry(in.readString());

		// Use the information provided above to construct the LocationReport
		report = new LocationReport(dayReportList, s);
	}
}
