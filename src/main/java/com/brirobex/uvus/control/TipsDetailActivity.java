/*
 * Shows the detail screen for one tip category, chosen by the label sent from the tips screen. The
 * plist asset is parsed anew on each onStart. The label then selects a title and an image from the
 * constant maps, and through the parser's index map the list of tip strings given to
 * TipsArrayAdapter.
 */
package com.brirobex.uvus.control;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.AssetHelper;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.utils.TipsParser;

public class TipsDetailActivity extends ParentViewActivityAbstract {

	static TipsParser parser = null;
	
	ArrayAdapter<String> adapter = null;
	private ListView listView = null;
	String tipKey = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tips_detail);
        super.onCreate(savedInstanceState);
		// Null when started without the extra; onStart then parses the data but fills nothing.
		tipKey = getIntent().getStringExtra(Constants.INFO_TIP);
        listView = (ListView) findViewById(R.id.tips_list);
    }
	
	@Override
    public void onStart(){
        super.onStart();

        // Any failure, including a label missing from the tip maps, is logged and leaves the
        // screen empty.
        try {
        	// Loading tips data
			parser = new TipsParser(AssetHelper.getTipsAsset(this, "detailed_tips.plist"));
			parser.parse();
			
			if (tipKey != null){
				// Setting the UI
				TextView txt = (TextView) findViewById(R.id.textView1);
				txt.setText(Constants.TIPS_MAP_NAME.get(tipKey));
				ImageView img = (ImageView) findViewById(R.id.tip_img);
				img.setImageResource(Constants.TIPS_MAP.get(tipKey));
				
				// The value the index map holds for the label selects which parsed tip list is
				// shown.
				adapter = new TipsArrayAdapter(this, parser.getElement(parser.getIndexMap().get(tipKey)));
		
				listView.setAdapter(adapter);
	
				// Tells the list to redraw from the adapter just attached.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e("TIPS_DETAIL", "Loading the tips failed: " + e);
		}
    }

	@Override
	protected String setActivityName() {
		// Not required
		return null;
	}
}
