package com.nd.pbl.vipcomponent.giving.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A VIP order's state (GET ${_url}/v0.1/vipmain/orderstatus/{id}): success once it is paid. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipOrderStatus {
    private String order_id;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return "SUCCESS".equals(status);
    }
}
