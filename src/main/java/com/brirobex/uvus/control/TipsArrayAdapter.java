/*
 * Renders a list of tip strings as read-only rows, each string passed through the sanitizer and
 * then parsed as HTML before display. Rows are inflated once and reused through a ViewHolder kept
 * in the row's tag, so recycled rows skip the view lookup.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.DataSanitizerHelper;

import java.util.List;

public class TipsArrayAdapter extends ArrayAdapter<String> {

	private final Context context;
	List<String> _tips;
	
	/**
	 * Holds the row's TextView so a recycled row needs no repeated findViewById.
	 */
	private static class ViewHolder
    {
        public TextView tipText;
    }

	public TipsArrayAdapter(Context context, List<String> tips) {
		super(context, R.layout.activity_tips_detail_row, tips);
		this.context = context;
		this._tips = tips;
	}
			
	@Override
	public boolean isEnabled(int position)
	{
		// Every row reports disabled, so list items take no clicks or selection highlight.
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View rowView = convertView;
		
		if (rowView == null){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.activity_tips_detail_row, parent,
					false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tipText = (TextView) rowView.findViewById(R.id.tipText);
			// The tag set here is read back just below for fresh and recycled rows alike.
			rowView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) rowView.getTag();
		
		// A failure while rendering one row is only printed, and the row keeps whatever text it
		// already showed.
		try{
			holder.tipText.setText(Html.fromHtml(DataSanitizerHelper.sanitizeText(_tips.get(position))));
		} catch (Exception e){
			e.printStackTrace();
		}
			
		return rowView;
	}
}
