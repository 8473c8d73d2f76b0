/*
 * A home card for a Rabbana verse. It carries the Verse reference, its Arabic text and two
 * translations, each with the name of its translation.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.models.Verse;

public class RabbanaCard extends HomeCard {

    private Verse verse;
    /**
     * Each translation pairs with the transName of the same number; none is set by the
     * constructor.
     */
    private String arabic, translation1, translation2, transName1, transName2;

    /**
     * Sets only the type; the caller fills the verse and texts through the setters.
     */
    public RabbanaCard() {
        this.type = CARD_RABBANA;
    }

    public Verse getVerse() {
        return verse;
    }

    public void setVerse(Verse verse) {
        this.verse = verse;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getTranslation1() {
        return translation1;
    }

    public void setTranslation1(String translation1) {
        this.translation1 = translation1;
    }

    public String getTranslation2() {
        return translation2;
    }

    public void setTranslation2(String translation2) {
        this.translation2 = translation2;
    }

    public String getTransName1() {
        return transName1;
    }

    public void setTransName1(String transName1) {
        this.transName1 = transName1;
    }

    public String getTransName2() {
        return transName2;
    }

    public void setTransName2(String transName2) {
        this.transName2 = transName2;
    }

}
