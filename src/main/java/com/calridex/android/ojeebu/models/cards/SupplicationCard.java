/*
 * A home card for one supplication: its Arabic text and English translation, shown under
 * the title of its category.
 */
package com.calridex.android.ojeebu.models.cards;

public class SupplicationCard extends HomeCard {

    private String arabic, english;

    /**
     * Sets only the type; the caller fills the texts through the setters.
     */
    public SupplicationCard() {
        this.type = CARD_SUPPLICATION;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

}
