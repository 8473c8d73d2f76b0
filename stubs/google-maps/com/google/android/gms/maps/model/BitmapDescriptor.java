// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.BitmapDescriptor.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
