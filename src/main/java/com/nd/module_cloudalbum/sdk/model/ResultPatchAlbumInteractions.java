package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import java.util.List;

/**
 * The counts of the albums asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultPatchAlbumInteractions {
    @JsonProperty("items")
    private List<AlbumInteraction> items;

    public List<AlbumInteraction> getItems() {
        return items;
    }

    public void setItems(List<AlbumInteraction> items) {
        this.items = items;
    }
}
