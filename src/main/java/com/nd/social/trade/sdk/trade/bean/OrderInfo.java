/*
 * Carries one order as exchanged with the trade service, mapped by Jackson from snake_case JSON
 * keys onto plain fields with getters and setters. It groups the child orders, the delivery and
 * payment details, plus the expiry time and the server time.
 */
package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderInfo implements Serializable {

	@JsonProperty("order_id")
	private String orderId;

	@JsonProperty("uid")
	private String uid;

	/**
	 * Has no JsonProperty, so it maps to the JSON key items by its field name.
	 */
	private List<ChildOrder> items;

	/**
	 * The int fields deliveryType, payType and status stay 0 when their keys are absent from the
	 * JSON.
	 */
	@JsonProperty("delivery_type")
	private int deliveryType;

	/**
	 * Nested delivery object; null when the key is missing.
	 */
	@JsonProperty("delivery")
	private DeliverInfo delivery;

	@JsonProperty("pay_type")
	private int payType;

	/**
	 * Holds a nested PayInfo, whose pay_type is a string even though this class reads its own
	 * pay_type as an int.
	 */
	@JsonProperty("pay")
	private PayInfo pay;

	@JsonProperty("remark")
	private String remark;

	@JsonProperty("status")
	private int status;

	@JsonProperty("expired_time")
	private Date expiredTime;

	@JsonProperty("server_time")
	private Date serverTime;

	/**
	 * Kept as the raw string from biz_flag; no value is checked here.
	 */
	@JsonProperty("biz_flag")
	private String bizFlag;

	public OrderInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<ChildOrder> getItems() {
		return items;
	}

	public void setItems(List<ChildOrder> items) {
		this.items = items;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public DeliverInfo getDelivery() {
		return delivery;
	}

	public void setDelivery(DeliverInfo delivery) {
		this.delivery = delivery;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public PayInfo getPay() {
		return pay;
	}

	public void setPay(PayInfo pay) {
		this.pay = pay;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(Date expiredTime) {
		this.expiredTime = expiredTime;
	}

	public Date getServerTime() { return serverTime; }

	public void setServerTime(Date serverTime) { this.serverTime = serverTime; }

	public String getBizFlag() { return bizFlag; }

	public void setBizFlag(String bizFlag) { this.bizFlag = bizFlag; }
}
