/*
 * A home card for a message shown from URLs: a background URL, a message URL and a color.
 */
package com.calridex.android.ojeebu.models.cards;

public class MessageCard extends HomeCard {

    private String bgUrl;
    private String messageUrl;
    /**
     * The color is kept as a String, unlike Theme, which holds a color resource id.
     */
    private String color;

    /**
     * Sets only the type; all three fields stay null until their setters are called.
     */
    public MessageCard() {
        this.type = CARD_MESSAGE;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
