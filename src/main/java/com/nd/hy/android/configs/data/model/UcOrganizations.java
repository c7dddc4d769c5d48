package com.nd.hy.android.configs.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The projects of an organisation.
 */
public class UcOrganizations implements Serializable {

    @JsonProperty("items")
    private List<UcOrganizationItem> items;

    public List<UcOrganizationItem> getItems() {
        return items;
    }

    public void setItems(List<UcOrganizationItem> items) {
        this.items = items;
    }
}
