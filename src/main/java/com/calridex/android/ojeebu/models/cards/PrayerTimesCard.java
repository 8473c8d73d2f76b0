/*
 * A home card showing the next prayer: its name, its time formatted as "hh:mm a", and the
 * milliseconds left until it. The constructor sets the type and immediately calls nextPrayerTime.
 * That method asks PrayerTimeUtils for the current prayer index at the last saved location, steps
 * to the following prayer, and reads its name from a new PrayerDay.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.model.PrayerInfo;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PrayerTimesCard extends HomeCard {

    /**
     * Set only through its setter; nextPrayerTime never changes it.
     */
    private String backgroundUrl;
    private String salahName;
    private String salaTime;
    /**
     * Milliseconds from now until the next prayer, computed once per call and not updated as time
     * passes.
     */
    private long timeInFuture;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getSalahName() {
        return salahName;
    }

    public void setSalahName(String salahName) {
        this.salahName = salahName;
    }

    public String getSalaTime() {
        return salaTime;
    }

    public void setSalaTime(String salaTime) {
        this.salaTime = salaTime;
    }

    public long getTimeInFuture() {
        return timeInFuture;
    }

    public void setTimeInFuture(long timeInFuture) {
        this.timeInFuture = timeInFuture;
    }

    public void nextPrayerTime(){
        ArrayList<PrayerInfo> prayerInfo = null;
        int nextSalahIndex;
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        int currentSalahIndex;
        Calendar nextSalahCal, currentTimeCal;

        currentSalahIndex = PrayerTimeUtils.getCurrentPrayerIndex(PreferenceUtil.getLastLocation());
        // -1 means no current prayer was found, and every field is then left as it was.
        if(currentSalahIndex != -1) {
            // Steps to the next prayer and wraps after index 6: current 2 gives 3, while current 6
            // gives 7, which becomes 0.
            currentSalahIndex += 1;
            nextSalahIndex = currentSalahIndex > 6 ? 0 : currentSalahIndex;
            nextSalahCal = PrayerTimeUtils.getNextPrayerTime(nextSalahIndex);
            if(nextSalahCal != null){
                prayerInfo = new PrayerDay().getPrayers();
                // Name and time are set only when the info list is non-empty, and the list must
                // reach nextSalahIndex. timeInFuture is computed even when they are not set.
                if(prayerInfo != null && prayerInfo.size() > 0){
                    salahName = prayerInfo.get(nextSalahIndex).getName();
                    salaTime = format.format(nextSalahCal.getTime());
                }
                currentTimeCal = Calendar.getInstance();
                currentTimeCal.setTimeInMillis(System.currentTimeMillis());
                timeInFuture = nextSalahCal.getTimeInMillis() - currentTimeCal.getTimeInMillis();
            }
        }
    }

    public PrayerTimesCard() {
        this.type = CARD_PRAYER_TIMES;
        nextPrayerTime();

    }

}
