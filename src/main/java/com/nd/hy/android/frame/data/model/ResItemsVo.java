package com.nd.hy.android.frame.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The function modules of a project.
 */
public class ResItemsVo implements Serializable {

    @JsonProperty("items")
    private List<ResItem> items;

    public List<ResItem> getItems() {
        return items;
    }

    public void setItems(List<ResItem> items) {
        this.items = items;
    }
}
