/*
 * Plain holder bundling one message, background, prayer, sawab entry and quote with a list of
 * RemoteConfig entries, with getters and setters and no logic of its own.
 */
package com.calridex.android.ojeebu.models;

import java.util.List;

@SuppressWarnings("unused")
public class Home {

    private Message message;
    private Background background;
    private Prayer prayer;
    private Sawab sawab;
    private Quote quote;
    /**
     * Getter and setter pass the list reference through, so changes made through either side show
     * up here; it may be null until set.
     */
    private List<RemoteConfig> configs;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    public void setPrayer(Prayer prayer) {
        this.prayer = prayer;
    }

    public Sawab getSawab() {
        return sawab;
    }

    public void setSawab(Sawab sawab) {
        this.sawab = sawab;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public List<RemoteConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<RemoteConfig> configs) {
        this.configs = configs;
    }
}
