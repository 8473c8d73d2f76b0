/*
 * Declares a single no-argument callback that signals something happened.
 */
package com.calridex.android.ojeebu.listeners;

public interface Callback {
    void onTriggered();
}
