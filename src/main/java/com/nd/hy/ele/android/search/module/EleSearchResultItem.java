package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The items of one type found by the keyword search, with their count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchResultItem {
    @JsonProperty("count")
    private Integer count;
    @JsonProperty("items")
    private List<EleSearchItem> items;

    public Integer getCount() {
        return count;
    }

    public List<EleSearchItem> getItems() {
        return items;
    }
}
