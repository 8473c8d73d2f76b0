/*
 * A message from the backend with its English text, meaning and image url; Zikar extends it.
 */
package com.calridex.android.ojeebu.models;

import java.io.Serializable;

public class Message implements Serializable {

    private String id;
    private String eng;
    private String meaning;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEng() {
        return eng;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
