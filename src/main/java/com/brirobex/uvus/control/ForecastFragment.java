package com.brirobex.uvus.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brirobex.uvus.model.DayReport;

/**
 * The coming days' part of a DataFragment page: one fragment_weather view a day.
 */
public class ForecastFragment extends WeatherFragmentAbstract {

	private ScrollView view;
	private LinearLayout days;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		days = new LinearLayout(getActivity());
		days.setOrientation(LinearLayout.VERTICAL);
		view = new ScrollView(getActivity());
		view.addView(days);
		// As in CurrentFragment, DataFragment shows the view through getView.
		return null;
	}

	/**
	 * Rebuilds the list of days when a report came since the last call, then hands the view on.
	 */
	@Override
	public View getView() {
		if (isListUpdated && view != null) {
			// Old days are removed first, so a new report replaces the list instead of adding to
			// it.
			days.removeAllViews();
			// A null report leaves the list empty.
			if (report != null) {
				for (DayReport d : report) {
					// Each day inflates its own view through the parent class, with days as the
					// parent.
					View day = super.onCreateView(getActivity().getLayoutInflater(), days, null);
					updateView(getActivity(), day, d);
					days.addView(day);
				}
			}
			isListUpdated = false;
		}
		return view;
	}
}
