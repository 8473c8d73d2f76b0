// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.Marker.
package com.google.android.gms.maps.model;

public final class Marker {
}
