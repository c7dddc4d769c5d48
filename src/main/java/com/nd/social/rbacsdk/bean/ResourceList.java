package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The user's resources, and until when they hold (date, after which they are fetched again).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceList {

    @JsonProperty("items")
    private List<ResourceListItem> items = new ArrayList<>();
    @JsonProperty("date")
    private Date date;

    public List<ResourceListItem> getItems() {
        return items;
    }

    public Date getDate() {
        return date;
    }
}
