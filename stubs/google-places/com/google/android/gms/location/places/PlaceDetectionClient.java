// Stand-in for the Google Places SDK's com.google.android.gms.location.places.PlaceDetectionClient:
// the current place is the held places near the device's last known location.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceDetectionClient {

    /** Places within this many metres of the device are likely. */
    private static final float NEAR = 2000F;

    /**
     * These five fixed sample places are the only ones this stub can ever return.
     */
    private static final HeldPlace[] PLACES = {
            new HeldPlace("Sample Haram Mosque", "1 Sample Street, Makkah", "+966 555 0101",
                    Uri.parse("http://mosque.example/haram"), 4.8F, new LatLng(21.4226, 39.8260), 62, 67, 34),
            new HeldPlace("Sample Corner Mosque", "7 Sample Lane, Makkah", "+966 555 0102",
                    null, -1F, new LatLng(21.4190, 39.8280), 62, 67, 34),
            new HeldPlace("Sample Grill", "3 Sample Road, Makkah", "+966 555 0103",
                    Uri.parse("http://grill.example"), 4.1F, new LatLng(21.4210, 39.8250), 79, 34),
            new HeldPlace("Sample City Mosque", "9 Sample Road, London", "+44 20 5550 0104",
                    Uri.parse("http://mosque.example/city"), 4.2F, new LatLng(51.5090, -0.1280), 62, 67, 34),
            new HeldPlace("Sample Park Mosque", "2 Sample Park, London", "+44 20 5550 0105",
                    null, 3.5F, new LatLng(51.5120, -0.1250), 62, 67, 34),
    };

    private final Context context;

    PlaceDetectionClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Ignores the filter and asks no server, unlike the real client: it returns the fixed places
     * within 2000 m of the newest last known fix, or none if no provider has one.
     */
    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(PlaceFilter filter) {
        List<PlaceLikelihood> likely = new ArrayList<>();
        Location device = lastKnownLocation();
        if (device != null) {
            for (final HeldPlace place : PLACES) {
                Location at = new Location("place");
                at.setLatitude(place.getLatLng().latitude);
                at.setLongitude(place.getLatLng().longitude);
                if (device.distanceTo(at) <= NEAR) {
                    // Unlike the real PlaceLikelihood, this carries no likelihood value.
                    likely.add(new PlaceLikelihood() {
                        @Override
                        public Place getPlace() {
                            return place;
                        }
                    });
                }
            }
        }
        return Tasks.forResult(new PlaceLikelihoodBufferResponse(likely));
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best;
    }

    private static final class HeldPlace implements Place {
        private final String name, address, phone;
        private final Uri website;
        private final float rating;
        private final LatLng latLng;
        private final List<Integer> types;

        HeldPlace(String name, String address, String phone, Uri website, float rating, LatLng latLng, Integer... types) {
            this.name = name;
            this.address = address;
            this.phone = phone;
            this.website = website;
            this.rating = rating;
            this.latLng = latLng;
            this.types = Arrays.asList(types);
        }

        @Override public CharSequence getName() { return name; }
        @Override public CharSequence getAddress() { return address; }
        @Override public CharSequence getPhoneNumber() { return phone; }
        @Override public Uri getWebsiteUri() { return website; }
        @Override public float getRating() { return rating; }
        @Override public LatLng getLatLng() { return latLng; }
        @Override public List<Integer> getPlaceTypes() { return types; }
        /**
         * Returns the same object, where the real freeze gives a frozen copy.
         */
        @Override public Place freeze() { return this; }
    }
}
