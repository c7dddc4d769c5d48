/*
 * Holds a payment voucher whose charge arrives as a JSON string and is parsed into a
 * PayVoucherCharge when set.
 */
package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.Serializable;

public class PayVoucher implements Serializable {
		
	@JsonProperty("id")
	private String id;

	@JsonProperty("order_id")
	private String orderId;
	
	@JsonProperty("charge")	
	private String charge;
	
	/**
	 * JsonIgnore keeps Jackson from reading or writing chargeInfo directly; it is filled only
	 * through setCharge or setChargeInfo.
	 */
	@JsonIgnore
	private PayVoucherCharge chargeInfo;
	
	public PayVoucher() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCharge(String charge) {
		this.charge = charge;
		
		try {
			// Parsing runs on every setCharge call, including when Jackson sets the charge key, so
			// chargeInfo follows the latest parsable charge unless setChargeInfo is called
			// afterwards.
			chargeInfo = JsonUtils.json2pojo(charge, PayVoucherCharge.class);
		} catch (Exception e) {
			// an unparsable charge leaves chargeInfo unchanged
		}
	}
	
	public String getCharge() {
		return charge;
	}
	
	public PayVoucherCharge getChargeInfo() {
		return chargeInfo;
	}
	
	public void setChargeInfo(PayVoucherCharge chargeInfo) {
		this.chargeInfo = chargeInfo;
	}	
}
