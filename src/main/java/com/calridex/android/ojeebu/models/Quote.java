/*
 * A quote image, known by its id; two quotes with the same id are equal.
 */
package com.calridex.android.ojeebu.models;

public class Quote {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Quote && ((Quote) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
