package com.nd.social.newssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news search results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultDetail implements Serializable {
    @JsonProperty("items")
    private List<SearchResultItem> items;

    public List<SearchResultItem> getItems() {
        return items;
    }
}
