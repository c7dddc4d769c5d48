/*
 * Holds the OrderFeedback entries that Jackson reads from the "items" array, alongside the fields
 * inherited from BaseListBean; getItems gives null if the key is missing and the list as read
 * otherwise.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class OrderFeedbackList extends BaseListBean {

    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<OrderFeedback> items;

    public OrderFeedbackList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<OrderFeedback> getItems() {
        return items;
    }

    public void setItems(List<OrderFeedback> items) {
        this.items = items;
    }
}
