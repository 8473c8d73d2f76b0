/*
 * Computes the great-circle starting bearing from a point to the Kaaba's fixed coordinates, using
 * an arctangent formula and then correcting the quadrant by hand.
 */
package com.calridex.android.ojeebu.compass;

public class QiblaCalculator {
    // North and East are positive numbers,
    // South and West are negative numbers.

    public static final double kaabaLatitude = Math.toRadians(21.423333);
    /**
     * Both Kaaba coordinates are stored in radians, so they compare directly with the converted
     * inputs.
     */
    public static final double kaabaLongitude = Math.toRadians(39.823333);
    // Qibla direction in degrees for a latitude and longitude given in degrees
    public static double calculateQiblaDirection(double latitude, double longitude) {
        latitude = Math.toRadians(latitude);
        longitude = Math.toRadians(longitude);

        // atan returns only -90..90 degrees, so the true bearing may lie in the opposite half of
        // the compass; the checks below add 180 in those cases.
        double qiblaDirection = Math.atan(Math.sin(kaabaLongitude - longitude) / ((Math.cos(latitude) * Math.tan(kaabaLatitude)) - (Math.sin(latitude) * Math.cos(kaabaLongitude - longitude))));
        qiblaDirection = Math.toDegrees(qiblaDirection);

        // The longitude test is true when the point is east of the Kaaba by less than 180 degrees
        // of longitude, or west of it by more than 180. Each branch adds 180 only for the
        // raw-angle sign listed for that side.
        if (latitude > kaabaLatitude) {
            if (longitude > kaabaLongitude || longitude < Math.toRadians(-180) + kaabaLongitude) {
                if (qiblaDirection > 0 && qiblaDirection <= 90) {
                    qiblaDirection = qiblaDirection + 180;
                }
            }
            if (!(longitude > kaabaLongitude || longitude < Math.toRadians(-180) + kaabaLongitude)) {
                if (qiblaDirection > -90 && qiblaDirection < 0) {
                    qiblaDirection = qiblaDirection + 180;
                }
            }
        }
        // A point at exactly the Kaaba's latitude matches neither branch and keeps the raw atan
        // value.
        if (latitude < kaabaLatitude) {
            if (longitude > kaabaLongitude || longitude < Math.toRadians(-180) + kaabaLongitude) {
                if (qiblaDirection > 0 && qiblaDirection < 90) {
                    qiblaDirection = qiblaDirection + 180;
                }
            }
            if (!(longitude > kaabaLongitude || longitude < Math.toRadians(-180) + kaabaLongitude)) {
                if (qiblaDirection > -90 && qiblaDirection <= 0) {
                    qiblaDirection += 180;
                }
            }
        }
        return qiblaDirection;
    }
}
