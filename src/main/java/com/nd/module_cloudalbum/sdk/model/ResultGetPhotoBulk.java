package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import java.util.List;

/**
 * A page of an album's photo changes since a version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultGetPhotoBulk {
    @JsonProperty("items")
    private List<PhotoBulk> items;
    @JsonProperty("has_next")
    private boolean hasNext;

    public List<PhotoBulk> getItems() {
        return items;
    }

    public void setItems(List<PhotoBulk> items) {
        this.items = items;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
