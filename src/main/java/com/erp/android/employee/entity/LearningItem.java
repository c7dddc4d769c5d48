package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One course of the company's own training that the person took.
 */
public class LearningItem implements Serializable {
	private String date = "";
	private String name = "";

	@JSONField(name = "date")
	public String getDate() {
		return date;
	}

	@JSONField(name = "date")
	public void setDate(String date) {
		this.date = date;
	}

	@JSONField(name = "name")
	public String getName() {
		return name;
	}

	@JSONField(name = "name")
	public void setName(String name) {
		this.name = name;
	}
}
