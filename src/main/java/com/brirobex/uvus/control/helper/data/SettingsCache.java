/*
 * A singleton that holds the app's one Settings record in memory. Its constructor reads the table
 * once: more than one row throws, no rows gives defaults, and one row is copied. save() inserts or
 * updates that record by its id. Database access goes through SimpleCache's shared helper, which
 * is released after each use.
 */
package com.brirobex.uvus.control.helper.data;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.brirobex.uvus.model.Settings;

import java.util.List;

public class SettingsCache {

	private static SettingsCache instance = null;

	private Settings settings;
	private Context context;

	private SettingsCache(Context context) {
		this.context = context;
		RuntimeExceptionDao<Settings, Integer> settingsDao = SimpleCache
				.getInstance().getDBHelper(context).getSettingsDaoObj();

		List<Settings> settingsList = settingsDao.queryForAll();

		if (settingsList.size() > 1) {
			throw new RuntimeException("Too many setting informatoin is saved");
		} else if (settingsList.size() < 1) {
			// Nothing saved yet, start with default settings
			this.settings = new Settings();

		} else {
			// Works on a copy made from the stored row, not the queried object itself.
			this.settings = new Settings(settingsList.get(0));
		}

		SimpleCache.getInstance().releaseDBHelper();
	}

	public static SettingsCache getInstance(Context context) {
		// Locks on CityCache.class, so this shares one lock with CityCache.getInstance.
		synchronized (CityCache.class) {
			if (instance == null) {
				instance = new SettingsCache(context);
			}
		}
		return instance;
	}

	public Settings getSettings() {
		return this.settings;
	}

	/**
	 * Looks up the current id. If no row is found, the record is inserted; otherwise the existing
	 * row is updated.
	 */
	public void save() {
		RuntimeExceptionDao<Settings, Integer> settingsDao = SimpleCache
				.getInstance().getDBHelper(this.context).getSettingsDaoObj();

		try {
			Settings s = settingsDao.queryForId(this.settings.getId());
			if (s == null) {
				// Create new and store the reference
				settingsDao.create(this.settings);
			} else {
				settingsDao.update(this.settings);
			}
		} catch (SQLiteException ex) {
		}
		// Also reached after a caught SQLiteException, so the helper is released either way.
		SimpleCache.getInstance().releaseDBHelper();
		
	}
}
