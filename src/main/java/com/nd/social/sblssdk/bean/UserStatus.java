package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One user of a location share: who, and the point he last reported.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStatus implements Serializable {
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("point")
    private LocationPoint point;

    public String getUserId() {
        return userId;
    }

    public LocationPoint getPoint() {
        return point;
    }
}
