package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The resources of one channel found by their name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelResourceFindResult {
    @JsonProperty("channel_id")
    private String channelId;
    @JsonProperty("channel_name")
    private String channelName;
    @JsonProperty("item")
    private ChannelResourceFindResultItem item;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public ChannelResourceFindResultItem getItem() {
        return item;
    }
}
