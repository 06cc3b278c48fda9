/*
 * Mutable record of one saved place, filled field by field through setters. uId, country and time
 * have setters but no getters, so this class offers no way to read them back. id defaults to 0 and
 * every string to null until set.
 */
package com.torvetra.privacy.bean;

/**
 * One saved place of location_collect for an app.
 */
public class VirtualLocationBean {
    private int id;
    private String uId;
    private String pckName;
    private String country;
    /**
     * The time is kept in whatever text form the caller supplies; nothing here checks or orders
     * it.
     */
    private String time;
    private String name;
    private String city;
    private String address;
    /**
     * Coordinates are held as text with no parsing or range check here; callers that need numbers
     * must convert them.
     */
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getPckName() {
        return pckName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
