package com.brirobex.uvus.control;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's geocoder: every Geocoder the app makes answers with the addresses given here.
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {

    /**
     * Static, so it keeps its contents from one test to the next. A test clears it before adding
     * the addresses it wants returned.
     */
    public static final List<Address> addresses = new ArrayList<Address>();

    /**
     * Whether the last lookup ran on the UI thread, which the lookup blocks.
     */
    public static volatile boolean askedOnMainThread;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Recorded on each lookup, so a test can check that the app geocodes off the main thread.
        askedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        // Returns a copy, so the app changing the list it gets leaves this one as it is.
        return new ArrayList<Address>(addresses);
    }
}
