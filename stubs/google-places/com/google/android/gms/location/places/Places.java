// Stand-in for the Google Places SDK's com.google.android.gms.location.places.Places.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {

    private Places() {
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Context context) {
        return new PlaceDetectionClient(context);
    }
}
