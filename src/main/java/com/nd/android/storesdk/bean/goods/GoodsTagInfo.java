package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A tag (category) of the shop's goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsTagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("shop_id")
    private int shopId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShopId() {
        return shopId;
    }
}
