/*
 * Fetches the aggregate report for one place and shows it as either today's or the forecast child
 * fragment inside a FrameLayout it owns. onCreate reads the place from the arguments. onCreateView
 * builds the frame and starts a fetch, and updateLocation swaps the place and fetches again.
 * ReportTask downloads and parses the JSON off the main thread and caches the report; on success
 * it stores the wrapper and calls show. show attaches the chosen child once, feeds it the site and
 * that tab's days, and moves its view into the frame.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirobex.uvus.control.gcm.ServerUtilities;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.DeviceHelper;
import com.brirobex.uvus.control.helper.FragmentMap;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.model.wrapper.ReportWrapper;
import com.brirobex.uvus.utils.JParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

/**
 * One pager page: fetches the UV and weather report of its place from the server and shows today
 * (CurrentFragment) or the coming days (ForecastFragment).
 */
public class DataFragment extends Fragment {

	private String siteKey;
	private String latLng;
	private String country;
	private String postalCode;

	/**
	 * The current and forecast child fragments, built from this page's tag, so that pages do not
	 * share children.
	 */
	private FragmentMap fragments;
	/**
	 * The tab that show displays; a page starts on today.
	 */
	private FragmentMap.FragmentEnum shown = FragmentMap.FragmentEnum.CURRENT_FRAG;
	/**
	 * The last successful report; it stays null until the first fetch succeeds, and show does
	 * nothing until then.
	 */
	private ReportWrapper wrapper;
	/**
	 * The container show fills; it is null before onCreateView runs.
	 */
	private FrameLayout frame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		siteKey = args.getString(Constants.INFO_SITE_KEY);
		latLng = args.getString(Constants.INFO_LATLNG);
		country = args.getString(Constants.INFO_SITE_COUNTRY);
		postalCode = args.getString(Constants.INFO_SITE_POSTALCODE);
		fragments = new FragmentMap(getTag());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		frame = new FrameLayout(getActivity());
		// A fetch starts every time the view is created, so a recreated view gets a fresh report.
		fetch();
		return frame;
	}

	/**
	 * All four place values are replaced before the refetch; the old report stays on screen until
	 * the new one arrives, or for good if the fetch fails.
	 */
	public void updateLocation(String siteKey, String latLng, String country, String postalCode) {
		this.siteKey = siteKey;
		this.latLng = latLng;
		this.country = country;
		this.postalCode = postalCode;
		fetch();
	}

	/**
	 * The view argument is not read; only the tab changes.
	 */
	public void changeToCurrent(View view) {
		shown = FragmentMap.FragmentEnum.CURRENT_FRAG;
		show();
	}

	public void changeToForecast(View view) {
		shown = FragmentMap.FragmentEnum.FORECAST_FRAG;
		show();
	}

	private void fetch() {
		Log.d("DATA_FRAGMENT", "Fetching the report of " + siteKey + " at " + latLng);
		// The params must stay in the order latLng, country, postalCode, because doInBackground
		// reads them by these indexes.
		new ReportTask(getActivity().getApplicationContext()).execute(latLng, country, postalCode);
	}

	private void show() {
		// A tab change before the first report only records the tab; onPostExecute later calls
		// show with it.
		if (wrapper == null || frame == null) {
			return;
		}
		WeatherFragmentAbstract fragment = fragments.getFragment(shown);
		// The child is added with no container, so it gets only its lifecycle.
		// executePendingTransactions runs its onCreateView now, so getView below has a view to
		// hand back.
		if (!fragment.isAdded()) {
			getFragmentManager().beginTransaction().add(fragment, getTag() + shown).commit();
			getFragmentManager().executePendingTransactions();
		}
		// The site is set before the report, and the child receives only the days that belong to
		// the shown tab.
		fragment.updateSite(wrapper.getReportSite());
		fragment.updateReport(wrapper.getReport(shown));
		// The frame is cleared first because it may still hold the other tab's view, or this tab's
		// view from an earlier show.
		frame.removeAllViews();
		frame.addView(fragment.getView());
	}

	private class ReportTask extends AsyncTask<String, Void, ReportWrapper> {

		private final Context context;

		ReportTask(Context context) {
			this.context = context;
		}

		/**
		 * params: the "lat, lng" text, the country code and the postal code.
		 */
		@Override
		protected ReportWrapper doInBackground(String... params) {
			try {
				// The latitude and longitude come from splitting on Constants.COMMA_STRING; a
				// value without that separator throws here, and the catch turns that into null.
				String[] latlng = params[0].split(Constants.COMMA_STRING);
				// The URL arguments are the device id, latitude, longitude, then params[2] (postal
				// code) before params[1] (country), then the app type.
				HttpURLConnection conn = ServerUtilities.open(Constants.UV_URL_AGGREGATE,
						DeviceHelper.getDeviceID(context), latlng[0], latlng[1], params[2], params[1],
						DeviceHelper.getAppTypeName(context));
				try {
					InputStream in = conn.getInputStream();
					JParser parser = new JParser();
					// With the \A delimiter, next() returns the whole body as one string; an empty
					// body throws, which also ends in null.
					parser.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					// The report is cached before it is wrapped, so the cache holds it even if the
					// fragment is gone when the task ends.
					SimpleCache.getInstance().cache(parser.getReport());
					return new ReportWrapper(parser.getReport());
				} finally {
					// The connection is closed whether parsing succeeds or throws.
					conn.disconnect();
				}
			} catch (Exception e) {
				// Any failure returns null, and onPostExecute then keeps whatever report was shown
				// before.
				Log.e("DATA_FRAGMENT", "Fetching the report failed: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(ReportWrapper result) {
			// A result that arrives after the fragment was detached is dropped, so show never runs
			// without a fragment manager.
			if (result != null && isAdded()) {
				wrapper = result;
				show();
			}
		}
	}
}
