package com.brirobex.uvus.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Today's part of a DataFragment page: the first DayReport.
 */
public class CurrentFragment extends WeatherFragmentAbstract {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept here, because returning null leaves the fragment manager
		// without one.
		view = super.onCreateView(inflater, container, savedInstanceState);
		// support-v4 r7 has no child fragments: DataFragment puts the view in its own layout
		// through getView, so the fragment manager gets none.
		return null;
	}

	/**
	 * Shows the report that came since the last call, then hands the view on.
	 */
	@Override
	public View getView() {
		// Rebinds only once per new report; before onCreateView has run, view is null and null is
		// handed on.
		if (isListUpdated && view != null) {
			updateView(getActivity(), view, report.get(0));
			isListUpdated = false;
		}
		return view;
	}
}
