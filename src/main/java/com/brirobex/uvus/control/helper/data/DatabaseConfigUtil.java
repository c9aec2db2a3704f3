package com.brirobex.uvus.control.helper.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.brirobex.uvus.model.Settings;
import com.brirobex.uvus.model.Site;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	// any classes in our application which implement DatabaseTable, just add
	// them to this array
	private static final Class<?>[] classes = new Class[] {Site.class, Settings.class};

	/**
	 * Run as a standalone program to write the ORMLite table config file, not from the app.
	 */
	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt", classes);
	}
}
