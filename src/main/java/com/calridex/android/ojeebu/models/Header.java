package com.calridex.android.ojeebu.models;

/**
 * A section title in the translation and reciter lists; its id is 0, so a pick of it is ignored.
 */
public class Header implements Item {

    private final String name;

    public Header(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return 0;
    }
}
