/*
 * Binds priority cities into activity_select_city_row_order rows for the drag-to-reorder view,
 * showing only each city's name.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.model.PrioritySite;

import java.util.List;

public class SelectPriorityCityOrderArrayAdapter extends ArrayAdapter<PrioritySite> {
	Context context;
	/**
	 * Reassigned to the current row's holder on each getView call.
	 */
	ViewHolder holder;

	
	
	public SelectPriorityCityOrderArrayAdapter(Context context, List<PrioritySite> labels) {
		super(context, R.layout.activity_select_city_row_order, labels);
		this.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Rows are inflated from the order layout, whose drag_handle view is the id the activity's
		// DragSortController uses as the grip.
		if (rowView == null){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.activity_select_city_row_order, parent, false);
			holder = new ViewHolder();
			holder.cityText = (TextView) rowView.findViewById(R.id.text);
			holder.img = (ImageView) rowView.findViewById(R.id.drag_handle);
			rowView.setTag(holder);
		} 
        holder = (ViewHolder) rowView.getTag();
		
		
	    // Show the city name
		try {
		// Only the name is bound; order changes come from the activity's drop listener updating
		// the cache, not from this adapter.
		holder.cityText.setText(getItem(position).getName());

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return rowView;
	}
		

	private static class ViewHolder {
		public TextView cityText;
		public ImageView img;
		}
	
}
