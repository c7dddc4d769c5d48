package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One order of the bill list in detail: its summary and detail rows. */
public class BillNoDetailOrderItem {
    @JsonProperty("general")
    private BillNoDetailOrderItemGeneral general;
    @JsonProperty("detail_items")
    private BillNoDetailOrderItemDetails[] detailItems;

    public BillNoDetailOrderItemGeneral getGeneral() {
        return general;
    }

    public void setGeneral(BillNoDetailOrderItemGeneral general) {
        this.general = general;
    }

    public BillNoDetailOrderItemDetails[] getDetail_items() {
        return detailItems;
    }

    public void setDetail_items(BillNoDetailOrderItemDetails[] detailItems) {
        this.detailItems = detailItems;
    }
}
