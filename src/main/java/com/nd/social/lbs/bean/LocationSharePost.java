package com.nd.social.lbs.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The content of the message that tells a conversation someone joined or left its location share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationSharePost {
    @JsonProperty("im_id")
    private String imId;

    public String getImId() {
        return imId;
    }
}
