/*
 * Shows a fixed list of holy days built from four parallel string-array resources: a name, a date,
 * a Hijri date and an info URL for each row. The item count follows the names array, so the other
 * arrays need at least as many entries for binding to work. Rows alternate between two grey
 * backgrounds. Tapping a row's info icon opens WebViewActivity with that row's URL, and its name
 * as the title.
 */
package com.calridex.android.ojeebu.prayertimes.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.WebViewActivity;

public class HolyDaysAdapter extends RecyclerView.Adapter {

    /**
     * The four arrays are read together by the same position index.
     */
    private String[] holyDayNames;
    private String[] holyDayDates;
    private String[] holyDayDatesHijri;
    private String[] holyDayUrls;

    public HolyDaysAdapter(Context context) {
        // All four arrays are read once here; the adapter keeps no reference to the context.
        holyDayNames = context.getResources().getStringArray(R.array.holy_days_names);
        holyDayDates = context.getResources().getStringArray(R.array.holy_days_dates);
        holyDayDatesHijri = context.getResources().getStringArray(R.array.holy_days_dates_hijri);
        holyDayUrls = context.getResources().getStringArray(R.array.holy_days_urls);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_holyday, parent, false);
        return new HolyDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast guard always passes, because onCreateViewHolder only ever creates
        // HolyDayViewHolder.
        if (holder instanceof HolyDayViewHolder) {
            HolyDayViewHolder viewHolder = (HolyDayViewHolder) holder;
            viewHolder.nameText.setText(holyDayNames[position]);
            viewHolder.dateText.setText(holyDayDates[position]);
            viewHolder.hijriDateText.setText(holyDayDatesHijri[position]);
            // Even positions get colorLightGray1 and odd ones colorLightGray2; position 3, for
            // example, is odd and gets gray 2. The colour is set on every bind because recycled
            // rows still carry their old shade.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.colorLightGray1));
            } else {
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.colorLightGray2));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (holyDayNames != null && holyDayNames.length > 0) {
            return holyDayNames.length;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list comes from fixed resources and never
        // reorders.
        return position;
    }

    /**
     * ViewHolder class for holy day items.
     *
     */
    private class HolyDayViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView dateText;
        private TextView hijriDateText;
        private ImageView infoImage;

        public HolyDayViewHolder(View view) {
            super(view);

            // Get the position
            int position = getAdapterPosition();

            nameText = (TextView)  view.findViewById(R.id.txtName);
            hijriDateText = (TextView) view.findViewById(R.id.txtDateHijri);
            dateText = (TextView) view.findViewById(R.id.txtDate);
            infoImage = (ImageView) view.findViewById(R.id.imgInfo);

            nameText.setTypeface(App.romanTypeface);
            dateText.setTypeface(App.romanTypeface);
            hijriDateText.setTypeface(App.romanTypeface);

            // Text is fixed to black whatever the app theme, to match the light grey row
            // backgrounds.
            nameText.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
            dateText.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));
            hijriDateText.setTextColor(App.getAppContext().getResources().getColor(R.color.colorBlack));

            // Set the text
            if (position > -1) {
                nameText.setText(holyDayNames[position]);
                dateText.setText(holyDayDates[position]);
                hijriDateText.setText(holyDayDatesHijri[position]);
            }

            infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than when the holder is built, so
                    // a recycled holder opens the row it currently shows. A value of -1 means the
                    // holder has no position, and the tap is ignored.
                    int position = getAdapterPosition();
                    if (position > -1) {
                        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                        // The receiving screen has to read these exact extra keys.
                        intent.putExtra("EXTRA_URL", holyDayUrls[position]);
                        intent.putExtra("EXTRA_TITLE", holyDayNames[position]);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
