package com.nd.android.weibo.bean.microblog.attach;

import com.fasterxml.jackson.annotation.JsonIgnore;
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
    /** The place's name and short address, as JSON ({@link GeoExtInfo}). */
    @JsonProperty("ext")
    private String ext;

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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /** The place's name and short address. */
    @JsonIgnore
    public GeoExtInfo getGeoExtInfo() {
        return new GeoExtInfo(ext);
    }
}
