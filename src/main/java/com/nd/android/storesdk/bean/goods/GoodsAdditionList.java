package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The additions of several goods items, by goods id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsAdditionList implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<java.util.Map<String, Object>> items;

    public List<java.util.Map<String, Object>> getItems() {
        return items;
    }
}
