package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One job held before the company: when, where and as what.
 */
public class WorkItem {
	private String date = "";
	private String company = "";
	private String post = "";

	@JSONField(name = "date")
	public String getDate() {
		return date;
	}

	@JSONField(name = "date")
	public void setDate(String date) {
		this.date = date;
	}

	@JSONField(name = "company")
	public String getCompany() {
		return company;
	}

	@JSONField(name = "company")
	public void setCompany(String company) {
		this.company = company;
	}

	@JSONField(name = "post")
	public String getPost() {
		return post;
	}

	@JSONField(name = "post")
	public void setPost(String post) {
		this.post = post;
	}
}
