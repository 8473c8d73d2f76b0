/*
 * A background image url with its colour ("#RRGGBB").
 */
package com.calridex.android.ojeebu.models;

public class Background {

    private String url;
    private String color;

    public String getUrl() {
        return url;
    }

    public String getColor() {
        return color;
    }

}
