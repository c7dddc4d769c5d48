package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The trace of a pick-up order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderFlowList implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("code")
    private int code;

    @JsonProperty("traces")
    private List<OrderFlow> traces;

    public int getCode() {
        return code;
    }

    public List<OrderFlow> getTraces() {
        return traces;
    }
}
