/*
 * Binds a plain array of city strings into activity_select_city_row rows, each with a city label
 * and a star button. The star's on or off state lives only in the button's tag and icon, so
 * toggles are not stored anywhere and are lost when the row is bound again.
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
import com.brirobex.uvus.utils.CityParser;

public class SelectCityArrayAdapter extends ArrayAdapter<String> {
	Context context;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; it carries no state
	 * between calls.
	 */
	ViewHolder holder;
	
	
	public SelectCityArrayAdapter(Context context, String[] values) {
		super(context, R.layout.activity_select_city_row, values);
		this.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View rowView = convertView;
		// Only new rows are inflated and given a ViewHolder; a recycled convertView already
		// carries its holder as its tag.
		if (rowView == null){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.activity_select_city_row, parent, false);
			holder = new ViewHolder();
			holder.cityText = (TextView) rowView.findViewById(R.id.select_city_label);
			holder.img = (ImageButton) rowView.findViewById(R.id.star);
			rowView.setTag(holder);
		} 
        holder = (ViewHolder) rowView.getTag();
		
		
	    // Fill the row and set up its listeners
		try {
		holder.cityText.setText(getItem(position));
		
		
		
		// The listener captures this bind's position, and a recycled row gets fresh listeners each
		// time it is bound.
		holder.cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("SELECT_CITY_ROW_MSG", String.valueOf(position));
			}
		});
		
		// Every bind resets the star's state and icon to off, so a recycled row never carries
		// another row's star.
		holder.img.setTag(false);
		holder.img.setImageResource(android.R.drawable.btn_star_big_off);
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changePriority(view, position);
			}
		});
		} catch (Exception e) {
			Log.e("SELECT_CITY_MSG", e.getMessage());
		}
		return rowView;
	}
		
    /**
     * Builds a PagerActivity intent from the row's own text, parsing coordinates, country and
     * postal code out of that string through CityParser, then starts it.
     */
    private void updateCity(View view, int position) {
    	String city = (String)((TextView)view).getText();
		Intent intent = new Intent(context,PagerActivity.class);
		intent.putExtra(Constants.INFO_LATLNG, CityParser.getCityLatLngMsg(city));
		intent.putExtra(Constants.INFO_SITE_COUNTRY, CityParser.getCityCountry(city));
		intent.putExtra(Constants.INFO_SITE_POSTALCODE, CityParser.getCityPostalCode(city));
		Log.d("SELECT_CITY_ROW_MSG", CityParser.getCityLatLngMsg(city)+" - "+CityParser.getCityCountry(city)+CityParser.getCityPostalCode(city));
		context.startActivity(intent);
		
    }
    
    /**
     * Flips the star using the Boolean in the button's tag: true turns the icon off and logs the
     * city, false turns it on, and the tag is then inverted to match.
     */
    private void changePriority(View view, int position) {
    	ImageButton btn = (ImageButton) view;
    	if((Boolean) btn.getTag()) {
    		btn.setImageResource(android.R.drawable.btn_star_big_off);
    		Log.d("SELECT_CITY_ROW_MSG", getItem(position));
    	}
    	else
    	   	btn.setImageResource(android.R.drawable.btn_star_big_on);
    	
    	btn.setTag(!((Boolean) btn.getTag()));
    	
    }
    
 

	private static class ViewHolder {
		public TextView cityText;
		public ImageButton img;
		}
	
}
