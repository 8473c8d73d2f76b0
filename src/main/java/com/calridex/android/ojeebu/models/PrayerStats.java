/*
 * Stats for one prayer entry, adding that prayer's id to the shared counters.
 */
package com.calridex.android.ojeebu.models;

public class PrayerStats extends Stats {

    private String prayerId;

    public String getPrayerId() {
        return prayerId;
    }

    public void setPrayerId(String prayerId) {
        this.prayerId = prayerId;
    }

}
