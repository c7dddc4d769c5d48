/*
 * Builds the request body for placing an order: the items to buy, payment channel and source,
 * address, amounts, buyer remark, cart flag, shop, pickup and delivery modes, coupon deduction and
 * an optional self-pickup contact, which Jackson serializes through the field annotations. Callers
 * fill it with setters; setIp and setIsFromCart filter their input, while the other setters store
 * values as given. Unset boxed amounts stay null, and unset ints stay 0 except paySource.
 */
package com.nd.android.storesdk.bean.order;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class OrderPostParam implements Serializable {
    /**
     * Values for pickupType: 0 ships by courier and 1 is self pickup, the case that the self_take
     * contact from setSelfTakeParam describes.
     */
    public static final int TYPE_PICK_UP_EXPRESS = 0;
    public static final int TYPE_PICK_UP_SELF = 1;
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<OrderPostBean> items;

    @JsonProperty("pay_channel")
    private String payChannel;

    /**
     * There is no getter or setter for this field, so within this class it stays 2 unless
     * deserialized JSON supplies another value.
     */
    @JsonProperty("pay_source")
    private int paySource = 2; //支付来源 ,	0粉笔、1微信、2阿里ANDROID、3阿里IOS 4中国银联

    @JsonProperty("address_id")
    private String addressId;

    /**
     * Boxed Double, so each amount stays null until its setter is called, unlike the int fields,
     * which default to 0.
     */
    @JsonProperty("shipfee")
    private Double shipfee;

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("goods_amount")
    private Double goodsAmount;

    /**
     * Starts as the loopback address and changes only when a value passes setIp's checks.
     */
    @JsonProperty("ip")
    private String ip = "127.0.0.1";

    @JsonProperty("remark")
    private String remark;    //买家留言

    @JsonProperty("from_cart")
    private int fromCart;   //是否从购物车下单 0:不是 1:是 默认为0

    @JsonProperty("shop_id")
    private int shopId;

    @JsonProperty("pickup_type")
    private int pickupType;//取货方式, 0:快递  1:自提

    @JsonProperty("delivery_type")
    private int deliveryType;//配送方式, 0:同城  1:外阜

    @JsonProperty("ticket_deduction")
    private int ticketDeduction ;//	0 否	是否使用购物券抵扣，取值0和1,0:否 1:是

    /**
     * Null until setSelfTakeParam is called.
     */
    @JsonProperty("self_take")
    private SelfTakeParam selfTake;

    public OrderPostParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static class SelfTakeParam implements Serializable {
        private static final long serialVersionUID = -215452964666584689L;

        public SelfTakeParam(String stId, String userName, String phoneNo) {
            this.stId = stId;
            this.userName = userName;
            this.phoneNo = phoneNo;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @JsonProperty("st_id")
        private String stId;
        @JsonProperty("user_name")
        private String userName;
        @JsonProperty("phone_no")
        private String phoneNo;

    }

    public List<OrderPostBean> getItems() {
        return items;
    }

    public void setItems(List<OrderPostBean> items) {
        this.items = items;
    }


    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public Double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(Double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public Double getShipfee() {
        return shipfee;
    }

    public void setShipfee(Double shipfee) {
        this.shipfee = shipfee;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            this.ip = ip;
        }
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public int getFromCart() {
        return fromCart;
    }

    /**
     * Only a true argument changes fromCart, setting it to 1; false leaves the current value, so
     * after setIsFromCart(true) a call with false still leaves 1, and setFromCart(0) is the way
     * back to 0.
     */
    public void setIsFromCart(boolean isFromCart) {
        if (isFromCart) {
            this.fromCart = 1;
        }
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getPickupType() {
        return pickupType;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Each call replaces any earlier contact with a new SelfTakeParam; the three strings are
     * stored without checks.
     */
    public void setSelfTakeParam(String stId, String userName, String phoneNo) {
        this.selfTake = new SelfTakeParam(stId, userName, phoneNo);
    }

    public void setFromCart(int fromCart) {
        this.fromCart = fromCart;
    }

    /**
     * Returns the package-private nested type, so code outside this package can hold the object
     * but cannot name its type.
     */
    public SelfTakeParam getSelfTakeParam() {
        return selfTake;
    }

    public int getTicketDeduction() {
        return ticketDeduction;
    }

    public void setTicketDeduction(int ticketDeduction) {
        this.ticketDeduction = ticketDeduction;
    }
}
