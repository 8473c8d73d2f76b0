/*
 * A key/value setting sent by the backend with the home screen.
 */
package com.calridex.android.ojeebu.models;

public class RemoteConfig {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
