package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.ValidInfo;

/**
 * The logged-in user as the organisation service knows it (its answer to an auth check).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidInfoInternal implements ValidInfo {
    @JsonProperty("inst_id")
    private long instId;
    @JsonProperty("node_id")
    private long nodeId;
    @JsonProperty("user_id")
    private long uid;

    @Override
    public long getInstId() {
        return instId;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    public long getUid() {
        return uid;
    }
}
