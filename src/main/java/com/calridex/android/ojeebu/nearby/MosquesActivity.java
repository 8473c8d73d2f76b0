/*
 * Shows mosques within 2 km of the last saved location, nearest first, and opens a tapped one in a
 * map. onCreate picks the banner first: without a lifetime, monthly or yearly subscription a
 * Facebook banner loads, and an AdMob banner replaces it if that fails. The saved coordinates then
 * fill a Places nearby-search URL, and WebService runs the search. On success each Place gets its
 * distance from the saved location, the list is sorted and bound to a PlaceListAdapter. Row taps
 * read the Place back from that adapter and launch a maps intent.
 */
package com.calridex.android.ojeebu.nearby;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.models.Place;
import com.calridex.android.ojeebu.nearby.adapter.PlaceListAdapter;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;
import java.util.Collections;

public class MosquesActivity extends BaseActivity {

    /**
     * Latitude and longitude fill the two %s slots, radius 2000 is metres (2 km), type=mosque
     * narrows the search, and key= is completed in onCreate.
     */
    private String urlTemplate = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%s,%s&radius=2000&type=mosque&key=";
    PlaceListAdapter adapter;
    private final int fixedValue = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyTheme();
        //noinspection ConstantConditions
        appName = getString(R.string.mosques);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosques);

        bannerAd = findViewById(R.id.adView);
        // Hidden until the Facebook listener reports an error, which also triggers its load.
        bannerAd.setVisibility(View.GONE);
        adContainer = findViewById(R.id.banner_container);

        // Holding any of the three subscriptions removes the ad container from view.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            adContainer.setVisibility(View.VISIBLE);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookBanner);

            /**
             * Listen to the events on Facebook banner Ad
             */
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Swap to AdMob: the failed Facebook view is hidden before the AdMob request
                    // starts.
                    facebookBanner.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Keeps the AdMob view hidden so the two banners never show together.
                    facebookBanner.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });

            facebookBanner.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        final ListView listView = findViewById(R.id.lstPlaces);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // While no adapter holds rows, the progress bar shows in place of the list; it remains if
        // the search fails or finds nothing.
        listView.setEmptyView(progressBar);
        final Location lastLocation = PreferenceUtil.getLastLocation();
        if (lastLocation != null) {
            // Double.toString formats each coordinate, so 24.4672 and 39.6111 become
            // location=24.4672,39.6111.
            urlTemplate = String.format(urlTemplate, lastLocation.getLatitude(), lastLocation.getLongitude());
            urlTemplate+="YOUR_GOOGLE_PLACES_API_KEY";
        }

        new WebService(getApplicationContext(), new WebServiceListener() {
            @Override
            public void onSuccess(Object result) {
                // Any result that is not an ArrayList is ignored; the unchecked cast relies on its
                // elements being Place objects.
                if (result != null && result instanceof ArrayList) {
                    ArrayList<Place> places = (ArrayList<Place>) result;
                    if (places != null && places.size() > 0) {
                        for (Place place : places) {
                            // Metres in a straight line from the saved location.
                            float distance = distanceToPlace(lastLocation, place.getLatitude(), place.getLongitude());
                            place.setDistance(distance);
                        }
                        // Sorting uses Place's natural ordering and runs once all distances are in
                        // place.
                        Collections.sort(places);
                        adapter = new PlaceListAdapter(places, getApplicationContext());
                        listView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onError(Object error) {

            }
        }).searchPlaces(urlTemplate);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before results arrive adapter is null, but the list then has no rows, so no
                // click reaches here.
                Place place = adapter.getPlace(position);
                if (place != null) {

                    // Opens the place in the Google Maps app
                    String url = "http://maps.google.com/maps?q=loc:" + place.getLatitude() + "," + place.getLongitude()
                            + " (" + place.getName() + ")";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The intent is bound to the Maps app; resolveActivity returns null without
                    // it, and the else branch runs.
                    intent.setPackage("com.google.android.apps.maps");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        // Attempt to start an activity that can handle the Intent
                        Intent directionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + place.getLatitude() + "," + place.getLongitude()));
                        // Any app may handle the destination URL; when none can, the thrown
                        // exception is caught and printed.
                        try {
                            startActivity(directionsIntent);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps both points in platform Location objects to call distanceTo, giving metres as a float;
     * the provider names are only labels.
     */
    private float distanceToPlace(com.calridex.android.ojeebu.models.Location currLocation, double destLat, double destLong) {
        android.location.Location locationA = new android.location.Location("Current Location");
        locationA.setLatitude(currLocation.getLatitude());
        locationA.setLongitude(currLocation.getLongitude());
        android.location.Location locationB = new android.location.Location("point B");
        locationB.setLatitude(destLat);
        locationB.setLongitude(destLong);
        return locationA.distanceTo(locationB);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
