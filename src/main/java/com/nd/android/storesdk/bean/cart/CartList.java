package com.nd.android.storesdk.bean.cart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * The lines of the user's cart.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<CartInfo> items;

    public List<CartInfo> getItems() {
        return items;
    }

    public void setItems(List<CartInfo> items) {
        this.items = items;
    }
}
