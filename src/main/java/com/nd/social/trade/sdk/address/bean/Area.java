package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An administrative area (province, city, district) of the trade service's area list, under its
 * parent area.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Area {

    @JsonProperty("area_code")
    private int areaCode;
    @JsonProperty("area_name")
    private String areaName;
    @JsonProperty("parent_id")
    private int parentId;

    public int getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getParentId() {
        return parentId;
    }
}
