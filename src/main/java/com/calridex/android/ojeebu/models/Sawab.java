/*
 * A community entry built on BaseCommunity that adds a target count and the zikar it refers to.
 */
package com.calridex.android.ojeebu.models;

public class Sawab extends BaseCommunity {

    private static final long serialVersionUID = 1L;

    /**
     * A long target count, matching SawabStats.targetValue.
     */
    private long targetValue;
    /**
     * zikarId and zikar are set separately, and nothing here keeps them matching.
     */
    private int zikarId;
    private Zikar zikar;

    public long getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
    }

    public int getZikarId() {
        return zikarId;
    }

    public void setZikarId(int zikarId) {
        this.zikarId = zikarId;
    }

    public Zikar getZikar() {
        return zikar;
    }

    public void setZikar(Zikar zikar) {
        this.zikar = zikar;
    }

}
