/*
 * Sets up a device location for tests. set grants the location permissions, gives the GPS provider
 * a last known fix, and stores a matching address that FixedGeocoder returns for any lookup.
 * london and makkah are presets of set. FixedGeocoder takes effect only in tests that name it in
 * their shadows config.
 */
package com.calridex.android.ojeebu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's part of location: grants the location permission and gives Robolectric's
 * LocationManager a fix, and the Geocoder (through {@link FixedGeocoder}, named in the test's
 * {@code @Config(shadows = ...)}) an address for it.
 */
public final class TestLocation {

    private TestLocation() {
    }

    public static void london() {
        set(51.5074, -0.1278, "London", "United Kingdom");
    }

    public static void makkah() {
        set(21.4225, 39.8262, "Makkah", "Saudi Arabia");
    }

    public static void set(double latitude, double longitude, String city, String country) {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse are granted, so code that checks either one sees the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, so the fix reads as recent.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Turns on location and the GPS provider before the fix is stored under that same
        // provider.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality(city);
        address.setCountryName(country);
        // Static, so every Geocoder made afterwards answers with it until reset.
        FixedGeocoder.address = address;
    }

    /** The device's geocoder: answers every instance with the address set last. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults: returns the one address if set, or an empty
            // list.
            return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }

        /**
         * Robolectric calls this between tests, so an address does not leak into the next test.
         */
        @Resetter
        public static void reset() {
            address = null;
        }
    }
}
