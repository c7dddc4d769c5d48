/*
 * Describes one order as it appears in FoShiOrderSummaryList's "items": ids, type, payment and
 * status codes, fees, times, amount lines, delivery or self-pickup data, payment record, goods
 * lines, privacy question and after-sale flag. Jackson maps each snake_case JSON key onto the
 * field named in its @JsonProperty, and the getters and setters read and replace those fields
 * without checks. Numeric fields are primitives, so a key missing from the JSON leaves 0, while
 * object, string and list fields stay null.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class FoShiOrderSummary implements Serializable {
    /**
     * Standard Java serialization compares this value on reading, so changing it makes previously
     * serialized instances fail to load.
     */
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("type")
    private int type;
    @JsonProperty("pay_type")
    private int payType;
    @JsonProperty("status")
    private int status;
    /**
     * Held as a double, so arithmetic on it is not exact (0.1 + 0.2 gives 0.30000000000000004),
     * and totals built from it need rounding before display.
     */
    @JsonProperty("shipfee")
    private double shipFee;
    @JsonProperty("remark")
    private String remark;
    /**
     * Raw numbers from "create_time" and "update_time"; no unit or time zone is applied here, and
     * 0 means the key was missing.
     */
    @JsonProperty("create_time")
    private long createTime;
    @JsonProperty("update_time")
    private long updateTime;
    /**
     * One OrderAmountInfo per amount entry of the order; null when the JSON has no "total" key.
     */
    @JsonProperty("total")
    private List<OrderAmountInfo> total;
    @JsonProperty("delivery")
    private DeliveryDetail delivery;
    @JsonProperty("shop_id")
    private String shopId;//订单所在店铺的商店id
    /**
     * The field comments pair value 1 (self pickup) with selfTake and value 0 with delivery;
     * nothing in this class checks that only the matching object is filled.
     */
    @JsonProperty("pickup_type")
    private int pickupType;//取货方式, 0:配送，1:自提
    @JsonProperty("self_take")
    private OrderSelfTakeInfo selfTake;//商家自提信息
    @JsonProperty("pay")
    private PayInfo payInfo;//下单支付信息 交易标识
    /**
     * Its getter and setter are named getFoShiGoodList and setFoShiGoodList rather than after the
     * field, while the JSON key stays "goods_list".
     */
    @JsonProperty("goods_list")
    private List<FoShiOrderGoodsInfo> mGoodList;
    /**
     * Goes with mSecretQuestion and mQuestionAnswer, which the field comments tie to a private
     * order (value 1); they are plain strings here and are not checked against this flag.
     */
    @JsonProperty("is_secret")
    private int mIsSecret;//是否隐私订单; 1:隐私; 0:非隐私，默认是0
    @JsonProperty("secret_question")
    private String mSecretQuestion;//隐私提问
    @JsonProperty("question_answer")
    private String mQuestionAnswer;//隐私答案
    @JsonProperty("after_sale_flag")
    private int afterSaleFlag;

    public FoShiOrderSummary() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<FoShiOrderGoodsInfo> getFoShiGoodList() {
        return mGoodList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getShipFee() {
        return shipFee;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<OrderAmountInfo> getTotal() {
        return total;
    }

    public void setTotal(List<OrderAmountInfo> total) {
        this.total = total;
    }

    public DeliveryDetail getDelivery() {
        return delivery;
    }

    public void setDelivery(DeliveryDetail delivery) {
        this.delivery = delivery;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getPickupType() {
        return pickupType;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public OrderSelfTakeInfo getSelfTake() {
        return selfTake;
    }

    public void setSelfTake(OrderSelfTakeInfo selfTake) {
        this.selfTake = selfTake;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public int getAfterSaleFlag() {
        return afterSaleFlag;
    }

    public void setAfterSaleFlag(int afterSaleFlag) {
        this.afterSaleFlag = afterSaleFlag;
    }

    public void setFoShiGoodList(List<FoShiOrderGoodsInfo> pGoodList) {
        mGoodList = pGoodList;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public int getIsSecret() {
        return mIsSecret;
    }

    public void setIsSecret(int pIsSecret) {
        mIsSecret = pIsSecret;
    }

    public String getSecretQuestion() {
        return mSecretQuestion;
    }

    public void setSecretQuestion(String pSecretQuestion) {
        mSecretQuestion = pSecretQuestion;
    }

    public String getQuestionAnswer() {
        return mQuestionAnswer;
    }

    public void setQuestionAnswer(String pQuestionAnswer) {
        mQuestionAnswer = pQuestionAnswer;
    }
}
