/*
 * Position is kept as primitive doubles, so an absent coordinate reads as 0.0 rather than null.
 * The house count stays a string.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * A map mark: an area or community {id, name, houseCount, latitude, longitude}.
 */
public class MapBean implements Serializable {
    private String id;
    private String name;
    /**
     * Text, null until set; any arithmetic on it needs the reader to parse it first.
     */
    private String houseCount;
    /**
     * A primitive that defaults to 0.0, so a missing value cannot be told apart from a real zero
     * coordinate.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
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
}
