package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A catalogue entry of a course that matched the keyword.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogContentsItem {
    @JsonProperty("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
