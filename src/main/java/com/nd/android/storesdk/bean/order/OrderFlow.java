package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A step of a pick-up order's flow: 1 ordered, 2 arrived at the pick-up point, 3 taken; and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderFlow implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("trace_status")
    private int traceStatus;

    @JsonProperty("create_time")
    private long createTime;

    public int getTraceStatus() {
        return traceStatus;
    }

    public long getCreateTime() {
        return createTime;
    }
}
