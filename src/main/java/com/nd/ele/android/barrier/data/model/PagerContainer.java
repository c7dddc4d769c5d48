package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a gateway list ($offset/$limit): its items and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerContainer<T> implements Serializable {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }
}
