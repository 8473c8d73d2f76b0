/*
 * A home card that holds a share message string; the constructor tags every instance with the
 * CARD_SHARE_APP type.
 */
package com.calridex.android.ojeebu.models.cards;

public class ShareCard extends HomeCard {

    private String message;

    public ShareCard() {
        this.type = CARD_SHARE_APP;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
