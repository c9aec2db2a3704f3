/*
 * Shows the disclaimer as a plain list. onCreate parses the disclaimer asset into rows and binds
 * them to the disclaimer ListView through a simple one-line ArrayAdapter. Any failure in reading
 * or parsing is logged, and the list is left without an adapter.
 */
package com.brirobex.uvus.control;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.AssetHelper;
import com.brirobex.uvus.utils.DisclaimerInfoParser;

/**
 * Shows the rows of the disclaimer.
 */
public class AboutActivity extends ParentViewActivityAbstract
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);

		try
		{
			DisclaimerInfoParser parser = new DisclaimerInfoParser(AssetHelper.getDisclaimerAsset(this));
			// parse runs before getList, which supplies the rows.
			parser.parse();
			((ListView) findViewById(R.id.disclaimer_list)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, parser.getList()));
		}
		catch (Exception e)
		{
			// Only the message is logged, so the screen still opens with an empty list.
			Log.e("ABOUT_ACTIVITY", "Reading the disclaimer failed: " + e.getMessage());
		}
	}

	@Override
	protected String setActivityName()
	{
		// Not on the menu
		return null;
	}
}
