package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One item in the server's answer; an answer with no error code keeps Integer.MIN_VALUE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SMInfo {
    @JsonProperty("id")
    private String mId;
    @JsonProperty("error_code")
    private int mErrorCode = Integer.MIN_VALUE;
    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;
    @JsonProperty("source_type")
    private String mSourceType;
    @JsonProperty("filter")
    private SMFilter mFilter;

    public String getId() {
        return mId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public SMFilter getFilter() {
        return mFilter;
    }
}
