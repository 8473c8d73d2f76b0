/*
 * Binds Google Places API Place objects to place cards from the places_item layout in a
 * RecyclerView, showing name, address, phone, website and rating. onCreateViewHolder and
 * onBindViewHolder only forward to the public create and bind methods. Each card's map button
 * swaps a PlaceMapFragment, carrying the place's name, address and coordinates, into the hosting
 * activity's map frame. For that, the context given to the constructor must be a
 * CurrentLocationNearByPlacesActivity.
 */
package com.calridex.android.ojeebu.nearby.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.nearby.CurrentLocationNearByPlacesActivity;
import com.calridex.android.ojeebu.nearby.fragment.PlaceMapFragment;

import java.util.List;

public class PlaceRecyclerAdapter extends RecyclerView.Adapter<PlaceRecyclerAdapter.PlaceCardViewHolder> {

   /**
    * The card's views are found once, when the holder is built, so binding never searches the
    * layout again.
    */
   public class PlaceCardViewHolder extends RecyclerView.ViewHolder {
      public TextView nameView;
      public TextView addressView;
      public TextView phoneView;
      public TextView websiteView;
      public RatingBar ratingBar;
      public Button mapButton;
      public PlaceCardViewHolder(View itemView) {
         super(itemView);
         this.nameView = (TextView) itemView.findViewById(R.id.name);
         this.addressView = (TextView) itemView.findViewById(R.id.address);
         this.phoneView = (TextView) itemView.findViewById(R.id.phone);
         this.websiteView = (TextView) itemView.findViewById(R.id.website);
         this.ratingBar = (RatingBar) itemView.findViewById(R.id.rating);
         this.mapButton = (Button) itemView.findViewById(R.id.view_map_b);
      }
   }

   private List<Place> places;
   private Context context;

   @Override public void onBindViewHolder(PlaceCardViewHolder placeCardViewHolder, int i) {
      bindPlaceViewHolder(placeCardViewHolder, i);
   }

   @Override public PlaceCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return createPlaceViewHolder(viewGroup, i);
   }

   /**
    * The list is stored as given, and getItemCount reads its size directly, so it must not be
    * null.
    */
   public PlaceRecyclerAdapter(List<Place> places, Context context) {
      this.places = places;
      this.context = context;
   }

   @Override public int getItemCount() {
      return places.size();
   }

   public PlaceCardViewHolder createPlaceViewHolder(ViewGroup parent, int viewType) {
      // Passing attachToRoot as false lets the RecyclerView add the card itself, while the card
      // still gets layout parameters from the parent.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_item, parent, false);
      return new PlaceCardViewHolder(v);
   }

   public void bindPlaceViewHolder(PlaceCardViewHolder placeCardViewHolder, int i) {
      final Place place = places.get(i);
      placeCardViewHolder.nameView.setText(place.getName());
      placeCardViewHolder.addressView.setText(place.getAddress());
      placeCardViewHolder.phoneView.setText(place.getPhoneNumber());
      // A place without a website shows none, so a recycled card drops the previous place's one.
      placeCardViewHolder.websiteView.setText(place.getWebsiteUri() != null ? place.getWebsiteUri().toString() : null);
      // A rating of -1 or below hides the bar. Otherwise the bar shows, also on a card recycled
      // from an unrated place, with the rating itself, so 4.6 fills 4.6 of the stars.
      placeCardViewHolder.ratingBar.setVisibility(View.VISIBLE);
      if (place.getRating() > -1.0F) placeCardViewHolder.ratingBar.setRating(place.getRating());
      else placeCardViewHolder.ratingBar.setVisibility(View.GONE);
      // A new listener is set on every bind, so it replaces the one left by the card's previous
      // place, and the final local makes a click open the place bound now.
      placeCardViewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            openPlaceMap(place);
         }
      });
   }

   // Shows the place on a map in the activity's map frame.
   private void openPlaceMap(Place place) {
      // The context is cast to the hosting activity to reach its fragment manager, and any other
      // context throws a ClassCastException here.
      FragmentManager fm = ((CurrentLocationNearByPlacesActivity)context).getSupportFragmentManager();
      Bundle bundle = new Bundle();
      // These keys, name, address, lat and lng, are the ones PlaceMapFragment reads back in
      // onCreateView.
      bundle.putString("name", (String) place.getName());
      bundle.putString("address", (String) place.getAddress());
      bundle.putDouble("lat", place.getLatLng().latitude);
      bundle.putDouble("lng", place.getLatLng().longitude);
      PlaceMapFragment mapFragment = new PlaceMapFragment();
      mapFragment.setArguments(bundle);
      // replace removes any map fragment already in the frame, and because nothing is added to the
      // back stack, Back does not bring it back.
      fm.beginTransaction()
              .replace(R.id.map_frame, mapFragment)
              .commit();
   }
}
