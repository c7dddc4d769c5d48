package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether a conversation has a location share going on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareStatus implements Serializable {
    @JsonProperty("slbs_status")
    private boolean slbsStatus;

    public boolean isSlbsStatus() {
        return slbsStatus;
    }
}
