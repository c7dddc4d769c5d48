package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the user was rewarded with for a session of a competition, told by its tip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRewardInfo implements Serializable {

    @JsonProperty("tip")
    private String tip;

    public String getTip() {
        return tip;
    }
}
