package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the user's favourites and their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionList {

    @JsonProperty("items")
    private List<CollectionInfo> items;
    @JsonProperty("total")
    private int total;

    public List<CollectionInfo> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
