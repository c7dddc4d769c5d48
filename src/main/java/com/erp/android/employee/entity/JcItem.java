package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One reward or criticism entry of the person's history (the type tells which).
 */
public class JcItem {
	private String type = "";
	private String text = "";
	private String date = "";

	@JSONField(name = "type")
	public String getType() {
		return type;
	}

	@JSONField(name = "type")
	public void setType(String type) {
		this.type = type;
	}

	@JSONField(name = "text")
	public String getText() {
		return text;
	}

	@JSONField(name = "text")
	public void setText(String text) {
		this.text = text;
	}

	@JSONField(name = "date")
	public String getDate() {
		return date;
	}

	@JSONField(name = "date")
	public void setDate(String date) {
		this.date = date;
	}
}
