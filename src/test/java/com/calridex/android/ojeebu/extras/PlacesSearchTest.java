/*
 * Tests the mosque and halal-place lists, which search around the location saved in PreferenceUtil
 * rather than a device fix. placesOf starts the test backend, saves LAT/LNG, opens the given
 * screen, and waits until its list has an adapter and the progress bar is hidden. The tests then
 * check that rows are listed nearest first with a distance text, that tapping a mosque opens a
 * maps URL, and that the halal screen shows its disclaimer.
 */
package com.calridex.android.ojeebu.extras;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.nearby.HalalPlacesActivity;
import com.calridex.android.ojeebu.nearby.MosquesActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesSearchTest {

    private static final double LAT = 21.4225, LNG = 39.8262;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Saves the location, opens the screen and waits for the Places web search to be listed. */
    private static ListView placesOf(Class<? extends Activity> screen) throws InterruptedException {
        // The backend must run before the screen is built, since the screen sends its search as it
        // opens.
        TestBackend.start();
        Location location = new Location();
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        PreferenceUtil.setLastLocation(location);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(R.id.lstPlaces);
        // The adapter is set only once the search reply arrives, so its presence marks the end of
        // loading.
        idleUntil(() -> list.getAdapter() != null);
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
        // The first mosque sits at the saved location itself, so its distance reads "0 meters".
        assertEquals("0 meters", text(first, R.id.txtDistance));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Al-Huda Mosque", text(second, R.id.txtName));
        // The pattern allows only two or more digits with a non-zero first digit, so the second
        // mosque is at least 10 meters away.
        assertTrue(text(second, R.id.txtDistance).matches("[1-9][0-9]+ meters"));

        shadowOf(list).performItemClick(1);
        Intent map = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Tapping row 1 starts an ACTION_VIEW whose daddr holds that mosque's own coordinates,
        // 21.417,39.829.
        assertEquals("http://maps.google.com/maps?daddr=21.417,39.829", map.getDataString());
    }

    @Test
    public void halalPlacesWithDisclaimer() throws InterruptedException {
        ListView list = placesOf(HalalPlacesActivity.class);
        assertEquals(View.VISIBLE, ((Activity) list.getContext()).findViewById(R.id.disclaimer).getVisibility());
        // The halal search yields one place, also farther than 10 meters from the saved location.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Halal Grill House", text(row, R.id.txtName));
        assertTrue(text(row, R.id.txtDistance).matches("[1-9][0-9]+ meters"));
    }

}
