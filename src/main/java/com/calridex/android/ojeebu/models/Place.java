/*
 * A place from the Places web search: name, vicinity, icon and rating as sent, its position, and
 * its distance from the user, by which places sort.
 */
package com.calridex.android.ojeebu.models;

public class Place implements Comparable<Place> {

    private String name;
    private String vicinity;
    private String icon;
    private double rating;
    private double latitude;
    private double longitude;
    private float distance;

    public Place() {
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getIcon() {
        return icon;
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

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(Place other) {
        return Float.compare(distance, other.distance);
    }

}
