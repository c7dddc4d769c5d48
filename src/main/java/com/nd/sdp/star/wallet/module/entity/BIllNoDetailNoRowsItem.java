package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One row of the bill list: an order with its amount, currency and time. */
public class BIllNoDetailNoRowsItem {
    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("body")
    private String body;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("pic")
    private String pic;
    @JsonProperty("date_str")
    private String dateStr;
    @JsonProperty("week_str")
    private String weekStr;
    @JsonProperty("is_income")
    private boolean isIncome;

    public String getOrder_id() {
        return orderId;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDate_str() {
        return dateStr;
    }

    public void setDate_str(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getWeek_str() {
        return weekStr;
    }

    public void setWeek_str(String weekStr) {
        this.weekStr = weekStr;
    }

    public boolean is_income() {
        return isIncome;
    }

    public void setIs_income(boolean isIncome) {
        this.isIncome = isIncome;
    }
}
