/*
 * Lists prayer times for every day of the current month, computed once when the adapter is
 * constructed. buildDays reads the last saved location and the calculation preferences and
 * configures a PrayerTimeCalculator. It then walks a Calendar from the first of the month to its
 * last day, storing each day's times and formatted date in a PrayerDay. With no saved location the
 * list is empty. Binding copies a day's date and its seven time strings, at indexes 0 to 6, into
 * the row. Because the data is built in the constructor, preference changes appear only when a new
 * adapter is made.
 */
package com.calridex.android.ojeebu.prayertimes.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeCalculator;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ThirtyDaysAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten with the day being shown on each bind; it holds an empty PrayerDay until the
     * first bind.
     */
    private PrayerDay currentDay;
    private ArrayList<PrayerDay> days;

    public ThirtyDaysAdapter() {
        days = buildDays();
        currentDay = new PrayerDay();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item30days, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DayViewHolder) {
            currentDay = days.get(position);
            DayViewHolder viewHolder = (DayViewHolder) holder;
            viewHolder.headingText.setText(currentDay.getDate());
            // Time indexes map to rows as follows: 0 is fajr, 1 sunrise, 2 dhuhr, 3 asr, 4 sunset,
            // 5 maghrib and 6 isha, so sunset comes before maghrib.
            viewHolder.fajrTime.setText(currentDay.getTime(0));
            viewHolder.sunriseTime.setText(currentDay.getTime(1));
            viewHolder.dhuhrTime.setText(currentDay.getTime(2));
            viewHolder.asrTime.setText(currentDay.getTime(3));
            viewHolder.sunsetTime.setText(currentDay.getTime(4));
            viewHolder.maghribTime.setText(currentDay.getTime(5));
            viewHolder.ishaTime.setText(currentDay.getTime(6));
        }
    }

    @Override
    public int getItemCount() {
        if (days != null && days.size() > 0) {
            return days.size();
        } else {
            return 0;
        }
    }

    /**
     * Builds and returns a new list; it does not change the adapter's days field.
     */
    public ArrayList<PrayerDay> buildDays() {
        ArrayList<PrayerDay> days = new ArrayList<>();

        // Setup the user's location
        Location location = PreferenceUtil.getLastLocation();
        // Without a saved location nothing is calculated, and the empty list makes getItemCount
        // return 0.
        if (location != null) {
            // Coordinates are cut, not rounded, to two decimals, so for example 51.5074 becomes 51.5.
            double latitude = PrayerTimeUtils.roundDouble(location.getLatitude(), 2);
            double longitude = PrayerTimeUtils.roundDouble(location.getLongitude(), 2);

            // Current time zone offset in hours, keeping fractional zones
            double offset = (double) Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / (1000 * 60 * 60);

            // Create an instance of the prayer time calculator
            PrayerTimeCalculator calculator = new PrayerTimeCalculator();
            calculator.setTimeFormat(0);
            // The calculation method, asr method and high-latitude adjustment all come from the
            // saved preferences.
            calculator.setCalcMethod(PreferenceUtil.getPrayerCalcMethod());
            calculator.setAsarCalcMethod(PreferenceUtil.getAsarCalcMethod());
            calculator.setHighLatAdjustment(PreferenceUtil.getFajarAdjustmentMethod());

            // No per-prayer minute adjustments
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            calculator.setManualCorrections(offsets);

            // Find out the last day of the current month (28-31)
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // One entry per day of the current month, from its first day to its last.
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // i only counts the days; the calendar itself carries the date and is advanced at the
            // end of each pass.
            for (int i = 1; i <= lastDay; i++) {
                ArrayList<String> times = calculator.getPrayerTimes(calendar, latitude, longitude, offset);
                PrayerDay day = new PrayerDay();
                day.setTimes(times);
                // The date is formatted before the calendar advances, so it labels the same day as
                // the times above.
                day.setDate(formatDate(calendar));
                days.add(day);

                // Go to the next day
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return days;
    }

    /**
     * Formats the day as two-digit day, two-digit month and four-digit year in the default locale;
     * it returns null if formatting throws.
     */
    private String formatDate(Calendar c) {
        String dateString = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            dateString = dateFormat.format(c.getTime());
        } catch (Exception e) {
            // Formatting failed; the date stays null
        }

        return dateString;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView headingText;
        private TextView fajrLabel;
        private TextView sunriseLabel;
        private TextView dhuhrLabel;
        private TextView asrLabel;
        private TextView maghribLabel;
        private TextView ishaLabel;
        private TextView sunsetLabel;
        private TextView fajrTime;
        private TextView sunriseTime;
        private TextView dhuhrTime;
        private TextView asrTime;
        private TextView maghribTime;
        private TextView ishaTime;
        private TextView sunsetTime;

        /**
         * Every label and time view is looked up once per holder; the labels keep their layout
         * text and only get fonts here.
         */
        public DayViewHolder(View view) {
            super(view);

            headingText = (TextView)  view.findViewById(R.id.textHeading);
            fajrLabel = (TextView)  view.findViewById(R.id.textFajar);
            sunriseLabel = (TextView) view.findViewById(R.id.textSunrise);
            dhuhrLabel = (TextView) view.findViewById(R.id.textDhuhr);
            asrLabel = (TextView) view.findViewById(R.id.textAsr);
            sunsetLabel = (TextView) view.findViewById(R.id.textSunset);
            maghribLabel = (TextView) view.findViewById(R.id.textMaghrib);
            ishaLabel = (TextView) view.findViewById(R.id.textIsha);
            fajrTime = (TextView)  view.findViewById(R.id.textFajarTime);
            sunriseTime = (TextView) view.findViewById(R.id.textSunriseTime);
            dhuhrTime = (TextView) view.findViewById(R.id.textDhuhrTime);
            asrTime = (TextView) view.findViewById(R.id.textAsrTime);
            sunsetTime = (TextView) view.findViewById(R.id.textSunsetTime);
            maghribTime = (TextView) view.findViewById(R.id.textMaghribTime);
            ishaTime = (TextView) view.findViewById(R.id.textIshaTime);

            // The heading uses the bold roman face, the labels use light, and the time values use
            // roman.
            headingText.setTypeface(App.romanTypeface, Typeface.BOLD);
            fajrLabel.setTypeface(App.lightTypeface);
            fajrTime.setTypeface(App.romanTypeface);
            sunriseLabel.setTypeface(App.lightTypeface);
            sunriseTime.setTypeface(App.romanTypeface);
            dhuhrLabel.setTypeface(App.lightTypeface);
            dhuhrTime.setTypeface(App.romanTypeface);
            asrLabel.setTypeface(App.lightTypeface);
            asrTime.setTypeface(App.romanTypeface);
            sunsetLabel.setTypeface(App.lightTypeface);
            sunsetTime.setTypeface(App.romanTypeface);
            maghribLabel.setTypeface(App.lightTypeface);
            maghribTime.setTypeface(App.romanTypeface);
            ishaLabel.setTypeface(App.lightTypeface);
            ishaTime.setTypeface(App.romanTypeface);
        }
    }
}
