/*
 * Represents one order entry read from JSON, carrying order-level amounts, times and status
 * together with the lists of goods and promotion snapshots. Jackson creates it through the
 * no-argument constructor and binds annotated fields by key, and id, type, amount, status, voucher
 * and deleted by accessor name. Accessors only assign and return; nothing recomputes amounts from
 * the snapshot lists or checks the dates against each other.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单项
 */
public class OrderListItemVoV2 implements Serializable {

    /**
     * With no annotation, the JSON key is "id", taken from getId/setId.
     */
    private String id;

    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("buyer_project_id")
    private int buyerProjectId;

    private int type;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("client_ip")
    private String clientIp;

    /**
     * paySource is a numeric code and payChannel a string; both are stored exactly as received,
     * with no mapping or validation.
     */
    @JsonProperty("pay_source")
    private int paySource;

    @JsonProperty("pay_channel")
    private String payChannel;

    /**
     * The amounts are floats, each paired with a display string set from its own key.
     * settlementAmount is not computed from amount and promotionAmount here, so if the server's
     * values disagree, so will these fields.
     */
    private float amount;

    @JsonProperty("amount_type")
    private String amountType;

    @JsonProperty("settlement_amount")
    private float settlementAmount;

    @JsonProperty("promotion_amount")
    private float promotionAmount;

    @JsonProperty("order_no")
    private String orderNo;

    /**
     * The four times are separate Date fields that stay null when absent. Their setters store the
     * given object itself, so changing it afterwards changes what the getters return.
     */
    @JsonProperty("expire_time")
    private Date expireTime;

    @JsonProperty("create_time")
    private Date createTime;

    @JsonProperty("notify_time")
    private Date notifyTime;

    @JsonProperty("pay_time")
    private Date payTime;

    private int status;

    private String voucher;

    @JsonProperty("display_amount")
    private String displayAmount;

    @JsonProperty("display_settlement_amount")
    private String displaySettlementAmount;

    @JsonProperty("display_promotion_amount")
    private String displayPromotionAmount;

    /**
     * Both lists stay null when their keys are absent, so check them before iterating; an empty
     * JSON array gives an empty list instead.
     */
    @JsonProperty("goods_snapshot_list")
    private List<GoodsSnapshotVo> goodsSnapshotList;

    @JsonProperty("promotion_snapshot_list")
    private List<PromotionSnapshotVo> promotionSnapshotList;

    /**
     * Primitive, so a missing key reads as false.
     */
    private boolean deleted;

    /**
     * Jackson uses this no-argument constructor to create the object. The condition unboxes to
     * false, so the print never runs.
     */
    public OrderListItemVoV2() {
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

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setSettlementAmount(float settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public float getSettlementAmount() {
        return settlementAmount;
    }

    public void setPromotionAmount(float promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public float getPromotionAmount() {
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
     * Returns the same field as isDeleted below; both give one value.
     */
    public boolean getDeleted() {
        return deleted;
    }

    public List<GoodsSnapshotVo> getGoodsSnapshotList() {
        return goodsSnapshotList;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getGoodsSnapshotList.
     */
    public void setGoodsSnapshotList(List<GoodsSnapshotVo> goodsSnapshotList) {
        this.goodsSnapshotList = goodsSnapshotList;
    }

    public List<PromotionSnapshotVo> getPromotionSnapshotList() {
        return promotionSnapshotList;
    }

    public void setPromotionSnapshotList(List<PromotionSnapshotVo> promotionSnapshotList) {
        this.promotionSnapshotList = promotionSnapshotList;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
