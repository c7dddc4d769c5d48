package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import java.io.Serializable;
import java.util.List;

/**
 * An order as lists show it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("type")
    private int type;

    @JsonProperty("status")
    private int status;

    @JsonProperty("shipfee")
    private double shipFee;

    @JsonProperty("remark")
    private String remark;

    @JsonProperty("create_time")
    private long createTime;

    @JsonProperty("total")
    private List<OrderAmountInfo> total;

    @JsonProperty("delivery")
    private DeliveryDetail delivery;

    @JsonProperty("shop_id")
    private String shopId;

    @JsonProperty("pickup_type")
    private int pickupType;

    @JsonProperty("self_take")
    private OrderSelfTakeInfo selfTake;

    @JsonProperty("pay")
    private PayInfo payInfo;

    @JsonProperty("goods_list")
    private List<OrderGoodsInfo> goodsList;

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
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

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<OrderAmountInfo> getTotal() {
        return total;
    }

    public DeliveryDetail getDelivery() {
        return delivery;
    }

    public String getShopId() {
        return shopId;
    }

    public int getPickupType() {
        return pickupType;
    }

    public OrderSelfTakeInfo getSelfTake() {
        return selfTake;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return goodsList;
    }
}
