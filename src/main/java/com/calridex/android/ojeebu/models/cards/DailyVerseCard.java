/*
 * A home card for the verse of the day. It holds the Verse reference plus its Arabic text and two
 * translations with their names, all filled through setters after construction.
 */
package com.calridex.android.ojeebu.models.cards;

import com.calridex.android.ojeebu.models.Verse;

public class DailyVerseCard extends HomeCard {

    private Verse verse;
    /**
     * translation1 pairs with transName1 and translation2 with transName2; all of them stay null
     * until set.
     */
    private String arabic, translation1, translation2, transName1, transName2;

    /**
     * Sets only the type; the verse and its texts must be supplied by the caller.
     */
    public DailyVerseCard() {
        this.type = CARD_DAILY_VERSE;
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
