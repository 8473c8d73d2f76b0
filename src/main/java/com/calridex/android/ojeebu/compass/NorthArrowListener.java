package com.calridex.android.ojeebu.compass;

import android.content.Context;

/**
 * Turns accelerometer and magnetometer readings into an arrow rotation that keeps the arrow
 * pointing north: the qibla arrow's listener with no offset.
 */
public class NorthArrowListener extends QiblaArrowListener {

    public NorthArrowListener(Context context) {
        super(context, 0);
    }
}
