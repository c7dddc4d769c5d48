/*
 * Carries a delivery address id and the goods to ship, under the JSON keys address_id and goods,
 * as input for working out a shipping charge.
 */
package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 物流金额计算用实体
 */
public class ExpressCalculationBean implements Serializable{
	
	private static final long serialVersionUID = 2705873108318764877L;
	
	public ExpressCalculationBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JsonProperty("address_id")
	private String addressId;
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	
	/**
	 * goods stays null until setGoods is called; the constructor creates no list.
	 */
	@JsonProperty("goods")
	private List<ExpressGoodBean> goods;

	public List<ExpressGoodBean> getGoods() {
		return goods;
	}
	public void setGoods(List<ExpressGoodBean> goods) {
		this.goods = goods;
	}

}
