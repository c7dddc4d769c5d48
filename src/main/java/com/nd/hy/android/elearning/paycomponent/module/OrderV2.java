/*
 * Holds one payment order as read or written through Jackson. The @JsonProperty names map
 * snake_case JSON keys onto camelCase fields, and the unannotated fields (type, amount, status,
 * voucher) bind through their public accessors under those plain names. The class only stores
 * values: nothing here computes, checks or links them, so amounts, display strings and times stay
 * exactly as set. It implements Serializable, so instances can travel through Java serialization.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class OrderV2 implements Serializable {


    /**
     * id and orderNo are separate String fields; nothing in this class ties one to the other.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("project_id")
    private int projectId;
    @JsonProperty("buyer_project_id")
    private int buyerProjectId;
    /**
     * type has no annotation, so Jackson binds it through getType and setType under the key type.
     */
    private int type;
    /**
     * userId is a long here, while the cached tables in this package store user_id as text, so
     * comparing the two needs a conversion between number and string.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("client_ip")
    private String clientIp;
    @JsonProperty("pay_source")
    private int paySource;
    @JsonProperty("pay_channel")
    private String payChannel;
    /**
     * amount is a plain int with no annotation, bound under the key amount; amountType is kept
     * beside it as an unparsed string.
     */
    private int amount;
    @JsonProperty("amount_type")
    private String amountType;
    @JsonProperty("settlement_amount")
    private int settlementAmount;
    @JsonProperty("promotion_amount")
    private int promotionAmount;
    @JsonProperty("order_no")
    private String orderNo;
    /**
     * The four times are java.util.Date values; how JSON turns into a date depends on the
     * ObjectMapper configuration that reads this class.
     */
    @JsonProperty("expire_time")
    private Date expireTime;
    @JsonProperty("create_time")
    private Date createTime;
    @JsonProperty("notify_time")
    private Date notifyTime;
    @JsonProperty("pay_time")
    private Date payTime;
    /**
     * status is a raw int; this class defines no named values for it.
     */
    private int status;
    private String voucher;
    /**
     * The display amounts are strings held apart from the int amounts; setting one never updates
     * the other.
     */
    @JsonProperty("display_amount")
    private String displayAmount;
    @JsonProperty("display_settlement_amount")
    private String displaySettlementAmount;
    @JsonProperty("display_promotion_amount")
    private String displayPromotionAmount;
    /**
     * As a primitive boolean, deleted stays false when the key is absent from the input.
     */
    @JsonProperty("deleted")
    private boolean deleted;

    /**
     * Jackson uses this no-argument constructor to create the object before it fills the fields.
     */
    public OrderV2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }


    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }


    public void setBuyerProjectId(int buyerProjectId) {
        this.buyerProjectId = buyerProjectId;
    }

    public int getBuyerProjectId() {
        return buyerProjectId;
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }


    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientIp() {
        return clientIp;
    }


    public void setPaySource(int paySource) {
        this.paySource = paySource;
    }

    public int getPaySource() {
        return paySource;
    }


    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return payChannel;
    }


    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }


    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountType() {
        return amountType;
    }


    public void setSettlementAmount(int settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public int getSettlementAmount() {
        return settlementAmount;
    }


    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }


    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }


    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }


    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }


    public void setNotifyTime(Date notifyTime) {
        this.notifyTime = notifyTime;
    }

    public Date getNotifyTime() {
        return notifyTime;
    }


    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public Date getPayTime() {
        return payTime;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getVoucher() {
        return voucher;
    }


    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }


    public void setDisplaySettlementAmount(String displaySettlementAmount) {
        this.displaySettlementAmount = displaySettlementAmount;
    }

    public String getDisplaySettlementAmount() {
        return displaySettlementAmount;
    }


    public void setDisplayPromotionAmount(String displayPromotionAmount) {
        this.displayPromotionAmount = displayPromotionAmount;
    }

    public String getDisplayPromotionAmount() {
        return displayPromotionAmount;
    }


    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The getter is named getDeleted rather than isDeleted; Jackson still treats it as the
     * accessor of the deleted property.
     */
    public boolean getDeleted() {
        return deleted;
    }

}
