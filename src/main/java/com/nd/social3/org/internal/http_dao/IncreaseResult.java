package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of what changed since a time: the items, and the time to ask from next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IncreaseResult<T> {
    @JsonProperty("items")
    private List<T> items = new ArrayList<>();
    @JsonProperty("next_time")
    private long nextTime;

    public List<T> getItems() {
        return items;
    }

    public long getNextTime() {
        return nextTime;
    }
}
