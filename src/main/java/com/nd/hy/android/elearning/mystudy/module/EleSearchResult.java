package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The search result of one resource type (custom_type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchResult implements Serializable {

    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("result")
    private EleSearchResultItem eleSearchResultItem;

    public String getCustomType() {
        return customType;
    }

    public EleSearchResultItem getEleSearchResultItem() {
        return eleSearchResultItem;
    }
}
