package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A withdrawal to send. */
public class WithdrawParam {
    @JsonProperty("widthdrawType")
    private String widthdrawType;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("client_ip")
    private String clientIp;
    @JsonProperty("withdraw_to")
    private String withdrawTo;
    @JsonProperty("validate_name")
    private String validateName;
    @JsonProperty("cash_amount")
    private double cashAmount;
    @JsonProperty("withdraw_fee")
    private double withdrawFee;
    @JsonProperty("pick_all")
    private boolean pickAll;
    @JsonProperty("password")
    private String password;

    public String getWidthdrawType() {
        return widthdrawType;
    }

    public void setWidthdrawType(String widthdrawType) {
        this.widthdrawType = widthdrawType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClient_ip() {
        return clientIp;
    }

    public void setClient_ip(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getWithdraw_to() {
        return withdrawTo;
    }

    public void setWithdraw_to(String withdrawTo) {
        this.withdrawTo = withdrawTo;
    }

    public String getValidate_name() {
        return validateName;
    }

    public void setValidate_name(String validateName) {
        this.validateName = validateName;
    }

    public double getCash_amount() {
        return cashAmount;
    }

    public void setCash_amount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public double getWithdraw_fee() {
        return withdrawFee;
    }

    public void setWithdraw_fee(double withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public boolean isPick_all() {
        return pickAll;
    }

    public void setPick_all(boolean pickAll) {
        this.pickAll = pickAll;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
