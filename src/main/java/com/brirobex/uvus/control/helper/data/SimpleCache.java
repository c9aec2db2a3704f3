/*
 * A process-wide singleton that serves as an entry point to the city and settings caches and as a
 * timed key-value store. It also owns the ORMLite database helper that those caches borrow.
 * Entries are stored by their own key, and expiry is checked only on lookup. Callers must pair
 * each getDBHelper with releaseDBHelper after their database work.
 */
package com.brirobex.uvus.control.helper.data;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.HashMap;
import java.util.Map;

public class SimpleCache implements CacheChangeListener {

	private static SimpleCache instance = null;

	/**
	 * Keyed by each entry's getKey(). There is one entry per key, and a later entry replaces an
	 * earlier one.
	 */
	private Map<Object, CacheObjectAbstract> simpleCache = null;

	/**
	 * One helper shared by all callers. Null means it is not currently acquired.
	 */
	private DatabaseHelper databaseHelper = null;

	private SimpleCache() {
		this.simpleCache = new HashMap<Object, CacheObjectAbstract>();
	}

	public static SimpleCache getInstance() {
		synchronized (SimpleCache.class) {
			if (instance == null) {
				instance = new SimpleCache();
			}
		}
		return instance;
	}

	public CityCache getCityCache(Context context) {
		return CityCache.getInstance(context);
	}

	public SettingsCache getSettingsCache(Context context) {
		return SettingsCache.getInstance(context);
	}

	/**
	 * Add the object to cache. If the object exists in the cache then the old
	 * object will be overwritten
	 * 
	 * @param obj
	 */
	public synchronized void cache(CacheObjectAbstract obj) {
		// A repeated key only logs a warning, then the new entry replaces the old one.
		if (this.simpleCache.get(obj.getKey()) != null) {
			Log.w("SIMPLE_CACHE",
					"Overwritting the cache for object: " + obj.getKey());
		}
		this.simpleCache.put(obj.getKey(), obj);
	}

	/**
	 * An expired entry is returned as null but stays in the map until it is overwritten.
	 */
	public synchronized CacheObjectAbstract retrieve(String key) {
		CacheObjectAbstract cacheObj = this.simpleCache.get(key);
		if (cacheObj != null) {
			if (cacheObj.isExpired()) {
				cacheObj = null;
			}
		}
		return cacheObj;
	}

	@Override
	public void elementChanged(Object objId) {
		// Nothing to do when a cached element changes
	}

	/**
	 * Acquires the helper from OpenHelperManager only when none is held. Nested calls reuse the
	 * same helper without acquiring it again.
	 */
	public DatabaseHelper getDBHelper(Context context) {
		if (this.databaseHelper == null) {
			this.databaseHelper = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
		}
		return this.databaseHelper;
	}

	/**
	 * Releases once and clears the field, so the next getDBHelper acquires a fresh helper.
	 */
	public void releaseDBHelper() {
		if (this.databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			this.databaseHelper = null;
		}
	}
}
