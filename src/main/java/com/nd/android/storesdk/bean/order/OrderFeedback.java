package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A feedback of the Buddha shop on an order's progress.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderFeedback implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("content")
    private String content;

    @JsonProperty("update_time")
    private long updateTime;

    public String getContent() {
        return content;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
