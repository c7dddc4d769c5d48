package com.nd.android.weibo.bean.microblog.attach;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 地理位置 of a microblog.
 */
public class MicroblogGeographyInfo extends MicroblogBaseType {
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
