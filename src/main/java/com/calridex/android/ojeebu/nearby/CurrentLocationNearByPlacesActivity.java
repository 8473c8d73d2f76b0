/*
 * Lists mosques around the device's current position using the Google Places detection client.
 * onCreate sets up a vertical list with divider lines, then either loads places at once or first
 * asks for fine location permission. When that permission is granted, onRequestPermissionsResult
 * calls the same loader. The loader asks for the likely current places, keeps those whose type
 * list holds the mosque id, and hands them to a PlaceRecyclerAdapter once the task completes.
 */
package com.calridex.android.ojeebu.nearby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.PlaceFilter;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.nearby.adapter.PlaceRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CurrentLocationNearByPlacesActivity extends BaseActivity {
    private final String logTag = CurrentLocationNearByPlacesActivity.class.getSimpleName();

    protected PlaceDetectionClient placeClient;
    protected RecyclerView placesList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyTheme();
        //noinspection ConstantConditions
        appName = getString(R.string.mosques);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_location_near_by_places);

        placesList = findViewById(R.id.places_lst);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        placesList.setLayoutManager(llm);
        DividerItemDecoration dec = new DividerItemDecoration(placesList.getContext(), llm.getOrientation());
        placesList.addItemDecoration(dec);

        // The client must exist before loadNearbyPlaces runs, because both load paths call
        // getCurrentPlace on it.
        placeClient = Places.getPlaceDetectionClient(this);

        // Without permission this only starts the system prompt; the list is filled later from
        // onRequestPermissionsResult.
        loadNearbyPlaces();
    }

    private void loadNearbyPlaces() {
        if (hasLocationPermission()) {
            loadCurrentLocationPlaces();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Lint's permission check is silenced because both callers reach here only with fine location
     * granted: loadNearbyPlaces checks it, and onRequestPermissionsResult requires a grant.
     */
    @SuppressLint("MissingPermission")
    private void loadCurrentLocationPlaces() {
        // Place type id of a mosque
        int MOSQUE = 62;
        List<String> types = new ArrayList<>();
        types.add(String.valueOf(50));
        // A null filter asks for every likely place; the mosque type is matched on the results
        // below.
        Task<PlaceLikelihoodBufferResponse> placeResponse = placeClient.getCurrentPlace((PlaceFilter) null);
        // No executor is given, so the listener runs on the main thread and can set the
        // RecyclerView adapter directly.
        placeResponse.addOnCompleteListener(new OnCompleteListener<PlaceLikelihoodBufferResponse>() {
            @Override
            public void onComplete(@NonNull Task<PlaceLikelihoodBufferResponse> task) {
                Log.d(logTag, "current location places info");
                // A failed lookup (no network or no location fix) has no result to read.
                if (!task.isSuccessful()) return;
                List<Place> places = new ArrayList<>();
                PlaceLikelihoodBufferResponse likelyPlaces = task.getResult();
                for (PlaceLikelihood placeLikeli : likelyPlaces) {
                    // freeze() gives a copy of the place that stays usable after the buffer is
                    // released below.
                    Place place = placeLikeli.getPlace().freeze();
                    if (place != null && place.getPlaceTypes() != null) {
                        // getPlaceTypes holds Integers, so MOSQUE is boxed for contains. A place
                        // with several types matches if any one of them equals the mosque id.
                        if (place.getPlaceTypes().size() > 0 && place.getPlaceTypes().contains(MOSQUE)) {
                            places.add(place);
                        }
                    }
                }
                // The buffer is released only after every kept place has been frozen into its own
                // copy.
                likelyPlaces.release();
                // An adapter is set even when nothing matched, which leaves the list empty.
                PlaceRecyclerAdapter adapter = new PlaceRecyclerAdapter(places, CurrentLocationNearByPlacesActivity.this);
                placesList.setAdapter(adapter);
            }
        });
    }

    private boolean hasLocationPermission() {
        // Only fine location counts; a grant of coarse location alone returns false here.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // Request code 1 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Places are loaded only when request code 1 comes back granted. Any other result does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadCurrentLocationPlaces();
        }
    }

}
