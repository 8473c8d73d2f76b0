/*
 * Shows one place on a Google map. onCreateView copies the name, address and coordinates from the
 * fragment's arguments into fields, then asks the child SupportMapFragment for its map. onMapReady
 * later uses those fields to set the marker. Without arguments the coordinates stay at 0.0, and
 * the title and snippet stay null.
 */
package com.calridex.android.ojeebu.nearby.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calridex.android.ojeebu.R;

public class PlaceMapFragment extends Fragment implements OnMapReadyCallback {

   private String placeName;
   private String placeAddress;
   private double latitude;
   private double longitude;

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.map_layout, container, false);
      if (getArguments() != null) {
         longitude = getArguments().getDouble("lng");
         latitude = getArguments().getDouble("lat");
         placeName = getArguments().getString("name");
         placeAddress = getArguments().getString("address");
      }
      SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
              .findFragmentById(R.id.gmap);
      // The map arrives later through onMapReady, by which time the fields above have already been
      // filled.
      mapFragment.getMapAsync(this);

      return view;
   }

   // Puts a marker on the place and centres the camera on it.
   @Override public void onMapReady(GoogleMap map) {
      map.getUiSettings().setZoomControlsEnabled(true);
      // Zoom can't go below 11, so the camera, which is moved without a zoom level, ends up at 11
      // or closer.
      map.setMinZoomPreference(11.0F);
      LatLng latLng = new LatLng(latitude, longitude);
      MarkerOptions marker = new MarkerOptions();
      marker.position(latLng)
              .title(placeName)
              .snippet(placeAddress)
              .icon(BitmapDescriptorFactory.defaultMarker(240.0F));
      map.addMarker(marker);
      map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
   }
}
