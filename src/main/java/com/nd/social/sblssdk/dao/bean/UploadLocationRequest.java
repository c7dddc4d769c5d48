/*
 * Carries one location upload for a shared-location session as a Serializable bean that Jackson
 * maps to and from JSON. The annotations fix the JSON keys "slbs_id", "fetch", "point", "platform"
 * and "address". Callers fill it through the setters, and the getters return the same values
 * unchanged.
 */
package com.nd.social.sblssdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.sblssdk.bean.LocationPoint;

import java.io.Serializable;

/**
 * 上传位置Request bean
 */
public class UploadLocationRequest implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * set of fields stays compatible.
     */
    private static final long serialVersionUID = -109613166977171124L;

    /**
     * slbs id
     */
    @JsonProperty(value = "slbs_id")
    private String slbsId;
    /**
     * 是否是系统获取的坐标点
     */
    @JsonProperty(value = "fetch")
    private boolean fetch;
    /**
     * 位置点
     */
    @JsonProperty(value = "point")
    private LocationPoint point;
    /**
     * 平台信息
     */
    @JsonProperty(value = "platform")
    private String platform;
    /**
     * 上传的地址信息
     */
    @JsonProperty(value = "address")
    private String address;

    public UploadLocationRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSlbsId() {
        return slbsId;
    }

    public void setSlbsId(String slbsId) {
        this.slbsId = slbsId;
    }

    /**
     * The JSON key "fetch" comes from the field annotation, so it does not depend on this getter
     * being named getFetch rather than isFetch.
     */
    public boolean getFetch() {
        return fetch;
    }

    public void setFetch(boolean fetch) {
        this.fetch = fetch;
    }

    public LocationPoint getPoint() {
        return point;
    }

    public void setPoint(LocationPoint point) {
        this.point = point;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
