/*
 * Runs the app end to end under Robolectric and prints the visible text of the pager screen. start
 * enables the network provider, queues a Los Angeles address for the geocoder shadow, starts
 * MainActivity and feeds it a location fix. It then drives the main looper until the splash
 * launches its next activity. That intent starts PagerActivity, whose looper is idled a few
 * seconds more so background results can post before the view tree is printed.
 */
package com.brirobex.uvus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirobex.uvus.control.MainActivity;
import com.brirobex.uvus.control.PagerActivity;
import com.brirobex.uvus.control.ShadowAddressGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Starts the app in Robolectric, its host here, and prints the pager screen. Not a test: the
 * README's start command runs it. The host's part (with TestUVApplication): a network location fix
 * in Los Angeles and the geocoder's address for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAddressGeocoder.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // The provider is enabled and the address queued before MainActivity starts, so both are
        // in place when it asks for a location and looks up the address.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Address address = new Address(Locale.US);
        address.setCountryCode("US");
        address.setPostalCode("90012");
        ShadowAddressGeocoder.addresses.add(address);

        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.0522);
        fix.setLongitude(-118.2437);
        // The fix is simulated after setup, so listeners that MainActivity registered during setup
        // receive it.
        shadowOf(locationManager).simulateLocation(fix);

        Intent next = null;
        // The loop polls for at most 15 seconds. Each pass idles the main looper so that posted
        // callbacks run, then checks whether the splash has started an activity. It stops at the
        // first intent or at the deadline, in which case next stays null.
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash started: " + next);
        // The pager is built from the splash's own intent, so it receives the same extras.
        Activity pager = Robolectric.buildActivity(PagerActivity.class, next).setup().get();
        // This is a fixed 5-second idle with no exit test, which gives background work time to
        // post its results to the main thread before printing.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(pager.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are printed. Each line is prefixed with the resource entry name
        // of the view's id when it has one, giving "name: text".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(indent + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Each level of depth adds one space of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
