package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The extra conditions of a global search: the client's app type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryExtra {
    @JsonProperty("app_type")
    private String appType;

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
