package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The resources of one type a search found, and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchResultItem implements Serializable {

    @JsonProperty("count")
    private Integer count;
    @JsonProperty("items")
    private List<EleSearchItem> items;

    public Integer getCount() {
        return count;
    }

    public List<EleSearchItem> getItems() {
        return items;
    }
}
