package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * The body of a query of the user info server: the users, the extra parameters and the time of
 * the data the client holds.
 */
public final class SMUids {
    @JsonProperty("uids")
    private List<Long> mUids;
    @JsonProperty("ext_params")
    private Map<String, String> mExtParams;
    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;

    public SMUids() {
    }

    public SMUids(List<Long> uids, Map<String, String> extParams, long cacheTimestamp) {
        mUids = uids;
        mExtParams = extParams;
        mCacheTimestamp = cacheTimestamp;
    }
}
