package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * Several orders with their details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<OrderDetail> items;

    public List<OrderDetail> getItems() {
        return items;
    }
}
