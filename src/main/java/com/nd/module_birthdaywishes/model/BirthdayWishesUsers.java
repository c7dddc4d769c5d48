/*
 * Wraps a JSON response listing users to bless, together with a tip string, a vip flag and an
 * update time. It is not Parcelable.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesUsers {

	@JsonProperty("tip")
	private String tip;

	@JsonProperty("update_time")
	private Date update_time;//数据祝福时间//

	@JsonProperty("is_vip")
	private int is_vip;

	@JsonProperty("items")
	@JsonDeserialize(contentAs = BirthdayWishesUser.class)
	private List<BirthdayWishesUser> items;

    public BirthdayWishesUsers()
    {

    }

	public int getIs_vip() {
		return is_vip;
	}

	public List<BirthdayWishesUser> getItems() {
		return items;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Returns a copy, so a caller changing the returned Date cannot change this object's stored
	 * time.
	 */
	public Date getUpdate_time() {
		return update_time == null ? null : (Date) update_time.clone();
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public void setItems(List<BirthdayWishesUser> items) {
		this.items = items;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * Stores a copy of the given Date, so later changes to the caller's Date do not leak in. A
	 * null clears the field.
	 */
	public void setUpdate_time(Date update_time) {
		if(update_time == null){
			this.update_time = null;
		}
		else{
			this.update_time = (Date) update_time.clone();
		}
	}
}
