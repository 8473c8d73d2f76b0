package com.calridex.android.ojeebu.prayertimes.calc;

import com.calridex.android.ojeebu.prayertimes.model.CalcMethod;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes the seven prayer times of a day (0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset,
 * 5 Maghrib, 6 Isha) from the sun's position, with the standard astronomical formulas. Times are
 * "HH:mm" strings; a time the sun never reaches is "-----".
 */
public class PrayerTimeCalculator {

    private static final String INVALID_TIME = "-----";

    private int timeFormat = 0;
    private int calcMethod = 1;
    // 0 standard (Shafi'i, Maliki, Hanbali), 1 Hanafi
    private int asarCalcMethod = 1;
    // 0 none, 1 middle of the night, 2 one-seventh of the night, 3 angle-based
    private int highLatAdjustment = 3;
    private int[] manualCorrections = {0, 0, 0, 0, 0, 0, 0};

    public PrayerTimeCalculator() {
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsarCalcMethod(int asarCalcMethod) {
        this.asarCalcMethod = asarCalcMethod;
    }

    public void setHighLatAdjustment(int highLatAdjustment) {
        this.highLatAdjustment = highLatAdjustment;
    }

    public void setManualCorrections(int[] manualCorrections) {
        this.manualCorrections = manualCorrections;
    }

    /**
     * Times for the day of date (the Calendar is not changed) at latitude and longitude in degrees,
     * north and east positive, in a zone given in hours east of UTC. The daylight saving setting
     * is added to the zone.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        double zone = timeZone + PreferenceUtil.getDaylightSaving();

        // {Fajr angle, Isha angle or minutes, Maghrib angle (0: Maghrib is Sunset)}
        double[] params = getMethodParams(calcMethod);
        double fajrAngle = params[0];
        double ishaValue = params[1];
        double maghribAngle = params[2];
        boolean ishaInMinutes = ishaValue >= 90;

        double jd = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - longitude / 360.0;

        // One pass from the default times 5, 6, 12, 13, 18, 18, 18 hours.
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        double[] t = new double[7];
        t[0] = sunAngleTime(jd, fajrAngle, times[0] / 24, latitude, true);
        t[1] = sunAngleTime(jd, 0.833, times[1] / 24, latitude, true);
        t[2] = midDay(jd, times[2] / 24);
        t[3] = asrTime(jd, 1 + asarCalcMethod, times[3] / 24, latitude);
        t[4] = sunAngleTime(jd, 0.833, times[4] / 24, latitude, false);
        t[5] = maghribAngle > 0 ? sunAngleTime(jd, maghribAngle, times[5] / 24, latitude, false) : t[4];
        t[6] = ishaInMinutes ? 0 : sunAngleTime(jd, ishaValue, times[6] / 24, latitude, false);

        for (int i = 0; i < t.length; i++) {
            t[i] += zone - longitude / 15.0;
        }

        if (highLatAdjustment != 0) {
            double night = fixHour(t[1] - t[4]);

            double fajrPortion = nightPortion(fajrAngle) * night;
            if (Double.isNaN(t[0]) || fixHour(t[1] - t[0]) > fajrPortion) {
                t[0] = t[1] - fajrPortion;
            }

            if (!ishaInMinutes) {
                double ishaPortion = nightPortion(ishaValue) * night;
                if (Double.isNaN(t[6]) || fixHour(t[6] - t[4]) > ishaPortion) {
                    t[6] = t[4] + ishaPortion;
                }
            }

            if (maghribAngle > 0) {
                double maghribPortion = nightPortion(maghribAngle) * night;
                if (Double.isNaN(t[5]) || fixHour(t[5] - t[4]) > maghribPortion) {
                    t[5] = t[4] + maghribPortion;
                }
            }
        }

        if (ishaInMinutes) {
            t[6] = t[5] + ishaValue / 60.0;
        }

        ArrayList<String> prayerTimes = new ArrayList<>();
        for (int i = 0; i < t.length; i++) {
            double time = t[i];
            if (manualCorrections != null && manualCorrections.length > i) {
                time += manualCorrections[i] / 60.0;
            }
            prayerTimes.add(formatTime(time));
        }
        return prayerTimes;
    }

    /**
     * Fajr angle, Isha angle (or minutes after Maghrib when 90 or more) and Maghrib angle (0 when
     * Maghrib is Sunset) of a method id, from PrayerTimeUtils' method list. Method 7 takes the
     * stored custom angles.
     */
    private double[] getMethodParams(int id) {
        if (id == 7) {
            return new double[]{PreferenceUtil.getCustomAngle(0), PreferenceUtil.getCustomAngle(6), 0};
        }
        CalcMethod method = PrayerTimeUtils.findCalcMethod(id);
        return new double[]{method.getFajrAngle(), method.getIshaValue(), id == 0 ? 4 : id == 6 ? 4.5 : 0};
    }

    private double nightPortion(double angle) {
        switch (highLatAdjustment) {
            case 1:
                return 1 / 2.0;
            case 2:
                return 1 / 7.0;
            default:
                return angle / 60.0;
        }
    }

    private String formatTime(double time) {
        if (Double.isNaN(time)) {
            return INVALID_TIME;
        }
        // Rounded to the nearest minute
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }

    // ---- Astronomy ----

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * Declination and equation of time at Julian date jd: {declination in degrees, equation of
     * time in hours}.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        double ra = fixHour(darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0);
        double declination = darcsin(dsin(e) * dsin(l));
        double equationOfTime = q / 15.0 - ra;
        return new double[]{declination, equationOfTime};
    }

    private static double midDay(double jd, double time) {
        double equationOfTime = sunPosition(jd + time)[1];
        return fixHour(12 - equationOfTime);
    }

    /**
     * Time at which the sun is the given angle below the horizon, before or after noon.
     * NaN when the sun does not reach that angle on this day.
     */
    private static double sunAngleTime(double jd, double angle, double time, double latitude, boolean beforeNoon) {
        double declination = sunPosition(jd + time)[0];
        double noon = midDay(jd, time);
        double t = darccos((-dsin(angle) - dsin(declination) * dsin(latitude))
                / (dcos(declination) * dcos(latitude))) / 15.0;
        return noon + (beforeNoon ? -t : t);
    }

    /**
     * Asr, when an object's shadow is factor times its length plus its noon shadow.
     */
    private static double asrTime(double jd, int factor, double time, double latitude) {
        double declination = sunPosition(jd + time)[0];
        double angle = -darccot(factor + dtan(Math.abs(latitude - declination)));
        return sunAngleTime(jd, angle, time, latitude, false);
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1 / x));
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private static double fixHour(double h) {
        h = h - 24.0 * Math.floor(h / 24.0);
        return h < 0 ? h + 24.0 : h;
    }
}
