/*
 * Adapts a list of strings to rows built from the detail row layout and colours each row by
 * position: odd rows light yellow, even rows orange. Row creation and view reuse are left to the
 * inherited getView.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirobex.uvus.R;

import java.util.List;

public class SkinTypeInfoArrayAdapter extends ArrayAdapter<String>
{
    private static class ViewHolder
    {
        public TextView infoText;
    }


    private final Context context;
    List<String>          _infoText;


    public SkinTypeInfoArrayAdapter(Context context, List<String> objects)
    {
        super(context, R.layout.activity_skin_type_detail_row, objects);
        this.context = context;
        _infoText = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final TextView view = (TextView) super.getView(position, convertView,
                parent);

        // Both branches set a colour because a recycled row may still carry the other colour. In
        // the list built by SkinTypePageFragment, labels sit at even positions and values at odd
        // ones, so the two colours tell them apart.
        if (position % 2 == 1)
        {
            view.setTextColor(parent.getResources().getColor(
                    R.color.LighterYellow));
        }
        else
        {
            view.setTextColor(parent.getResources().getColor(
                    R.color.OrangeSys));
        }

        return view;
    }

}
