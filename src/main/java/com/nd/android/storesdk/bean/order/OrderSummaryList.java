package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * One page of the user's orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderSummaryList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<OrderSummary> items;

    public List<OrderSummary> getItems() {
        return items;
    }

    public void setItems(List<OrderSummary> items) {
        this.items = items;
    }
}
