package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The user's part of a withdrawal query: the balance, the amount that may be withdrawn and the last account withdrawn to. */
public class QueryWithrawResultUser {
    @JsonProperty("amount")
    private double amount;
    @JsonProperty("cash_amount")
    private double cashAmount;
    @JsonProperty("withdraw_to")
    private String withdrawTo;
    @JsonProperty("validate_name")
    private String validateName;
    @JsonProperty("account_id")
    private String accountId;
    @JsonProperty("account")
    private String account;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("channel_name")
    private String channelName;
    @JsonProperty("channel_icon_url")
    private String channelIconUrl;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getWithdrawTo() {
        return withdrawTo;
    }

    public void setWithdrawTo(String withdrawTo) {
        this.withdrawTo = withdrawTo;
    }

    public String getValidateName() {
        return validateName;
    }

    public void setValidateName(String validateName) {
        this.validateName = validateName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }

    /** The last account withdrawn to, as an account of the list. */
    public ThirdAccountDetailInfo getAccountDetail() {
        ThirdAccountDetailInfo detail = new ThirdAccountDetailInfo();
        detail.setAccountId(accountId);
        detail.setAccount(account);
        detail.setAccountName(validateName);
        detail.setChannel(channel);
        detail.setChannelName(channelName);
        detail.setChannelIconUrl(channelIconUrl);
        return detail;
    }
}
