package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A detail row of an order: a title and its value (type 1 text, 2 a progress list as JSON). */
public class BillNoDetailOrderItemDetails {
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    @JsonProperty("detail_data")
    private String detailData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail_data() {
        return detailData;
    }

    public void setDetail_data(String detailData) {
        this.detailData = detailData;
    }
}
