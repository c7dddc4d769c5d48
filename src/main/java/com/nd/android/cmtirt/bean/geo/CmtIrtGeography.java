package com.nd.android.cmtirt.bean.geo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 地理位置: where a comment or interaction was made.
 */
public class CmtIrtGeography extends CmtIrtBaseType {
    @JsonProperty("longtitude")
    private String longtitude;
    @JsonProperty("latitude")
    private String latitude;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String address;

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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
}
