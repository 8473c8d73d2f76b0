/*
 * A home card that asks for an app rating, with an optional message text.
 */
package com.calridex.android.ojeebu.models.cards;

public class RatingCard extends HomeCard {

    private String message;

    /**
     * Sets only the type; the message stays null until set.
     */
    public RatingCard() {
        this.type = CARD_RATING;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
