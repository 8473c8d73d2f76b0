/*
 * Contract for entries that can be identified by an integer id.
 */
package com.calridex.android.ojeebu.models;

public interface Item {
    int getId();
}
