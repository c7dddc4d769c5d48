package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The user info server's answer: the items of each user asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SMUserInfos {
    @JsonProperty("items")
    private List<SMUserInfo> mItems = new ArrayList<>();

    public List<SMUserInfo> getSMUserInfos() {
        return mItems;
    }
}
