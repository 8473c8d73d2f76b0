/*
 * A home card that carries one AsmaUlHusna entry for display.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.models.AsmaUlHusna;

public class AsmaUlHusnaCard extends HomeCard {

    private AsmaUlHusna asmaUlHusna;

    /**
     * Sets only the card type; the entry stays null until setAsmaUlHusna is called.
     */
    public AsmaUlHusnaCard() {
        this.type = CARD_ASMA_UL_HUSNA;
    }

    public AsmaUlHusna getAsmaUlHusna() {
        return asmaUlHusna;
    }

    public void setAsmaUlHusna(AsmaUlHusna asmaUlHusna) {
        this.asmaUlHusna = asmaUlHusna;
    }

}
