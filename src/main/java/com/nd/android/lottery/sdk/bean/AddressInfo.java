package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a won prize is sent: the consignee, the mobile and the full address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressInfo implements Serializable {
    @JsonProperty("consignee")
    private String consignee;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("full_address")
    private String fullAddress;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}
