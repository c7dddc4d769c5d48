/*
 * Holds the JSON describing entry to one enrollment as Jackson maps it: the enroll settings, the
 * window dates, quota and count, payment details, currency, a status code and a display amount. It
 * has only plain getters and setters. No field is derived from another, so checks such as
 * enrolledCount against limit are left to callers.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class EnrollEntranceInfo {

    /**
     * 报名状态- 未登录
     */
    public static final int STATUS_UNLOGIN = 0;

    /**
     * 报名状态-已报名
     */
    public static final int STATUS_ALEADY_ENROLLED = 1;

    /**
     * 报名状态-可报名
     */
    public static final int STATUS_CAN_ENROLL = 2;

    /**
     * 报名状态-未开始
     */
    public static final int STATUS_NOT_START = 3;

    /**
     * 报名状态-报名结束
     */
    public static final int STATUS_ENROLL_IS_END = 4;

    /**
     * 报名状态-审核中
     */
    public static final int STATUS_PENDING_AUDIT = 5;

    /**
     * 报名状态-待支付
     */
    public static final int STATUS_NEED_PAY = 6;

    /**
     * 报名状态-报名人数已满 
     */
    public static final int STATUS_QUOTA_IS_FULL = 7;

    /**
     * 报名状态-待填写报名表
     */
    public static final int STATUS_PENDING_ENROLL_FORM = 8;

    /**
     * 报名状态-有资格限制，您不符合报名资格 
     */
    public static final int STATUS_CODE_AUDITING_REFUSE = 9;

    //报名基本信息
    @JsonProperty("enroll")
    private EnrollVo enrollVo;

    //报名开始时间
    @JsonProperty("start")
    private Date start;

    //报名结束时间
    @JsonProperty("end")
    private Date end;

    //限定人数
    @JsonProperty("limit")
    private int limit;

    //已经报名人数
    @JsonProperty("enrolled_count")
    private int enrolledCount;

    //支付策略
    @JsonProperty("payment_strategy")
    private EnrollStrategy paymentStrategy;

    //支付信息
    @JsonProperty("pay_order")
    private EnrollPayOrder payOrder;

    /**
     * Bound from the currency key; null when the reply has no currency.
     */
    @JsonProperty("currency")
    private Enrollcurrency currency;

    /**
     * Compare against the STATUS_ constants (0 to 9). Because this is a primitive int, a reply
     * without status leaves 0, which reads as STATUS_UNLOGIN.
     */
    @JsonProperty("status")
    private int status;

    /**
     * Kept as the string the reply carries, so no amount formatting or parsing happens here.
     */
    @JsonProperty("display_amount")
    private String displayAmount;

    public EnrollVo getEnrollVo() {
        return enrollVo;
    }

    public void setEnrollVo(EnrollVo enrollVo) {
        this.enrollVo = enrollVo;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    /**
     * limit and enrolledCount are primitive ints, so a missing key becomes 0, and a 0 limit cannot
     * be told apart from an absent one here.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getEnrolledCount() {
        return enrolledCount;
    }

    public void setEnrolledCount(int enrolledCount) {
        this.enrolledCount = enrolledCount;
    }

    public EnrollStrategy getPaymentStrategy() {
        return paymentStrategy;
    }

    public void setPaymentStrategy(EnrollStrategy paymentStrategy) {
        this.paymentStrategy = paymentStrategy;
    }

    public EnrollPayOrder getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(EnrollPayOrder payOrder) {
        this.payOrder = payOrder;
    }

    public Enrollcurrency getCurrency() {
        return currency;
    }

    public void setCurrency(Enrollcurrency currency) {
        this.currency = currency;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }
}
