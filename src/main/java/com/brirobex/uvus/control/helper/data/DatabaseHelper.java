package com.brirobex.uvus.control.helper.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brirobex.uvus.model.Location;
import com.brirobex.uvus.model.PrioritySite;
import com.brirobex.uvus.model.Settings;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising DATABASE_VERSION on an installed database triggers onUpgrade, which drops every
	 * table.
	 */
	private static final String DATABASE_NAME = "weatheruv.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each DAO is fetched once on first use and then reused from its field. Every entity has a
	 * checked Dao and a RuntimeExceptionDao.
	 */
	private Dao<PrioritySite, Integer> site = null;
	private RuntimeExceptionDao<PrioritySite, Integer> siteRuntimeDao = null;

	private Dao<Location, Integer> location = null;
	private RuntimeExceptionDao<Location, Integer> locationRuntimeDao = null;
	
	private Dao<Settings, Integer> settings = null;
	private RuntimeExceptionDao<Settings, Integer> settingsRuntimeDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates the PrioritySite, Location and Settings tables on a fresh database. A SQLException
	 * is logged and rethrown unchecked, so database creation fails loudly.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, PrioritySite.class);
			TableUtils.createTable(connectionSource, Location.class);
			TableUtils.createTable(connectionSource, Settings.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Upgrades by drop and recreate, so all stored cities and settings are lost. The true flag
	 * ignores errors from tables that do not exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onUpgrade");
			TableUtils.dropTable(connectionSource, PrioritySite.class, true);
			TableUtils.dropTable(connectionSource, Location.class, true);
			TableUtils.dropTable(connectionSource, Settings.class, true);

			// after we drop the old databases, we create the new ones
			onCreate(sqliteDatabase, connectionSource);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	public Dao<PrioritySite, Integer> getSiteDao() throws SQLException {
		if (this.site == null) {
			this.site = getDao(PrioritySite.class);
		}
		return this.site;
	}

	public Dao<Location, Integer> getLocationDao() throws SQLException {
		if (this.location == null) {
			this.location = getDao(Location.class);
		}
		return this.location;
	}

	public Dao<Settings, Integer> getSettingsDao() throws SQLException {
		if (this.settings == null) {
			this.settings = getDao(Settings.class);
		}
		return this.settings;
	}

	/**
	 * The RuntimeExceptionDao variants rethrow SQLException unchecked. This lets CityCache and
	 * SettingsCache call them without try/catch.
	 */
	public RuntimeExceptionDao<PrioritySite, Integer> getSiteDaoObj() {
		if (this.siteRuntimeDao == null) {
			this.siteRuntimeDao = this
					.getRuntimeExceptionDao(PrioritySite.class);
		}
		return this.siteRuntimeDao;
	}

	public RuntimeExceptionDao<Location, Integer> getLocationDaoObj() {
		if (this.locationRuntimeDao == null) {
			this.locationRuntimeDao = this
					.getRuntimeExceptionDao(Location.class);
		}
		return this.locationRuntimeDao;
	}
	
	public RuntimeExceptionDao<Settings, Integer> getSettingsDaoObj() {
		if (this.settingsRuntimeDao == null) {
			this.settingsRuntimeDao = this
					.getRuntimeExceptionDao(Settings.class);
		}
		return this.settingsRuntimeDao;
	}


	/**
	 * After the connection closes, the site field is cleared, so the next getSiteDao call fetches
	 * a new Dao.
	 */
	@Override
	public void close() {
		super.close();
		this.site = null;
	}

}
