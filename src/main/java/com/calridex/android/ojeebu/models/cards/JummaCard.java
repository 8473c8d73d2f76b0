/*
 * A home card for Friday (Jumma) that carries a single message text.
 */
package com.calridex.android.ojeebu.models.cards;

public class JummaCard extends HomeCard {

    private String message;

    /**
     * Sets only the type; the message stays null until set.
     */
    public JummaCard() {
        this.type = CARD_JUMMA;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
}
