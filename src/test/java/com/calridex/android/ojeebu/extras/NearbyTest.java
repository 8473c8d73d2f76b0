package com.calridex.android.ojeebu.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.nearby.CurrentLocationNearByPlacesActivity;
import com.calridex.android.ojeebu.nearby.HalalPlacesActivity;
import com.calridex.android.ojeebu.nearby.MosquesActivity;
import com.calridex.android.ojeebu.nearby.adapter.PlaceRecyclerAdapter;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    private static final double LAT = 21.4225, LNG = 39.8262;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Saves the location, opens the screen and waits for the Places web search to be listed. */
    private static ListView placesOf(Class<? extends Activity> screen) throws InterruptedException {
        TestBackend.start();
        Location location = new Location();
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        PreferenceUtil.setLastLocation(location);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(R.id.lstPlaces);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        return list;
    }

    @Test
    public void mosquesNearestFirstAndTapOpensMap() throws InterruptedException {
        ListView list = placesOf(MosquesActivity.class);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Al-Noor Mosque", text(first, R.id.txtName));
        assertEquals("Ibrahim Al Khalil St, Makkah", text(first, R.id.txtAddress));
        assertEquals("0 meters", text(first, R.id.txtDistance));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Al-Huda Mosque", text(second, R.id.txtName));
        assertTrue(text(second, R.id.txtDistance).matches("[1-9][0-9]+ meters"));

        shadowOf(list).performItemClick(1);
        Intent map = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?daddr=21.417,39.829", map.getDataString());
    }

    @Test
    public void halalPlacesWithDisclaimer() throws InterruptedException {
        ListView list = placesOf(HalalPlacesActivity.class);
        assertEquals(View.VISIBLE, ((Activity) list.getContext()).findViewById(R.id.disclaimer).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Halal Grill House", text(row, R.id.txtName));
        assertTrue(text(row, R.id.txtDistance).matches("[1-9][0-9]+ meters"));
    }

    @Test
    public void mosquesAtCurrentPlaceWithDetailsAndMap() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        CurrentLocationNearByPlacesActivity activity =
                Robolectric.buildActivity(CurrentLocationNearByPlacesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView places = activity.findViewById(R.id.places_lst);
        PlaceRecyclerAdapter adapter = (PlaceRecyclerAdapter) places.getAdapter();
        assertEquals(2, adapter.getItemCount());
        PlaceRecyclerAdapter.PlaceCardViewHolder card = adapter.createViewHolder(places, 0);
        adapter.bindViewHolder(card, 0);
        assertEquals("Sample Haram Mosque", text(card.itemView, R.id.name));
        assertEquals("1 Sample Street, Makkah", text(card.itemView, R.id.address));
        assertEquals("+966 555 0101", text(card.itemView, R.id.phone));
        assertEquals("http://mosque.example/haram", text(card.itemView, R.id.website));
        assertEquals(4.8F, ((RatingBar) card.itemView.findViewById(R.id.rating)).getRating(), 0.01);
        PlaceRecyclerAdapter.PlaceCardViewHolder unrated = adapter.createViewHolder(places, 0);
        adapter.bindViewHolder(unrated, 1);
        assertEquals(View.GONE, unrated.ratingBar.getVisibility());

        card.mapButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment placeMap = activity.getSupportFragmentManager().findFragmentById(R.id.map_frame);
        Fragment map = placeMap.getChildFragmentManager().findFragmentById(R.id.gmap);
        String shown = ((TextView) map.getView()).getText().toString();
        assertTrue(shown, shown.contains("Marker: Sample Haram Mosque (1 Sample Street, Makkah) at lat/lng: (21.4226,39.826)"));
        assertTrue(shown, shown.startsWith("Map at lat/lng: (21.4226,39.826), zoom 11.0"));
    }
}
