package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A goods category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @JsonProperty("icon")
    private String icon;

    public String getIcon() {
        return icon;
    }
}
