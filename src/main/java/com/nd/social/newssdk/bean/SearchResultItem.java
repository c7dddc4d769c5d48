package com.nd.social.newssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One news search result: the news found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultItem implements Serializable {
    @JsonProperty("news")
    private NewsDetail news;

    public NewsDetail getNews() {
        return news;
    }
}
