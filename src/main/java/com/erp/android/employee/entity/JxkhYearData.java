/*
 * One year of JxItem entries. The list field jxList is read from and written to the JSON key
 * "items", and the year is an int that defaults to 0.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class JxkhYearData {
	private ArrayList<JxItem> jxList;
	private int year;

	public JxkhYearData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The key "items" differs from the field name, so only this annotation links them; the list is
	 * null when the key is absent.
	 */
	@JSONField(name = "items")
	public ArrayList<JxItem> getJxList() {
		return jxList;
	}

	@JSONField(name = "items")
	public void setJxList(ArrayList<JxItem> jxList) {
		this.jxList = jxList;
	}

	@JSONField(name = "year")
	public int getYear() {
		return year;
	}

	@JSONField(name = "year")
	public void setYear(int year) {
		this.year = year;
	}
}
