package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One donation. */
public class PersonalDonateRowsItem {
    @JsonProperty("body")
    private String body;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("unit")
    private String unit;
    @JsonProperty("pic")
    private String pic;
    @JsonProperty("date_str")
    private String dateStr;
    @JsonProperty("week_str")
    private String weekStr;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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
}
