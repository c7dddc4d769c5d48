/*
 * One month's entry: the month as an int, defaulting to 0 when the key is absent, and the rank as
 * a string, defaulting to "".
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class JxItem {
	private int month;// 月份
	private String rank = "";// 排名

	public JxItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A month of 0 means the JSON gave no month.
	 */
	@JSONField(name = "month")
	public int getMonth() {
		return month;
	}

	@JSONField(name = "month")
	public void setMonth(int month) {
		this.month = month;
	}

	@JSONField(name = "rank")
	public String getRank() {
		return rank;
	}

	@JSONField(name = "rank")
	public void setRank(String rank) {
		this.rank = rank;
	}
}
