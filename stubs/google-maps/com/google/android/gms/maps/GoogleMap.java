// Stand-in for the Google Maps SDK's com.google.android.gms.maps.GoogleMap: keeps its markers,
// camera target and minimum zoom, and writes them into the fragment's plain text map.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map tiles: each change rewrites the TextView with the camera target, minimum zoom and
 * markers, and UiSettings changes have no effect.
 */
public final class GoogleMap {

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float minZoom = 2.0F;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        show();
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder("Map at " + cameraTarget + ", zoom " + minZoom);
        for (MarkerOptions marker : markers) {
            text.append("\nMarker: ").append(marker);
        }
        view.setText(text);
    }
}
