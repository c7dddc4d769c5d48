/*
 * Carries one order line, made of a goods id, SKU id and quantity, plus optional gift receiver,
 * gift remark and addition text, under snake_case JSON keys. Both constructors set the line
 * fields. Only the second sets the gift fields, and addition is filled only through its setter.
 */
package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 创建订单提交用数据bean
 */
public class OrderPostBean implements Serializable {

	private static final long serialVersionUID = -215452964666584689L;
	
	
	/**
	 * Leaves giftReceiver, giftRemark and addition null.
	 */
	public OrderPostBean(String goodsId, int skuId, int quantity) {
		this.goodsId = goodsId;
		this.skuId = skuId;
		this.quantity = quantity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Also fills both gift fields, while addition still stays null.
	 */
	public OrderPostBean(String goodsId, int skuId, int quantity, String giftReceiver, String giftRemark) {
		super();
		this.goodsId = goodsId;
		this.skuId = skuId;
		this.quantity = quantity;
		this.giftReceiver = giftReceiver;
		this.giftRemark = giftRemark;
	}

	@JsonProperty("goods_id")
	private String goodsId;
	
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
	/**
	 * quantity and skuId are ints with no range check, so 0 or negative values pass through
	 * unchanged.
	 */
	@JsonProperty("quantity")
	private int quantity;
	
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	@JsonProperty("sku_id")
	private int skuId;
	public int getSkuId() {
		return skuId;
	}
	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}
	
	@JsonProperty("gift_receiver")
	private String giftReceiver;
	public String getGiftReceiver() {
		return giftReceiver;
	}
	public void setGiftReceiver(String giftReceiver) {
		this.giftReceiver = giftReceiver;
	}
	
	@JsonProperty("gift_remark")
	private String giftRemark;
	public String getGiftRemark() {
		return giftRemark;
	}
	public void setGiftRemark(String giftRemark) {
		this.giftRemark = giftRemark;
	}
	
	@JsonProperty("addition")
	private String addition;
	public String getAddition() {
		return addition;
	}
	public void setAddition(String addition) {
		this.addition = addition;
	}
}
