package com.brirobex.uvus.model;

import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.data.CacheObjectAbstract;

import java.util.ArrayList;
import java.util.List;

public class LocationReport extends CacheObjectAbstract
{
	private static final long	serialVersionUID	= -3372648791456031878L;

	private List<DayReport>		report;

	private Site				site;

	public LocationReport()
	{
		// Both constructors give the cache entry the same TEN_MIN lifetime; change them
		// together.
		super(Constants.TEN_MIN);

		report = new ArrayList<DayReport>();
		// An empty Site is used so getKey does not fail on a null site.
		site = new Site();
	}

	public LocationReport(List<DayReport> report, Site site)
	{
		super(Constants.TEN_MIN);

		this.report = report;
		this.site = site;
	}

	/**
	 * @return the report
	 */
	public List<DayReport> getReport()
	{
		return report;
	}

	/**
	 * @param report
	 *            the report to set
	 */
	public void setReport(List<DayReport> report)
	{
		this.report = report;
	}

	public void addDayReport(DayReport dayReport)
	{
		report.add(dayReport);
	}

	/**
	 * @return the site
	 */
	public Site getSite()
	{
		return site;
	}

	/**
	 * @param site
	 *            the site to set
	 */
	public void setSite(Site site)
	{
		this.site = site;
	}

	/**
	 * Reports are keyed by site code, so two sites with the same code replace each other in the
	 * cache.
	 */
	@Override
	public Object getKey()
	{
		return site.getSiteCode();
	}

	@Override
	public Object getObject()
	{
		// Only the list of day reports is handed out, not the site.
		return getReport();
	}
}
