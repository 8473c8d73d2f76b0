// Stand-in for the Google Places SDK's com.google.android.gms.location.places.Place.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Declares only part of the real Place interface's methods.
 */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    CharSequence getPhoneNumber();

    Uri getWebsiteUri();

    float getRating();

    LatLng getLatLng();

    List<Integer> getPlaceTypes();

    Place freeze();
}
