/*
 * Fills place_item rows from a list of Place models for a list view, showing each place's icon,
 * name, vicinity and distance in metres. The caller's list is kept as given, and a null list
 * counts as empty in getCount and getPlace. getView reuses a row passed back by the list and reads
 * its views from a holder kept in the row's tag. Typefaces and black text are applied once, when a
 * row is inflated.
 */
package com.calridex.android.ojeebu.nearby.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Place;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaceListAdapter  extends BaseAdapter {

   /**
    * All Picasso icon requests from this adapter carry this tag, so they can be paused or
    * cancelled together.
    */
   private final String tag = PlaceListAdapter.class.getSimpleName();
   private Context context;
   private LayoutInflater inflater;
   private ArrayList<Place> places;

   private static class ListViewHolder {
      private ImageView icon;
      private TextView name;
      private TextView address;
      private TextView distance;
   }

   public PlaceListAdapter(ArrayList<Place> places, Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.places = places;
   }

   @Override public int getCount() {
      if (places != null) return places.size();
      return 0;
   }

   @Override public Object getItem(int position) {
      return getPlace(position);
   }

   public Place getPlace(int position) {
      // An index at or beyond the list's size returns null, and getView then leaves the row
      // untouched.
      if (places != null && places.size() > position)
         return places.get(position);
      return null;
   }

   @Override public long getItemId(int position) {
      // The id is the position itself, so it changes whenever an item moves in the list.
      return position;
   }

   @Override public View getView(int position, View convertView, ViewGroup parent) {
      ListViewHolder holder;

      // Lookups and styling run only for a newly inflated row; a reused row's holder already
      // points at its styled views.
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.place_item, parent, false);
         holder = new ListViewHolder();
         holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
         holder.name = (TextView) convertView.findViewById(R.id.txtName);
         holder.address = (TextView) convertView.findViewById(R.id.txtAddress);
         holder.distance = (TextView) convertView.findViewById(R.id.txtDistance);
         holder.name.setTypeface(App.romanTypeface);
         holder.address.setTypeface(App.lightTypeface);
         holder.distance.setTypeface(App.lightTypeface);
         holder.name.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
         holder.address.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
         holder.distance.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
         convertView.setTag(holder);
      } else {
         holder = (ListViewHolder) convertView.getTag();
      }

      Place place = getPlace(position);
      if (place != null) {
         holder.name.setText(place.getName());
         holder.address.setText(place.getVicinity());
         // The int cast drops the fraction, so 87.6 metres shows as "87 meters".
         holder.distance.setText((int) place.getDistance() + " meters");
         if (context != null && holder.icon != null) {
            // Until the icon arrives the empty image is shown, and the error image replaces it if
            // the load fails; fit sizes the bitmap to the view.
            Picasso.with(context)
                    .load(place.getIcon())
                    .placeholder(R.mipmap.empty)
                    .error(R.mipmap.error)
                    .tag(tag)
                    .fit()
                    .into(holder.icon);
            // The tint colour comes from QuranUtils and is applied with SRC_ATOP, so transparent
            // parts of the icon stay transparent.
            holder.icon.setColorFilter(ContextCompat.getColor(context, QuranUtils.getColorResId()), PorterDuff.Mode.SRC_ATOP);
         } else if (context != null) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.error));
         }
      }

      return convertView;
   }
}
