package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The keyword search's result of one type (custom_type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchResult {
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("result")
    private EleSearchResultItem result;

    public String getCustomType() {
        return customType;
    }

    public EleSearchResultItem getEleSearchResultItem() {
        return result;
    }
}
