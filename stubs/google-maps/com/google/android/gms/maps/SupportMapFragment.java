// Stand-in for the Google Maps SDK's com.google.android.gms.maps.SupportMapFragment: a support
// Fragment whose view is a plain text map listing its camera and markers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        view.setTextColor(0xFF000000);
        view.setPadding(16, 16, 16, 16);
        map = new GoogleMap(view);
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If no view exists yet when this runs, the callback is dropped, while the real
                // fragment waits until the map is ready.
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
