/*
 * Keeps the city dictionary in memory as two lists, priority cities and normal cities, with each
 * city in one of them. On construction it parses the bundled city asset into the normal list, then
 * moves in the priority sites stored in the database. updateCityPriority and updatePriorityOrder
 * change the lists and mark them dirty, and save() writes the priority list back. The lists and
 * index maps are static, so every holder of the singleton sees the same data.
 */
package com.brirobex.uvus.control.helper.data;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.brirobex.uvus.control.helper.AssetHelper;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.DataSanitizerHelper;
import com.brirobex.uvus.model.Location;
import com.brirobex.uvus.model.PrioritySite;
import com.brirobex.uvus.utils.CityParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityCache {

	private static CityCache instance = null;

	private static List<PrioritySite> priorityList = null;
	private static List<PrioritySite> normalList = null;

	/**
	 * Maps each city name to its position in the list as parsed from the asset. That position is
	 * used when a demoted city is put back in order.
	 */
	private static Map<String, Integer> normalListIndexMap = null;
	/**
	 * For each promoted city, holds its original asset position, copied from normalListIndexMap.
	 */
	private static Map<String, Integer> priorityListIndexMap = null;

	/**
	 * Dirty flag. save() writes to the database only while it is true.
	 */
	private boolean isPriorityListChanged;
	private Context context;

	/**
	 * Builds the single instance on first call, under a lock on CityCache.class. Later calls
	 * return that instance and ignore the context passed in.
	 */
	public static CityCache getInstance(Context context) {
		synchronized (CityCache.class) {
			if (instance == null) {
				instance = new CityCache(context);
			}
		}
		return instance;
	}

	private CityCache(Context context) {
		try {
			this.context = context;

			InputStream cityFileIS = AssetHelper.getCitiesAsset(context,
					DataSanitizerHelper
							.getCitiesForApp(Constants.APP_TYPE));
			CityParser parser = new CityParser(cityFileIS);
			parser.parse();

			this.initCityList(parser.getList(), parser.getIndexMap());
		} catch (Exception e) {
			Log.e("CITY_CACHE", "Retrieving city data failed.");
			// Thrown on, so that getInstance caches no half-built instance and the next call tries
			// again.
			throw new RuntimeException("Retrieving city data failed.", e);
		}
	}

	/**
	 * Takes ownership of the parsed list and map. Each stored site whose name is still in the
	 * asset index is promoted. Stored sites whose names are missing are skipped.
	 */
	private void initCityList(List<PrioritySite> cityList,
			Map<String, Integer> cityIndexMap) {
		RuntimeExceptionDao<PrioritySite, Integer> dao = SimpleCache
				.getInstance().getDBHelper(this.context).getSiteDaoObj();

		RuntimeExceptionDao<Location, Integer> locationDao = SimpleCache
				.getInstance().getDBHelper(this.context).getLocationDaoObj();

		CityCache.normalList = cityList;
		CityCache.normalListIndexMap = cityIndexMap;

		CityCache.priorityList = new ArrayList<PrioritySite>();
		CityCache.priorityListIndexMap = new HashMap<String, Integer>();

		List<PrioritySite> dbSites = dao.queryForAll();

		if (dbSites != null) {
			for (PrioritySite s : dbSites) {
				// A stored city that the bundled list no longer holds is dropped.
				if (!CityCache.normalListIndexMap.containsKey(s.getName())) {
					continue;
				}
				// Reloads the site's location row so the stored location's fields are filled in.
				locationDao.refresh(s.getLocation());
				s.upPriority();
				this.updateCityPriority(s);
			}
		}

		// Gives back the helper taken by the two getDBHelper calls above. Both calls return the
		// same shared helper.
		SimpleCache.getInstance().releaseDBHelper();
		// Reset because each updateCityPriority call above set the flag. Loading from the database
		// alone does not count as a change.
		this.isPriorityListChanged = false;
	}

	public final List<PrioritySite> getCityPriorityList() {
		return CityCache.priorityList;
	}

	/**
	 * The element is removed before it is inserted, so "to" counts positions in the shortened
	 * list. For example, [A,B,C] with from 0 and to 2 becomes [B,C] and then [B,C,A].
	 */
	public void updatePriorityOrder(int from, int to) {
		CityCache.priorityList.add(to, CityCache.priorityList.remove(from));
		this.isPriorityListChanged = true;
	}

	/**
	 * Returns a new list with priority cities first, then normal ones. Changes to the returned
	 * list do not reach the cache.
	 */
	public final List<PrioritySite> getCityList() {
		if (CityCache.normalList == null) {
			throw new RuntimeException("City dictionary is not initialized");
		} else {
			List<PrioritySite> l = new ArrayList<PrioritySite>(CityCache.priorityList);
			l.addAll(CityCache.normalList);
			return l;
		}
	}

	/**
	 * Moves a site between the lists according to isHighPriority. A name missing from
	 * normalListIndexMap makes the Integer unboxing throw NullPointerException.
	 */
	public final void updateCityPriority(PrioritySite site) {

		if (site.isHighPriority()) {
			// Add to priority list and remove it from normal list
			int normalListPos = CityCache.normalListIndexMap.get(site.getName());

			if (!CityCache.priorityList.contains(site)) {
				CityCache.priorityListIndexMap.put(site.getName(),
						normalListPos);
				CityCache.priorityList.add(site);
			}
			CityCache.normalList.remove(site);
		} else {
			// Add to normal list and remove it from the priority list

			if (!CityCache.normalList.contains(site)) {
				int normalListPos = CityCache.normalListIndexMap.get(site
						.getName());

				// Counts promoted cities that came before this one in the asset, so the site is
				// reinserted among the remaining normal cities in asset order. Example: with asset
				// order [A,B,C,D] and B and C promoted, the normal list is [A,D]. Demoting C gives
				// position 2, and only B (1) is lower, so temp is 1 and C goes in at index 1,
				// giving [A,C,D].
				int temp = 0;
				for (Integer i : CityCache.priorityListIndexMap.values()) {
					if (i < normalListPos) {
						temp++;
					}
				}
				CityCache.normalList.add(normalListPos - temp, site);
			}
			CityCache.priorityList.remove(site);
			CityCache.priorityListIndexMap.remove(site.getName());
		}
		this.isPriorityListChanged = true;
	}

	public void save() {
		if (this.isPriorityListChanged) {
			RuntimeExceptionDao<PrioritySite, Integer> siteDao = SimpleCache
					.getInstance().getDBHelper(this.context).getSiteDaoObj();
			RuntimeExceptionDao<Location, Integer> locationDao = SimpleCache
					.getInstance().getDBHelper(this.context)
					.getLocationDaoObj();

			// The whole table is rewritten: old rows and their locations are deleted, then the
			// current list is inserted in order.
			List<PrioritySite> oldPriorityCities = siteDao.queryForAll();
			if (oldPriorityCities != null) {
				siteDao.delete(oldPriorityCities);
				for (PrioritySite s : oldPriorityCities) {
					locationDao.delete(s.getLocation());
				}
			}

			// Inserts the sites in current list order, with each location created before its site.
			for (PrioritySite s : this.getCityPriorityList()) {
				locationDao.create(s.getLocation());
				siteDao.create(s);
			}

			SimpleCache.getInstance().releaseDBHelper();
			this.isPriorityListChanged = false;
		}
	}
}
