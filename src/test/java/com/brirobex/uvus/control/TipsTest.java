/*
 * Checks the tips image, a tip's detail page, the splash screen and the about screen under
 * Robolectric. touch sends a down and an up event at one point on the tips image. It returns the
 * tip name carried by the activity that the touch started, or null if no activity started. One
 * splash test takes the offline path, where the tip-of-the-day dialog also carries the no-internet
 * text and the pager gets "0, 0". The other turns location on through the settings screen and has
 * a fix geocoded through ShadowAddressGeocoder.
 */
package com.brirobex.uvus.control;

import static com.brirobex.uvus.control.TestHelp.click;
import static com.brirobex.uvus.control.TestHelp.idleUntil;
import static com.brirobex.uvus.control.TestHelp.locateInNewYork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipsTest {

    private static String touch(TipsActivity tips, int x, int y) {
        View image = tips.findViewById(R.id.image);
        // Points are in the image view's own coordinates, and both events share the same place so
        // that they form one tap.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(tips).getNextStartedActivity();
        return next == null ? null : next.getStringExtra(Constants.INFO_TIP);
    }

    @Test
    public void eachRegionOfTheTipsImageOpensItsTip() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        String[] regions = { "Skin Cancer", "Beauty", "Sun Screen", "Tanning", "UV Index", "Vitamin D",
                "Kids", "Sun Myth" };
        for (int i = 0; i < regions.length; i++) {
            // Probes a two-column, four-row grid, left then right within each row. For example,
            // i=0 gives (75, 38), i=1 gives (225, 38), i=2 gives (75, 113) and i=7 gives (225,
            // 263).
            assertEquals(regions[i], touch(tips, 75 + (i % 2) * 150, 38 + (i / 2) * 75));
        }
        // x 150 lies between the top row's two probe points, and x -10 lies left of the image;
        // neither may open a tip.
        assertNull(touch(tips, 150, 38));
        assertNull(touch(tips, -10, 38));
    }

    @Test
    public void aTipsDetailShowsItsTitleAndTips() {
        Intent intent = new Intent().putExtra(Constants.INFO_TIP, "Skin Cancer");
        TipsDetailActivity detail = Robolectric.buildActivity(TipsDetailActivity.class, intent).setup().get();

        assertEquals("Skin Cancer", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
        ListAdapter rows = ((ListView) detail.findViewById(R.id.tips_list)).getAdapter();
        // The Skin Cancer tip has three rows, listed in the order the detail page shows them.
        assertEquals(3, rows.getCount());
        assertEquals("Skin cancer is the most common cancer in the world.", rows.getItem(0));
    }

    @Test
    public void theSplashShowsATipOfTheDayThenOpensThePager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network sends the splash down its offline path, which appends the
        // no-internet text to the tip dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        String noInternet = "\n\n" + app.getString(R.string.alert_no_internet_msg);
        assertTrue(message.endsWith(noInternet));
        // The message is one character, the tip, one more character, two newlines and the
        // no-internet text. The substring keeps only the tip so that it can be looked up in the
        // asset.
        String tip = message.substring(1, message.length() - noInternet.length() - 1);
        try (InputStream file = app.getAssets().open("tips/daily_tips.plist")) {
            // The "\\A" delimiter makes next() return the whole asset as one string. The tip must
            // appear as a whole <string> entry. It is also passed as the failure message, so a
            // miss names the tip that was not found.
            assertTrue(tip, new Scanner(file, "UTF-8").useDelimiter("\\A").next().contains("<string>" + tip + "</string>"));
        }

        Intent[] next = new Intent[1];
        // Polls the looper until the splash has started its next activity.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(PagerActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("0, 0", next[0].getStringExtra(Constants.INFO_LATLNG));
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(shadows = ShadowAddressGeocoder.class)
    public void theSplashGoesOnOnceLocationIsTurnedOnInTheSettings() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the splash's location dialog is expected to open the system
        // location settings.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash.get()).getNextStartedActivity().getAction());
        // Pausing and stopping, enabling the network provider, and then restarting acts like a
        // user who leaves for the settings screen and comes back with location on.
        splash.pause().stop();
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        splash.restart().start().resume();

        Address address = new Address(Locale.US);
        address.setCountryCode("US");
        address.setPostalCode("10001");
        // The shadow's address list is static and shared by every test, so it is emptied before
        // the one address with postal code 10001 is added.
        ShadowAddressGeocoder.addresses.clear();
        ShadowAddressGeocoder.addresses.add(address);
        Intent next = locateInNewYork(splash.get());
        assertEquals("40.7128, -74.006", next.getStringExtra(Constants.INFO_LATLNG));
        assertEquals("10001", next.getStringExtra(Constants.INFO_SITE_POSTALCODE));
        // The shadow records whether its last lookup ran on the main looper's thread. false means
        // the app geocoded away from the UI thread.
        assertFalse(ShadowAddressGeocoder.askedOnMainThread);
    }

    @Test
    public void aboutShowsTheDisclaimer() {
        Intent intent = new Intent().putExtra(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT)
                .putExtra(Constants.INFO_LATLNG, "34.05, -118.24");
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        // Opens About through the visible view with that text. Robolectric only records the
        // started intent, so AboutActivity is built from it by hand.
        click(pager.getWindow().getDecorView(), "About");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();

        ListAdapter rows = ((ListView) about.findViewById(R.id.disclaimer_list)).getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("This app gives general information, not medical advice.", rows.getItem(2));
    }
}
