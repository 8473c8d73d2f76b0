// Stand-in for the Google Places SDK's com.google.android.gms.location.places.PlaceFilter (the
// app passes none).
package com.google.android.gms.location.places;

public final class PlaceFilter {

    private PlaceFilter() {
    }
}
