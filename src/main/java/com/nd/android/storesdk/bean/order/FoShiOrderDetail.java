package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A Buddha-shop order with its form, feedbacks and privacy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoShiOrderDetail extends FoShiOrderSummary {

    private static final long serialVersionUID = 1L;

    @JsonProperty("form")
    private OrderFormInfo form;

    @JsonProperty("feedbacks")
    private List<OrderFeedback> feedbacks;

    public OrderFormInfo getForm() {
        return form;
    }

    public List<OrderFeedback> getFeedbacks() {
        return feedbacks;
    }
}
