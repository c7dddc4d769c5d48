/*
 * Serializable JSON-bound record with eleven string fields. Each field starts as "", so its getter
 * returns an empty string rather than null unless a setter was given null. fastjson maps each JSON
 * key to a field through the @JSONField annotation on both its getter and its setter.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ActiveItem implements Serializable {
	private String date = "";
	private String title = "";
	/**
	 * count and amount are kept as text, so callers that need numbers must parse them; an absent
	 * key leaves "".
	 */
	private String count = "";
	private String amount = "";
	private String moneyamount = "";
	/**
	 * s1 to s6 map one-to-one to JSON keys of the same name.
	 */
	private String s1 = "";
	private String s2 = "";
	private String s3 = "";
	private String s4 = "";
	private String s5 = "";
	private String s6 = "";

	public ActiveItem() {
		// Boolean.FALSE unboxes to false, so this line never runs; it only refers to the Hack
		// class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The getter and the setter carry the same key, so writing and reading JSON both use "date";
	 * changing one without the other splits the key.
	 */
	@JSONField(name = "date")
	public String getDate() {
		return date;
	}

	@JSONField(name = "date")
	public void setDate(String date) {
		this.date = date;
	}

	@JSONField(name = "title")
	public String getTitle() {
		return title;
	}

	@JSONField(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSONField(name = "count")
	public String getCount() {
		return count;
	}

	@JSONField(name = "count")
	public void setCount(String count) {
		this.count = count;
	}

	@JSONField(name = "amount")
	public String getAmount() {
		return amount;
	}

	@JSONField(name = "amount")
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * The lowercase key "moneyamount" must match the JSON exactly.
	 */
	@JSONField(name = "moneyamount")
	public String getMoneyamount() {
		return moneyamount;
	}

	@JSONField(name = "moneyamount")
	public void setMoneyamount(String moneyamount) {
		this.moneyamount = moneyamount;
	}

	@JSONField(name = "s1")
	public String getS1() {
		return s1;
	}

	@JSONField(name = "s1")
	public void setS1(String s1) {
		this.s1 = s1;
	}

	@JSONField(name = "s2")
	public String getS2() {
		return s2;
	}

	@JSONField(name = "s2")
	public void setS2(String s2) {
		this.s2 = s2;
	}

	@JSONField(name = "s3")
	public String getS3() {
		return s3;
	}

	@JSONField(name = "s3")
	public void setS3(String s3) {
		this.s3 = s3;
	}

	@JSONField(name = "s4")
	public String getS4() {
		return s4;
	}

	@JSONField(name = "s4")
	public void setS4(String s4) {
		this.s4 = s4;
	}

	@JSONField(name = "s5")
	public String getS5() {
		return s5;
	}

	@JSONField(name = "s5")
	public void setS5(String s5) {
		this.s5 = s5;
	}

	@JSONField(name = "s6")
	public String getS6() {
		return s6;
	}

	@JSONField(name = "s6")
	public void setS6(String s6) {
		this.s6 = s6;
	}

}
