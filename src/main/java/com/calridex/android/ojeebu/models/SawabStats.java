/*
 * Stats for one Sawab entry, adding its id and its target value to the shared counters.
 */
package com.calridex.android.ojeebu.models;

public class SawabStats extends Stats {

    /**
     * Kept as a long, while the counters inherited from Stats are int.
     */
    private long targetValue;
    private String sawabId;

    public String getSawabId() {
        return sawabId;
    }

    public void setSawabId(String sawabId) {
        this.sawabId = sawabId;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
    }

}
