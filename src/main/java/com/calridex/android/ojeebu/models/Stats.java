/*
 * A per-user counter record holding a user id, a count value and a user value; PrayerStats and
 * SawabStats extend it with the item they refer to.
 */
package com.calridex.android.ojeebu.models;

public class Stats {

    private String userId;
    /**
     * Both counters are int, so totals above Integer.MAX_VALUE do not fit.
     */
    private int countValue;
    private int userValue;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCountValue() {
        return countValue;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    public int getUserValue() {
        return userValue;
    }

    public void setUserValue(int userValue) {
        this.userValue = userValue;
    }

}
