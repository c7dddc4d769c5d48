package com.nd.ele.collection.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of the user's favorites and their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionList {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<CollectionInfo> items;

    public int getTotal() {
        return total;
    }

    public List<CollectionInfo> getItems() {
        return items;
    }
}
