package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * One page of a channel's resources found by their name, with their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelResourceFindResultItem {
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<ChannelResourceItem> items;

    public int getTotal() {
        return total;
    }

    public List<ChannelResourceItem> getItems() {
        return items;
    }
}
