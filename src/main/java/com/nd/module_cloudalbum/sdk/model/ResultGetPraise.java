package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import java.util.ArrayList;
import java.util.List;

/**
 * The users who praised a photo, and their number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultGetPraise {
    @JsonProperty("items")
    private ArrayList<Praise> items;
    @JsonProperty("total")
    private int total;

    public ArrayList<Praise> getItems() {
        return items;
    }

    public void setItems(ArrayList<Praise> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
