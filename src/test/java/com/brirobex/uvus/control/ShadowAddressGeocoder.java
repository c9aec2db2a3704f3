package com.brirobex.uvus.control;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's geocoder: every Geocoder the app makes answers with the addresses given here.
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {

    public static final List<Address> addresses = new ArrayList<Address>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<Address>(addresses);
    }
}
