package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The query of a channel's resources by their name, a page at a time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelResourceFind {
    @JsonProperty("channel_id")
    private String channelId;
    @JsonProperty("resource_name")
    private String resourceName;
    @JsonProperty("page_number")
    private int pageNumber;
    @JsonProperty("page_size")
    private int pageSize;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
