package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import java.util.List;

/**
 * A page of the timeline: photos newest first and their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultGetTimeLine {
    @JsonProperty("items")
    private List<PhotoExt> items;
    @JsonProperty("total")
    private int total;

    public List<PhotoExt> getItems() {
        return items;
    }

    public void setItems(List<PhotoExt> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
