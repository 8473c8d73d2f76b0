package com.calridex.android.ojeebu.models;

/**
 * An adhan sound that can be picked for a prayer: id 0 is none, 2 the default tone, any other id a
 * raw resource id.
 */
public class Adhan {

    private int id;
    private String name;

    public Adhan(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
