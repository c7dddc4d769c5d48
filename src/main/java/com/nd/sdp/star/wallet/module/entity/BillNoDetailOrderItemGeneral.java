/*
 * Holds one general bill item read from JSON, with each field bound to its snake_case key by
 * @JsonProperty, and maps the raw status code to one of three withdraw states. Amounts and status
 * stay strings as the server sends them. getWithdrawStatus is the only logic, and it reads only
 * the status field.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class BillNoDetailOrderItemGeneral {
    @JsonProperty("amount")
    private String amount;
    /**
     * Every string field here is null when its key is missing from the JSON. is_income is false
     * when its key is missing.
     */
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("status_str")
    private String status_str;
    @JsonProperty("pic")
    private String pic;
    @JsonProperty("body")
    private String body;
    @JsonProperty("title")
    private String title;
    @JsonProperty("is_income")
    private boolean is_income;
    @JsonProperty("status")
    private String status;
    @JsonProperty("cash_amount_to")
    private String cashAmountTo;
    @JsonProperty("cash_amount_total")
    private String cashAmountTotal;
    @JsonProperty("cash_unit")
    private String cashUnit;
    public BillNoDetailOrderItemGeneral() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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
    public String getStatus_str() {
        return status_str;
    }
    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public boolean is_income() {
        return is_income;
    }
    public void setIs_income(boolean is_income) {
        this.is_income = is_income;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getCashAmountTo() {
        return cashAmountTo;
    }
    public void setCashAmountTo(String cashAmountTo) {
        this.cashAmountTo = cashAmountTo;
    }
    public String getCashAmountTotal() {
        return cashAmountTotal;
    }
    public void setCashAmountTotal(String cashAmountTotal) {
        this.cashAmountTotal = cashAmountTotal;
    }
    public String getCashUnit() {
        return cashUnit;
    }
    public void setCashUnit(String cashUnit) {
        this.cashUnit = cashUnit;
    }

    /**
     * These are the server status codes that end a withdrawal: "31" counts as success, and "32"
     * and "33" both count as failure.
     */
    public static final String WITHDRAW_COMPLETE = "31";
    public static final String WITHDRAW_REJECT = "32";
    public static final String WITHDRAW_FAIL = "33";
    /**
     * These are the client-side states returned by getWithdrawStatus. 0 is also the result for any
     * status that is not one of the three codes above.
     */
    public static final int WITHDRAW_STATUS_ING = 0;
    public static final int WITHDRAW_STATUS_SUCCESS = 1;
    public static final int WITHDRAW_STATUS_FAIL = 2;

    /**
     * The result starts at WITHDRAW_STATUS_ING and changes only on a match. So a null or unknown
     * status such as "30" yields 0, "31" yields 1, and "32" or "33" yields 2. Calling equals on
     * the constants rather than on status means a null status does not throw.
     */
    public int getWithdrawStatus(){
        int withDrawStatus = WITHDRAW_STATUS_ING;
        if (WITHDRAW_COMPLETE.equals(status)){
            withDrawStatus = WITHDRAW_STATUS_SUCCESS;
        }else if (WITHDRAW_FAIL.equals(status)
                || WITHDRAW_REJECT.equals(status)){
            withDrawStatus = WITHDRAW_STATUS_FAIL;
        }
        return withDrawStatus;
    }
}
