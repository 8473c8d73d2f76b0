/*
 * Tests the screen that lists places around the device's current position. setLocation plants a
 * GPS fix at LAT/LNG as the last known location in Robolectric's LocationManager shadow. The first
 * test shows that no list is built until fine-location permission is granted, and that two places
 * appear after the permission result is delivered. The second test binds the adapter's cards
 * directly, checks each field, and checks that a recycled card resets its rating and website. It
 * then taps a card's map button and reads the text that the map fragment shows.
 */
package com.calridex.android.ojeebu.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.nearby.CurrentLocationNearByPlacesActivity;
import com.calridex.android.ojeebu.nearby.adapter.PlaceRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentPlaceTest {

    /**
     * The planted device position. The places themselves come back with their own coordinates,
     * which the map assertions below use.
     */
    private static final double LAT = 21.4225, LNG = 39.8262;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void setLocation(Application app) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        // The screen gets this fix from the shadowed LocationManager, not from a live provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void placesLoadOnceThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        setLocation(app);
        CurrentLocationNearByPlacesActivity activity =
                Robolectric.buildActivity(CurrentLocationNearByPlacesActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so any loading the screen started has finished
        // before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView places = activity.findViewById(R.id.places_lst);
        // Without the permission the screen never sets an adapter on the list.
        assertNull(places.getAdapter());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no permission dialog, so the result is delivered by hand with request
        // code 1 after the permission is granted in the shadow.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, places.getAdapter().getItemCount());
    }

    @Test
    public void mosquesAtCurrentPlaceWithDetailsAndMap() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setLocation(app);

        CurrentLocationNearByPlacesActivity activity =
                Robolectric.buildActivity(CurrentLocationNearByPlacesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView places = activity.findViewById(R.id.places_lst);
        PlaceRecyclerAdapter adapter = (PlaceRecyclerAdapter) places.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The view holder is created and bound by hand (view type 0), so the card can be checked
        // without laying out the list.
        PlaceRecyclerAdapter.PlaceCardViewHolder card = adapter.createViewHolder(places, 0);
        adapter.bindViewHolder(card, 0);
        assertEquals("Sample Haram Mosque", text(card.itemView, R.id.name));
        assertEquals("1 Sample Street, Makkah", text(card.itemView, R.id.address));
        assertEquals("+966 555 0101", text(card.itemView, R.id.phone));
        assertEquals("http://mosque.example/haram", text(card.itemView, R.id.website));
        assertEquals(4.8F, ((RatingBar) card.itemView.findViewById(R.id.rating)).getRating(), 0.01);
        // A card recycled between a rated place with a website and an unrated one without.
        PlaceRecyclerAdapter.PlaceCardViewHolder unrated = adapter.createViewHolder(places, 0);
        adapter.bindViewHolder(unrated, 0);
        // Binding place 1, which has no rating and no website, into a card that last held place 0
        // must hide the rating and blank the website. Rebinding place 0 must show the rating
        // again. So every bind sets both fields, not only when a value is present.
        adapter.bindViewHolder(unrated, 1);
        assertEquals(View.GONE, unrated.ratingBar.getVisibility());
        assertEquals("", text(unrated.itemView, R.id.website));
        adapter.bindViewHolder(unrated, 0);
        assertEquals(View.VISIBLE, unrated.ratingBar.getVisibility());

        // The map button puts a place map into map_frame, and that map holds its own child map
        // fragment, gmap.
        card.mapButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment placeMap = activity.getSupportFragmentManager().findFragmentById(R.id.map_frame);
        Fragment map = placeMap.getChildFragmentManager().findFragmentById(R.id.gmap);
        // Under test the gmap fragment's view is a TextView describing the map's state, read here
        // as a string.
        String shown = ((TextView) map.getView()).getText().toString();
        // The marker and the camera sit at the place's own coordinates (21.4226, 39.826), not at
        // the device's LAT/LNG, and the zoom is 11.
        assertTrue(shown, shown.contains("Marker: Sample Haram Mosque (1 Sample Street, Makkah) at lat/lng: (21.4226,39.826)"));
        assertTrue(shown, shown.startsWith("Map at lat/lng: (21.4226,39.826), zoom 11.0"));
    }
}
