package com.calridex.android.ojeebu.prayertimes.calc;

import android.content.Context;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.prayertimes.model.PrayerInfo;

import java.util.ArrayList;

/**
 * The seven prayer slots of one day, in slot order 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset,
 * 5 Maghrib, 6 Isha, with the day's "HH:mm" times and date text once set.
 */
public class PrayerDay {

    private ArrayList<PrayerInfo> prayers = new ArrayList<>();
    private ArrayList<String> times;
    private String date;

    public PrayerDay() {
        // Names are read through the application context, since callers build days in field
        // initialisers and in receivers.
        Context context = App.getAppContext();
        prayers.add(new PrayerInfo(context.getString(R.string.fajar)));
        prayers.add(new PrayerInfo(context.getString(R.string.sunrise)));
        prayers.add(new PrayerInfo(context.getString(R.string.dhuhr)));
        prayers.add(new PrayerInfo(context.getString(R.string.asr)));
        prayers.add(new PrayerInfo(context.getString(R.string.sunset)));
        prayers.add(new PrayerInfo(context.getString(R.string.maghrib)));
        prayers.add(new PrayerInfo(context.getString(R.string.isha)));
    }

    public ArrayList<PrayerInfo> getPrayers() {
        return prayers;
    }

    public void setTimes(ArrayList<String> times) {
        this.times = times;
    }

    public String getTime(int index) {
        if (times != null && times.size() > index) {
            return times.get(index);
        }
        return null;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
