/*
 * A home card with the day's fasting times: the Hijri date, Fajr, an optional Imsak time and
 * Iftar. The constructor runs calculate, which takes the prayer time list for the last saved
 * location from PrayerTimeUtils. It reads entry 0 as Fajr and entry 5 as Iftar, places each on
 * today's date, and formats it as "hh:mm a" in the default locale.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.HijriCalendar;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FastingCard extends HomeCard {

    private String imsak;
    private String fajr;
    private String iftar;
    private String date;

    public FastingCard() {
        this.type = CARD_FASTING;
        // Times are computed once here; call calculate again to refresh them for a new day or
        // location.
        this.calculate();
    }

    public void calculate(){

        date = HijriCalendar.getInstance().getDateString();

        // A null or empty list leaves fajr, imsak and iftar untouched, so they are null on a new
        // card. A non-empty list must hold at least six entries, because index 5 is read.
        ArrayList<String> prayerTimesList = PrayerTimeUtils.getPrayerTimes(PreferenceUtil.getLastLocation());

        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        
        if(prayerTimesList != null && prayerTimesList.size() > 0){
            // A time the sun never reaches ("-----") is skipped and leaves its value as it was.
            if (PrayerTimeUtils.isValidTime(prayerTimesList.get(0))) {
                // The parsed array is read as hour at index 0 and minute at index 1, and these are set
                // on today's calendar with seconds cleared.
                int[] fajrTime = PrayerTimeUtils.parseTime(prayerTimesList.get(0));
                Calendar calFajr = Calendar.getInstance();
                calFajr.set(Calendar.HOUR_OF_DAY, fajrTime[0]);
                calFajr.set(Calendar.MINUTE, fajrTime[1]);
                calFajr.set(Calendar.SECOND, 0);
                fajr = format.format(calFajr.getTime());

                // Imsak is taken from calFajr after fajr has been formatted; subtracting before that
                // would shift Fajr too. For example, Fajr 05:10 with an Imsak setting of 10 gives
                // "05:00 AM". A setting of 0 or less leaves imsak unset.
                if(PreferenceUtil.getImsakTime() > 0){
                    calFajr.add(Calendar.MINUTE, -PreferenceUtil.getImsakTime());
                    imsak = format.format(calFajr.getTime());
                }
            }

            if (PrayerTimeUtils.isValidTime(prayerTimesList.get(5))) {
                // Entry 5 of the list supplies the Iftar time.
                int[] magribTime = PrayerTimeUtils.parseTime(prayerTimesList.get(5));
                Calendar calMagrib = Calendar.getInstance();
                calMagrib.set(Calendar.HOUR_OF_DAY, magribTime[0]);
                calMagrib.set(Calendar.MINUTE, magribTime[1]);
                calMagrib.set(Calendar.SECOND, 0);
                iftar = format.format(calMagrib.getTime());
            }
        }
    }

    public String getImsak() {
        return imsak;
    }

    public void setImsak(String imsak) {
        this.imsak = imsak;
    }

    public String getFajr() {
        return fajr;
    }

    public void setFajr(String fajr) {
        this.fajr = fajr;
    }

    public String getIftar() {
        return iftar;
    }

    public void setIftar(String iftar) {
        this.iftar = iftar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
