package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One donation the person made to a foundation.
 */
public class FoundationItem implements Serializable {
	private String date = "";
	private String title = "";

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
}
