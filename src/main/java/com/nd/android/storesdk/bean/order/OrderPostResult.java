/*
 * Receives the server's answer to an order post: the new order id, a charge string, status and
 * payment-state codes, and the items that could not be ordered, each mapped by Jackson from its
 * snake_case key. The accessors only read and replace these fields.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class OrderPostResult implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("order_id")
    private String orderId;

    /**
     * Kept as an opaque string; this class does not parse it.
     */
    @JsonProperty("charge")
    private String charge;

    @JsonProperty("status")
    private int status;

    @JsonProperty("pay_state")
    private int payState;

    /**
     * One OrderPostFailBean per entry under "fail_items"; null when the key is absent, so callers
     * need a null check before iterating.
     */
    @JsonProperty("fail_items")
    private List<OrderPostFailBean> orderPostFailBeanList;

    public OrderPostResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String order) {
        this.orderId = order;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public List<OrderPostFailBean> getOrderPostFailBeanList() {
        return orderPostFailBeanList;
    }

    public void setOrderPostFailBeanList(List<OrderPostFailBean> orderPostFailBeanList) {
        this.orderPostFailBeanList = orderPostFailBeanList;
    }
}
