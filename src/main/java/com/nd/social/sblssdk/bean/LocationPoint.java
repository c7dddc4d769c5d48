package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A point on the map: latitude and longitude.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationPoint implements Serializable {
    @JsonProperty("lat")
    private double lat;
    @JsonProperty("lng")
    private double lng;

    public LocationPoint() {
    }

    public LocationPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
