package com.calridex.android.ojeebu.prayertimes.model;

/**
 * One prayer slot of a day: its display name and, once set, its time text.
 */
public class PrayerInfo {

    private String name;
    private String time;

    public PrayerInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The name followed by the time, for example "Fajr 05:10 AM"; the name alone while no time is
     * set.
     */
    public String getLabel() {
        return time != null ? name + " " + time : name;
    }
}
