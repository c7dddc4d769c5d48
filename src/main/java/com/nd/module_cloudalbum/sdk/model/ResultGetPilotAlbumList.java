package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import java.util.ArrayList;
import java.util.List;

/**
 * The pilot albums offered to an owner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultGetPilotAlbumList {
    @JsonProperty("items")
    private ArrayList<PilotAlbumExt> items;

    public ArrayList<PilotAlbumExt> getItems() {
        return items;
    }

    public void setItems(ArrayList<PilotAlbumExt> items) {
        this.items = items;
    }
}
