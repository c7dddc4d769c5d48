package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's items in the server's answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SMUserInfo {
    @JsonProperty("user_id")
    private long mUserId;
    @JsonProperty("infos")
    private List<SMInfo> mInfos = new ArrayList<>();

    public long getUserId() {
        return mUserId;
    }

    public List<SMInfo> getSMInfos() {
        return mInfos;
    }
}
