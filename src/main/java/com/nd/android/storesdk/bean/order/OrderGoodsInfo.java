/*
 * Represents one goods line of an order: product and SKU ids, name, description, thumbnail,
 * quantity, price entries, rebate and VIP discount values, gift message and receiver, spec
 * attributes, plus comment and after-sale markers. Jackson fills each field from the snake_case
 * key in its @JsonProperty, and the accessors read and replace the fields with no validation.
 * Primitive fields default to 0 when their key is missing, while strings and the price list stay
 * null.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("goods_id")
    private String goodsId;
    @JsonProperty("goods_name")
    private String goodsName;
    /**
     * The JSON key is spelled "goods_descript" while the Java name is goodsDescription; the field
     * can be renamed freely as long as the annotation keeps this key.
     */
    @JsonProperty("goods_descript")
    private String goodsDescription;//商品描述
    @JsonProperty("thumbnail")
    private String thumbnail;//缩略图
    @JsonProperty("quantity")
    private int quantity;//订购数量
    @JsonProperty("sku_id")
    private String skuId;
    /**
     * A list rather than one number, holding one OrderPriceInfo per price entry of this line.
     */
    @JsonProperty("price")
    private List<OrderPriceInfo> price;
    /**
     * rebateType only names the kind of rebate and rebateAmount holds its quantity, so neither
     * means much alone: FEN_BI with 5.0 and VIP_DISCOUNT with 5.0 are different rebates.
     */
    @JsonProperty("rebate_type")
    private String rebateType;//回馈类型, FEN_BI:粉笔; VIP_DISCOUNT:vip折扣
    @JsonProperty("rebate_amount")
    private double rebateAmount;//回馈数量
    @JsonProperty("vip_discount")
    private double vipDiscount;//实时计算的vip订单优惠
    @JsonProperty("gift_remark")
    private String giftRemark;//礼物赠言
    @JsonProperty("gift_receiver")
    private String giftReceiver;//礼物接收人昵称
    @JsonProperty("goods_attribute")
    private String goodsAttribute;//商品规格属性
    /**
     * Read from the key "commen_flag", spelled that way in the JSON; the annotation must keep this
     * spelling for the value to arrive.
     */
    @JsonProperty("commen_flag")
    private int commentFlag;//商品评价标识; 0:未出评价单 1：已出评价单
    /**
     * afterSaleFlag is an int code and afterSaleId the matching id; nothing here ties them
     * together, so the flag can be set while the id is still null.
     */
    @JsonProperty("after_sale_flag")
    private int afterSaleFlag; // 售后标志
    @JsonProperty("after_sale_id")
    private String afterSaleId; // 售后id

    public OrderGoodsInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<OrderPriceInfo> getPrice() {
        return price;
    }

    public void setPrice(List<OrderPriceInfo> price) {
        this.price = price;
    }

    public String getRebateType() {
        return rebateType;
    }

    public void setRebateType(String rebateType) {
        this.rebateType = rebateType;
    }

    public double getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(double rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public double getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(double vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public String getGiftRemark() {
        return giftRemark;
    }

    public void setGiftRemark(String giftRemark) {
        this.giftRemark = giftRemark;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getAfterSaleFlag() {
        return afterSaleFlag;
    }

    public void setAfterSaleFlag(int afterSaleFlag) {
        this.afterSaleFlag = afterSaleFlag;
    }

    public String getAfterSaleId() {
        return afterSaleId;
    }

    public void setAfterSaleId(String afterSaleId) {
        this.afterSaleId = afterSaleId;
    }
}
