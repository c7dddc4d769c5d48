package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The module switches of the project (share, collection...), by type name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleSettings implements Serializable {

    @JsonProperty("items")
    private List<Item> items;


    public boolean isTypeStatusOpen(String type) {
        if (items != null) {
            for (Item item : items) {
                if (type.equals(item.type)) {
                    return item.status == 1;
                }
            }
        }
        return false;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {

        @JsonProperty("type")
        private String type;
        @JsonProperty("status")
        private int status;
    }
}
