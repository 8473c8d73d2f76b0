/*
 * A home card for the daily quote, shown from a single image URL.
 */
package com.calridex.android.ojeebu.models.cards;

public class QuoteCard extends HomeCard {

    private String imageUrl;

    /**
     * Sets only the type; the image URL stays null until set.
     */
    public QuoteCard() {
        this.type = CARD_DAILY_QUOTE;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
