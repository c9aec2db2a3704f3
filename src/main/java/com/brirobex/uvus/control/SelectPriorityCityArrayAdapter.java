/*
 * Binds PrioritySite objects into activity_select_city_row rows whose star shows and changes each
 * site's high-priority flag. Tapping a name opens PagerActivity for that city. Tapping the star
 * updates the site in the shared city cache and reloads the whole list from that cache. The star's
 * current state is held in the button's tag, which is set from isHighPriority on every bind.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.CountryType;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.model.PrioritySite;
import com.brirobex.uvus.utils.CityParser;

import java.util.List;

public class SelectPriorityCityArrayAdapter extends ArrayAdapter<PrioritySite> {
	Context context;
	ViewHolder holder;
	
	public SelectPriorityCityArrayAdapter(Context context, List<PrioritySite> labels) {
		super(context, R.layout.activity_select_city_row,  labels);
		this.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View rowView = convertView;
		if (rowView == null){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.activity_select_city_row, parent, false);
			holder = new ViewHolder();
			holder.cityText = (TextView) rowView.findViewById(R.id.select_city_label);
			holder.img = (ImageButton) rowView.findViewById(R.id.star);
			rowView.setTag(holder);
		} 
        // Read back from the tag in both cases, so holder always refers to the row being bound.
        holder = (ViewHolder) rowView.getTag();
		
		
	    // Change the icon
		try {
		holder.cityText.setText(getItem(position).getName());
		
		
		
		holder.cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateCity(view, position);
			}
		});
		
		// The tag is the Boolean that changePriority reads to choose between lowering and raising
		// the priority.
		holder.img.setTag(getItem(position).isHighPriority());
		if (getItem(position).isHighPriority())
			holder.img.setImageResource(android.R.drawable.btn_star_big_on);
		else
			holder.img.setImageResource(android.R.drawable.btn_star_big_off);
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("SELECT_CITY_ROW_MSG", "POSITION Clicked: "+position);
				changePriority(view, position);
			}
		});
		} catch (Exception e) {
			Log.e("SELECT_CITY_MSG", e.getMessage());
		}
		return rowView;
	}
		
    /**
     * The row text serves as the site key and is also parsed by CityParser for coordinates,
     * country name and postal code; the country name is turned into a code through CountryType.
     * SINGLE_TOP with REORDER_TO_FRONT brings an existing PagerActivity forward instead of
     * stacking another one, and the CITY_PICK source marks where the request came from. Any
     * exception is caught and printed.
     */
    private void updateCity(View view, int position) {
    	try {
    	String city = (String)((TextView)view).getText();
		Intent intent = new Intent(context,PagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(Constants.INFO_SITE_KEY, city);
		intent.putExtra(Constants.INFO_LATLNG, CityParser.getCityLatLngMsg(city));
		intent.putExtra(Constants.INFO_SITE_COUNTRY, CountryType.getAppTypeFromName(CityParser.getCityCountry(city)).getCode());
		intent.putExtra(Constants.SOURCE, Constants.CITY_PICK);
		intent.putExtra(Constants.INFO_SITE_POSTALCODE, CityParser.getCityPostalCode(city));
		Log.d("SELECT_CITY_ROW_MSG", CityParser.getCityLatLngMsg(city)+" - "+CityParser.getCityCountry(city)+CityParser.getCityPostalCode(city));
		context.startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
    }
    
    /**
     * A true tag lowers the site's priority and a false one raises it. Either way the change is
     * written to the city cache, and the adapter's contents are replaced by the cache's fresh
     * getCityList, so the row order follows the cache. The final tag flip is overwritten when the
     * rows are rebound from isHighPriority.
     */
    private void changePriority(View view, int position) {
    	ImageButton btn = (ImageButton) view;
    	if((Boolean) btn.getTag()) {
    		btn.setImageResource(android.R.drawable.btn_star_big_off);
    		PrioritySite site = getItem(position);
    		site.downPriority();
    		SimpleCache.getInstance().getCityCache(context).updateCityPriority(site);
    		clear();
    		addAll(SimpleCache.getInstance().getCityCache(context).getCityList());
    		this.notifyDataSetChanged();
    		}
    	else {
    	   	btn.setImageResource(android.R.drawable.btn_star_big_on);
    	   	PrioritySite site = getItem(position);
    	   	Log.d("SELECT_CITY_ROW_MSG", "SiteName: "+site.getName());
    	   	site.upPriority();
    	   	SimpleCache.getInstance().getCityCache(context).updateCityPriority(site);
    	   	clear();
    	   	addAll(SimpleCache.getInstance().getCityCache(context).getCityList());
    	   	this.notifyDataSetChanged();
    	}
    	btn.setTag(!((Boolean) btn.getTag()));
    	
    }
    
 

	private static class ViewHolder {
		public TextView cityText;
		public ImageButton img;
		}
	
}
