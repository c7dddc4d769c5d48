/*
 * Describes the payment part of an order as Jackson reads it from snake_case JSON: who pays, how,
 * the amounts involved and who receives the money. It is the type of OrderInfo.pay.
 */
package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PayInfo implements Serializable {
	
	@JsonProperty("uid")
	private String uid;

	/**
	 * A string here, while OrderInfo reads its own pay_type as an int.
	 */
	@JsonProperty("pay_type")
	private String payType;

	@JsonProperty("pay_channel")
	private String payChannel;

	/**
	 * paySource defaults to 0 when absent, as does autoTransfer.
	 */
	@JsonProperty("pay_source")
	private int paySource;

	/**
	 * goods_amount is held as a long, whereas shipfee and amount below are doubles; the three do
	 * not share a type.
	 */
	@JsonProperty("goods_amount")
	private long goodsAmount;

	/**
	 * The JSON key is shipfee, one word, unlike the other snake_case keys.
	 */
	@JsonProperty("shipfee")
	private double shipFee;

	/**
	 * amount is not computed from goods_amount and shipfee here; each is set separately.
	 */
	@JsonProperty("amount")
	private double amount;

	/**付款IP*/
	@JsonProperty("ip")
	private String payIp;

	/** 自动转账，0为否，1为是*/
	@JsonProperty("auto_transfer")
    private int autoTransfer;

	/** 收款人*/
	@JsonProperty("payee")
	private String payee;

	/** 收款人类型*/
	@JsonProperty("payee_type")
	private String payeeType;

	public PayInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public int getPaySource() {
		return paySource;
	}

	public void setPaySource(int paySource) {
		this.paySource = paySource;
	}

	public long getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(long goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public double getShipFee() {
		return shipFee;
	}

	public void setShipFee(double shipFee) {
		this.shipFee = shipFee;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getPayIp() {
		return payIp;
	}

	public void setPayIp(String payIp) {
		this.payIp = payIp;
	}

	public int getAutoTransfer() {
		return autoTransfer;
	}

	public void setAutoTransfer(int autoTransfer) {
		this.autoTransfer = autoTransfer;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}	

	public String getPayeeType() {
		return payeeType;
	}

	public void setPayeeType(String payeeType) {
		this.payeeType = payeeType;
	}	
}
