/*
 * A home card showing one community Prayer entry.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.models.Prayer;

public class PrayerCard extends HomeCard {

    private Prayer prayer;

    /**
     * Sets only the type; the prayer stays null until setPrayer is called.
     */
    public PrayerCard() {
        this.type = CARD_PRAYER;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    public void setPrayer(Prayer prayer) {
        this.prayer = prayer;
    }

}
