package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * 订单列表: a page of the user's orders and their total, kept per user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderListVoV2 extends BaseModel implements Serializable {

    @JsonProperty("items")
    private List<OrderListItemVoV2> items;
    @JsonProperty("total")
    private int total;
    @JsonIgnore
    private String userId;

    public List<OrderListItemVoV2> getItems() {
        return items;
    }

    public void setItems(List<OrderListItemVoV2> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
