// Stand-in for the Google Places SDK's com.google.android.gms.location.places.PlaceLikelihood.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {
    Place getPlace();
}
