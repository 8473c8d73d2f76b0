/*
 * The base for every home feed card. It holds a title, subtitle, icon and integer type, and
 * subclasses set the type in their constructors. Equality and hash code depend only on the
 * concrete class and the type, so two cards of one kind count as the same item whatever their
 * content.
 */
package com.calridex.android.ojeebu.models.cards;

import android.graphics.drawable.Drawable;

public class HomeCard implements Card {

    /**
     * Type codes 1 to 17; each subclass constructor assigns one, and getType returns it.
     */
    public static final int CARD_PRAYER_TIMES = 1;
    public static final int CARD_DAILY_VERSE = 2;
    public static final int CARD_DAILY_QUOTE = 3;
    public static final int CARD_PRAYER = 4;
    public static final int CARD_SAWAB = 5;
    public static final int CARD_COUNT_DOWN = 6;
    public static final int CARD_MESSAGE = 7;
    public static final int CARD_SHARE_APP = 8;
    public static final int CARD_PREMIUM_FEATURE = 9;
    public static final int CARD_TIP = 10;
    public static final int CARD_FASTING = 11;
    public static final int CARD_NATIVE_AD_FB = 12;
    public static final int CARD_JUMMA = 13;
    public static final int CARD_RABBANA = 14;
    public static final int CARD_RATING = 15;
    public static final int CARD_ASMA_UL_HUSNA = 16;
    public static final int CARD_SUPPLICATION = 17;

    /**
     * Protected so that subclass constructors and load methods, such as CountDownCard.load, can
     * fill them directly.
     */
    protected String title;
    protected String subTitle;
    protected Drawable icon;
    protected int type;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Compares only class and type. Two QuoteCards with different image URLs are equal, so a set
     * of cards holds at most one of each kind. A plain HomeCard with type CARD_DAILY_QUOTE does
     * not equal a QuoteCard, because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeCard card = (HomeCard) o;

        return type == card.type;

    }

    /**
     * Returns type so that it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return type;
    }

}
