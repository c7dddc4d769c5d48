package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A location share as it stands when one joins it: its users and their count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareInfo implements Serializable {
    @JsonProperty("items")
    private List<UserStatus> items;
    @JsonProperty("count")
    private int count;

    public List<UserStatus> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
