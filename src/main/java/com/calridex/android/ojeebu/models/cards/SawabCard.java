/*
 * A home card that carries one Sawab value; the constructor tags every instance with the
 * CARD_SAWAB type.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.models.Sawab;

public class SawabCard extends HomeCard {

    private Sawab sawab;

    public SawabCard() {
        this.type = CARD_SAWAB;
    }

    public Sawab getSawab() {
        return sawab;
    }

    public void setSawab(Sawab sawab) {
        this.sawab = sawab;
    }
}
