package com.calridex.android.ojeebu.prayertimes.model;

/**
 * A prayer time calculation method: the Fajr angle and the Isha value, an angle below 90 and a
 * number of minutes after Maghrib otherwise.
 */
public class CalcMethod {

    private int id;
    private String name;
    private double fajrAngle;
    private double ishaValue;

    public CalcMethod(int id, String name, double fajrAngle, double ishaValue) {
        this.id = id;
        this.name = name;
        this.fajrAngle = fajrAngle;
        this.ishaValue = ishaValue;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getFajrAngle() {
        return fajrAngle;
    }

    public double getIshaValue() {
        return ishaValue;
    }
}
