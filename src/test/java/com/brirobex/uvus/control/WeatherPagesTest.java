/*
 * Runs the weather pager against TestHelp.Server, which answers each request with REPORT, and
 * checks both the request's query and what the pages show. startPager opens PagerActivity for the
 * current location with fixed coordinates, country and postal code. shownReport then polls the
 * looper until a visible forecast index value appears, because the report arrives from a
 * background request. The tests cover the first page, switching between current and forecast
 * views, a refresh that takes a new location fix, and the offline alert.
 */
package com.brirobex.uvus.control;

import static com.brirobex.uvus.control.TestHelp.click;
import static com.brirobex.uvus.control.TestHelp.idleUntil;
import static com.brirobex.uvus.control.TestHelp.locateInNewYork;
import static com.brirobex.uvus.control.TestHelp.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagesTest {

    /**
     * The first day carries temperature, picture code and wind. The two later days have only a
     * date, a UV index and an empty wind object.
     */
    static final String REPORT = "{\"_site\":{\"_siteCode\":\"US90012\",\"_name\":\"Los Angeles\","
            + "\"_province\":\"CA\",\"_country\":\"US\"},\"_locForecast\":["
            + "{\"_date\":\"Sun, Jun 21\",\"_uvIndex\":\"11\",\"_weather\":{\"_currentTemp\":\"77\","
            + "\"_picCode\":\"clear\",\"_wind\":{\"_value\":\"10\",\"_dir\":\"W\"}}},"
            + "{\"_date\":\"Mon, Jun 22\",\"_uvIndex\":\"9\",\"_weather\":{\"_wind\":{}}},"
            + "{\"_date\":\"Tue, Jun 23\",\"_uvIndex\":\"8\",\"_weather\":{\"_wind\":{}}}]}";

    /**
     * The rule starts the server on the uv.url port before each test and stops it afterwards.
     */
    @Rule
    public TestHelp.Server server = new TestHelp.Server();

    private ActivityController<PagerActivity> startPager() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class)
                .putExtra(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT)
                .putExtra(Constants.INFO_LATLNG, "34.05, -118.24")
                .putExtra(Constants.INFO_SITE_COUNTRY, "US")
                .putExtra(Constants.INFO_SITE_POSTALCODE, "90012");
        return Robolectric.buildActivity(PagerActivity.class, intent).setup();
    }

    private View shownReport(PagerActivity pager) throws Exception {
        View root = pager.getWindow().getDecorView();
        idleUntil(() -> !texts(root, R.id.forecast_index_value).isEmpty());
        return root;
    }

    @Test
    public void firstPageShowsWhatTheServerSentForItsPlace() throws Exception {
        server.body = REPORT;
        View root = shownReport(startPager().get());

        // await also runs the looper, and it parses the first request to that path into its
        // decoded query parameters.
        Map<String, String> query = server.await("/uv/aggregate");
        assertEquals("34.05", query.get("lat"));
        assertEquals("-118.24", query.get("long"));
        assertEquals("90012", query.get("postalCode"));
        assertEquals("US", query.get("country"));
        // udid is the ANDROID_ID that TestUVApplication stores before the app starts.
        assertEquals("robolectric-device", query.get("udid"));
        assertEquals("a-US-1.0", query.get("appType"));
        assertEquals(asList("11"), texts(root, R.id.forecast_index_value));
        assertEquals(asList("Los Angeles"), texts(root, R.id.forecast_name));
        // The settings default to Celsius, so the US report's Fahrenheit and mph are converted.
        assertEquals(asList("25.0\u2103"), texts(root, R.id.forecast_temp_value));
        // 10 mph × 1.609 ≈ 16.09, shown to one decimal as 16.1 followed by the wind direction. The
        // temperature above is (77 − 32) × 5 / 9 = 25.0.
        assertEquals(asList("16.1 Km/h W"), texts(root, R.id.forecast_wind_value));
    }

    @Test
    public void forecastShowsTheFollowingDaysAndCurrentGoesBack() throws Exception {
        server.body = REPORT;
        View root = shownReport(startPager().get());

        click(root, "Forecast");
        // The forecast lists only the days after the first, taken from REPORT's second and third
        // entries.
        assertEquals(asList("Mon, Jun 22", "Tue, Jun 23"), texts(root, R.id.forecast_date));
        assertEquals(asList("9", "8"), texts(root, R.id.forecast_index_value));
        click(root, "Current");
        assertEquals(asList("Sun, Jun 21"), texts(root, R.id.forecast_date));
    }

    @Test
    public void refreshLooksUpTheLocationAgainAndFetchesItsReport() throws Exception {
        server.body = REPORT;
        ActivityController<PagerActivity> controller = startPager();
        shownReport(controller.get());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The network provider is turned on before Refresh, so the location lookup it starts has a
        // provider for the simulated fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        click(controller.get().getWindow().getDecorView(), "Refresh");
        Intent next = locateInNewYork(controller.get());
        assertEquals("40.7128, -74.006", next.getStringExtra(Constants.INFO_LATLNG));

        // Clearing the recorded requests makes await match only the request made for the new
        // intent, not the first page's request.
        server.requests.clear();
        // newIntent hands the refreshed position to the running pager instead of building a new
        // one.
        controller.newIntent(next);
        assertEquals("40.7128", server.await("/uv/aggregate").get("lat"));
        // The refresh dialog closes itself after a second.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutANetworkTheNoInternetAlertShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        startPager();
        // The alert is read right after setup, without idling, so the offline check must happen
        // while the pager starts.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_no_internet_msg),
                shadowOf(alert).getMessage().toString());
    }
}
