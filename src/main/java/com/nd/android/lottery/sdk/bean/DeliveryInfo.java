/*
 * Serializable Jackson bean with the shipping details of a prize: address, express company,
 * tracking number and remark.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class DeliveryInfo implements Serializable{

	private static final long serialVersionUID = 2902689185828274320L;

	@JsonProperty("address_info")
	private AddressInfo addressInfo;
	@JsonProperty("express_comp")
	private String expressComp;
	@JsonProperty("express_num")
	private String expressNum;
	/**
	 * The JSON key "delivery_remark" fills expressRemark, read through getExpressRemark.
	 */
	@JsonProperty("delivery_remark")
	private String expressRemark;
	
	public DeliveryInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}
	public String getExpressComp() {
		return expressComp;
	}
	public void setExpressComp(String expressComp) {
		this.expressComp = expressComp;
	}
	public String getExpressNum() {
		return expressNum;
	}
	public void setExpressNum(String expressNum) {
		this.expressNum = expressNum;
	}
	public String getExpressRemark() {
		return expressRemark;
	}
	public void setExpressRemark(String expressRemark) {
		this.expressRemark = expressRemark;
	}
	
	
}
