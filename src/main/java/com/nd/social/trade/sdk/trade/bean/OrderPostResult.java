/*
 * Pairs an order, read from the JSON key order, with a charge string read from charge.
 */
package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class OrderPostResult implements Serializable {

    private static final long serialVersionUID = -215452964666584689L;

    /**
     * The field is named like its type, but Jackson uses the key order from the annotation, and
     * the accessors are getOrderInfo and setOrderInfo.
     */
    @JsonProperty("order")
    private OrderInfo OrderInfo;

    @JsonProperty("charge")
    private String charge;

    public OrderPostResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public OrderInfo getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.OrderInfo = orderInfo;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
