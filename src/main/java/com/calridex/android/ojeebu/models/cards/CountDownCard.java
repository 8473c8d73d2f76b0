/*
 * A home card that counts down to an Islamic event using the Hijri date from HijriCalendar. The
 * constructor stores the event code and runs load at once. load sets daysToGo, the display flag,
 * the title texts and a formatted target date, which are then read through the getters. Only
 * Ramadan produces content: for the Eid al-Adha code, load records eventDay 10 and nothing else,
 * so display stays false.
 */
package com.calridex.android.ojeebu.models.cards;

import android.graphics.drawable.Drawable;

import com.calridex.android.ojeebu.util.HijriCalendar;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.util.Calendar;

public class CountDownCard extends HomeCard {

    /**
     * Event codes passed to the constructor; they are separate from the HomeCard CARD_ constants.
     */
    public static final int EVENT_EID_ADHA = 2;
    public static final int EVENT_RAMADAN = 1;

    private int event;
    /**
     * -2 is the starting value and lies below the -1 cutoff in load, so the card stays hidden
     * unless the current Hijri month sets a new value.
     */
    private int daysToGo = -2;
    private int eventDay;
    private Drawable image;
    private String eventTitle;
    private String message;
    private String date;
    /**
     * Set only by load; reported through isDisplay.
     */
    private boolean display;

    /**
     * The parameter is the event code; the card type is always CARD_COUNT_DOWN.
     */
    public CountDownCard(int event) {

        this.type = CARD_COUNT_DOWN;

        this.event = event;

        load();

    }

    /**
     * load can be called again to refresh, but daysToGo is written only in Hijri months 8 and 9,
     * so in any other month it keeps its earlier value.
     */
    public void load(){

        Calendar now;
        HijriCalendar.getInstance().getDateString();

        int todayDay = HijriCalendar.getInstance().getDay();
        int todayMonth = HijriCalendar.getInstance().getMonth();

        switch (event){
            case EVENT_EID_ADHA:
                eventDay = 10;
                break;
            case EVENT_RAMADAN:
                display = true;
                eventTitle = "Ramadan Kareem";
                eventDay = 1;
                // Month 8 counts down against a 30-day month, so day 25 gives daysToGo 5. Month 9
                // gives a negative count: day 1 of Ramadan gives -1, and later days fall below -1.
                if(todayMonth == 8){
                    daysToGo = 30 - todayDay;
                } else if (todayMonth == 9){
                    daysToGo = -todayDay;
                }
                // Any value under -1 hides the card; for example, Ramadan day 2 gives -2.
                if(daysToGo < -1){
                    display = false;
                }

                if(daysToGo == -1) {
                    title = "Ramadan Kareem";
                    subTitle = "Ramadan is here";
                    message = "Wish you a very blessed month of Ramadan";
                } else {
                    title = "Ramadan is coming";
                    subTitle = "Estimated time remaining";
                    message = "";
                }

                // The target date is today's midnight plus daysToGo days, and it is computed only
                // for a positive count. On month 8 day 30, daysToGo is 0, so the coming text is
                // used and date stays null.
                if (display && daysToGo > 0) {
                    now = Calendar.getInstance();

                    now.set(Calendar.HOUR_OF_DAY, 0);
                    now.set(Calendar.MINUTE, 0);
                    now.set(Calendar.SECOND, 0);
                    now.add(Calendar.DATE, daysToGo);

                    date = QuranUtils.formatDate(now);

                }

                break;
        }

    }

    public boolean isDisplay() {
        return display;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getDaysToGo() {
        return daysToGo;
    }

    public void setDaysToGo(int daysToGo) {
        this.daysToGo = daysToGo;
    }

    public int getEventDay() {
        return eventDay;
    }

    public void setEventDay(int eventDay) {
        this.eventDay = eventDay;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getEventTitle() {
        return eventTitle;
    }

}
