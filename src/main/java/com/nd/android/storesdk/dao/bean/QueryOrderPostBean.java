package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The order ids a detail query asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryOrderPostBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
