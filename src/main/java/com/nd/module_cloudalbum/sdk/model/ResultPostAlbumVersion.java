package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import java.util.List;

/**
 * The versions of the albums asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultPostAlbumVersion {
    @JsonProperty("items")
    private List<AlbumVersions> items;

    public List<AlbumVersions> getItems() {
        return items;
    }

    public void setItems(List<AlbumVersions> items) {
        this.items = items;
    }
}
