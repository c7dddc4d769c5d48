package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The users of a location share and their last points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareLocationInfo implements Serializable {
    @JsonProperty("items")
    private List<UserStatus> items;

    public List<UserStatus> getItems() {
        return items;
    }
}
