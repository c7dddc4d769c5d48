package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import java.util.List;

/**
 * The counts of the photos asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultPatchPhotoInteractions {
    @JsonProperty("items")
    private List<PhotoInteraction> items;

    public List<PhotoInteraction> getItems() {
        return items;
    }

    public void setItems(List<PhotoInteraction> items) {
        this.items = items;
    }
}
