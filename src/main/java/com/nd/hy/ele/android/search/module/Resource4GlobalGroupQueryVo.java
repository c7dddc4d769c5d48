package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The query of the global search's groups: the keyword.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource4GlobalGroupQueryVo {
    @JsonProperty("keyword")
    private String keyword;

    public Resource4GlobalGroupQueryVo(String keyword) {
        this.keyword = keyword;
    }
}
