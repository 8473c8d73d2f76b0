/*
 * Fields shared by a community prayer and an Esal-e-Sawab request, named as the backend's JSON
 * keys.
 */
package com.calridex.android.ojeebu.models;

import java.io.Serializable;
import java.util.Date;

public class BaseCommunity implements Serializable {

    /**
     * Fixed serialization version; a different value makes data serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Protected, unlike the other fields, so subclasses can set name and text directly.
     */
    protected String name;
    protected String text;
    private String profilePic;
    private Date dateCreated;
    private String city;
    private String country;
    private boolean showCity;
    private boolean showPic;
    private int countValue;
    private int userValue;
    /**
     * Client only: a request for this item is in flight.
     */
    private transient boolean loading;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public boolean isShowCity() {
        return showCity;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public int getCountValue() {
        return countValue;
    }

    /**
     * countValue, userValue and loading are the only fields with setters; the other fields have
     * getters only.
     */
    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    public int getUserValue() {
        return userValue;
    }

    public void setUserValue(int userValue) {
        this.userValue = userValue;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Because the field is transient, it is not serialized and reads back as false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
