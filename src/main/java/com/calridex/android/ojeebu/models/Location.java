/*
 * The last detected location: position plus the city and country names found for it. Stored by
 * PreferenceUtil as Gson JSON, so the field names are the stored format.
 */
package com.calridex.android.ojeebu.models;

public class Location {

    private double latitude;
    private double longitude;
    private String cityName;
    private String countryName;

    public Location() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
