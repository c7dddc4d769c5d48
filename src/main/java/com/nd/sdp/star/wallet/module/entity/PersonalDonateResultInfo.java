package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A page of the user's donations, with the sums and the filter choices. */
public class PersonalDonateResultInfo {
    @JsonProperty("count")
    private int count;
    @JsonProperty("rows")
    private PersonalDonateRowsItem[] rows;
    @JsonProperty("sum")
    private PersonalDonateSum[] sum;
    @JsonProperty("channels")
    private PersonalDonateItem[] channels;
    @JsonProperty("currencies")
    private PersonalDonateItem[] currencies;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PersonalDonateRowsItem[] getRows() {
        return rows;
    }

    public void setRows(PersonalDonateRowsItem[] rows) {
        this.rows = rows;
    }

    public PersonalDonateSum[] getSum() {
        return sum;
    }

    public void setSum(PersonalDonateSum[] sum) {
        this.sum = sum;
    }

    public PersonalDonateItem[] getChannels() {
        return channels;
    }

    public void setChannels(PersonalDonateItem[] channels) {
        this.channels = channels;
    }

    public PersonalDonateItem[] getCurrencies() {
        return currencies;
    }

    public void setCurrencies(PersonalDonateItem[] currencies) {
        this.currencies = currencies;
    }
}
