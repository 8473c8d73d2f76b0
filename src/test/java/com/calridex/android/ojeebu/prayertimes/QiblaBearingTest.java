/*
 * Checks QiblaCalculator.calculateQiblaDirection against fixed bearings, to 0.001 degrees, and
 * against an independent great-circle formula, to 0.01.
 */
package com.calridex.android.ojeebu.prayertimes;

import static org.junit.Assert.assertEquals;

import com.calridex.android.ojeebu.compass.QiblaCalculator;

import org.junit.Test;

/**
 * The Qibla bearing: the great-circle initial bearing to the Kaaba.
 */
public class QiblaBearingTest {

    /**
     * Initial bearing toward fixed Kaaba coordinates from atan2(sin Δλ, cos φ tan φK − sin φ cos
     * Δλ), shifted into 0 to 360.
     */
    private static double greatCircleBearing(double lat, double lng) {
        double phi = Math.toRadians(lat);
        double phiK = Math.toRadians(21.423333);
        double dLambda = Math.toRadians(39.823333 - lng);
        double b = Math.toDegrees(Math.atan2(Math.sin(dLambda),
                Math.cos(phi) * Math.tan(phiK) - Math.sin(phi) * Math.cos(dLambda)));
        return (b + 360) % 360;
    }

    private static void assertBearing(double lat, double lng, double expected) {
        double result = QiblaCalculator.calculateQiblaDirection(lat, lng);
        assertEquals(expected, result, 0.001);
        // The calculator may return a negative angle: Jakarta's -64.8494 becomes 295.1506 before
        // it is compared with the formula.
        assertEquals(greatCircleBearing(lat, lng), (result % 360 + 360) % 360, 0.01);
    }

    @Test
    public void londonFacesSouthEast() {
        assertBearing(51.5, -0.12, 118.9914);
    }

    @Test
    public void newYorkFacesNorthEast() {
        assertBearing(40.71, -74.0, 58.4872);
    }

    @Test
    public void jakartaFacesWestNorthWest() {
        assertBearing(-6.2, 106.84, -64.8494);
    }
}
