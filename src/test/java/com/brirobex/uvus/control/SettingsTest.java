/*
 * Tests the settings screen under Robolectric against the local TestHelp.Server. Leaving the
 * screen saves the settings and sends an alert registration built from the cached location.
 * Turning the alert off hides its controls and registers mode off. The alert minute snaps to
 * half-hour slots, and with no stored unit this app falls back to Fahrenheit. The saving test
 * fixes the default time zone so the time that is sent can be checked exactly.
 */
package com.brirobex.uvus.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.data.CacheObjectWrapper;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.model.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * It records the app's requests; await returns the parameters of a request to the given path
     * as a map.
     */
    @Rule
    public TestHelp.Server server = new TestHelp.Server();

    /**
     * What the location lookup caches, and the alert registration sends.
     */
    private static void cacheLocation() {
        // Infinite lifetimes keep these entries for the whole test. The app splits the lat/lng
        // text at the comma, so the server gets lat 40.7128 and long -74.006.
        SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_LATLNG, "40.7128, -74.006", Constants.INFINITE));
        SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_SITE_COUNTRY, "US", Constants.INFINITE));
        SimpleCache.getInstance().cache(new CacheObjectWrapper(Constants.INFO_SITE_POSTALCODE, "10001", Constants.INFINITE));
    }

    @Test
    public void leavingSavesTheSettingsAndRegistersTheAlertWithTheCachedLocation() throws Exception {
        cacheLocation();
        TimeZone zone = TimeZone.getDefault();
        // At GMT-05:00 the alert is sent in UTC: the 09:30 local time from the picker goes out as
        // 09:30 + 5 h = 14:30.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
            ((Switch) settings.get().findViewById(R.id.weather_metric_switch)).setChecked(true);
            ((SeekBar) settings.get().findViewById(R.id.seek_bar_uv)).setProgress(7);
            TimePicker time = (TimePicker) settings.get().findViewById(R.id.time_picker_uv);
            time.setCurrentHour(9);
            // Minute 1 snaps up to 30, as the half-hour test shows, so 09:01 is saved and sent as
            // 09:30.
            time.setCurrentMinute(1);
            // Pausing is what saves the settings and sends the alert registration.
            settings.pause();

            Map<String, String> alert = server.await("/uv/register_alert");
            // appType carries the value DeviceHelper.getAppTypeName builds, and lat and long are
            // the two halves of the cached text.
            assertEquals("robolectric-device", alert.get("udid"));
            assertEquals("on", alert.get("mode"));
            assertEquals("14:30", alert.get("time"));
            assertEquals("7", alert.get("threshold"));
            assertEquals("40.7128", alert.get("lat"));
            assertEquals("-74.006", alert.get("long"));
            assertEquals("US", alert.get("country"));
            assertEquals("10001", alert.get("postalCode"));
            assertEquals("a-US-1.0", alert.get("appType"));
        } finally {
            // The default zone is restored even when an assertion fails, so later tests keep their
            // own zone.
            TimeZone.setDefault(zone);
        }

        // After the reset, a new screen must read the saved values back: the switch on, progress 7
        // with its label, and 09:30 local time.
        TestUVApplication.resetCaches();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.weather_metric_switch)).isChecked());
        assertEquals(7, ((SeekBar) again.findViewById(R.id.seek_bar_uv)).getProgress());
        assertEquals("7", ((TextView) again.findViewById(R.id.seek_bar_value)).getText().toString());
        TimePicker time = (TimePicker) again.findViewById(R.id.time_picker_uv);
        assertEquals(9, (int) time.getCurrentHour());
        assertEquals(30, (int) time.getCurrentMinute());
    }

    @Test
    public void turningTheAlertOffHidesItsControlsAndRegistersItOff() throws Exception {
        cacheLocation();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The alert starts on, since the first test sends mode on without touching the switch, so
        // one click turns it off.
        settings.get().findViewById(R.id.uv_alert_switch).performClick();
        assertEquals(View.INVISIBLE, settings.get().findViewById(R.id.time_picker_uv).getVisibility());
        assertEquals(View.INVISIBLE, settings.get().findViewById(R.id.seek_bar_uv).getVisibility());
        settings.pause();

        assertEquals("off", server.await("/uv/register_alert").get("mode"));
    }

    @Test
    public void theAlertTimeMovesInHalfHourSteps() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        TimePicker time = (TimePicker) settings.get().findViewById(R.id.time_picker_uv);

        // Each pair is the minute set and the minute shown. One past a slot moves up to the next
        // slot and one before a slot moves down to the previous one: 1 to 30, 31 to 0, 29 to 0, 59
        // to 30.
        int[][] stepToShown = { { 1, 30 }, { 31, 0 }, { 29, 0 }, { 59, 30 } };
        for (int[] step : stepToShown) {
            time.setCurrentMinute(step[0]);
            assertEquals(step[1], (int) time.getCurrentMinute());
        }
        // A minute chosen right on a slot is the one saved.
        time.setCurrentMinute(0);
        // Saving stores the minute exactly as shown, so 0 stays 0.
        settings.pause();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, SimpleCache.getInstance().getSettingsCache(app).getSettings().getMinute());
    }

    @Test
    public void withNoStoredUnitTheUsAppShowsFahrenheit() {
        Application app = RuntimeEnvironment.getApplication();
        Settings stored = SimpleCache.getInstance().getSettingsCache(app).getSettings();
        // getCurrentMetric reads the same cached Settings object, so changing it here is enough
        // without saving.
        stored.setMetric(null);
        assertEquals(Settings.WEATHER_METRIC.FAHRENHEIT, Settings.getCurrentMetric(app));
        stored.setMetric(Settings.WEATHER_METRIC.CELSIUS);
        assertEquals(Settings.WEATHER_METRIC.CELSIUS, Settings.getCurrentMetric(app));
    }
}
