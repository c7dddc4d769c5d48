/*
 * Carries six values, four strings and two ints, that fastjson binds to the JSON keys SPCode,
 * DDate, SPName, SValue, LRank and NewRecord. Each key keeps the same capitalized spelling on both
 * getter and setter. Nothing is checked or converted.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class MyInfo {

	private String SPCode;
	private String DDate;
	private String SPName;
	private String SValue;
	private int LRank;
	/**
	 * This int shares its name with the NewRecord class in the same package, but it holds only a
	 * number, not a NewRecord object.
	 */
	private int NewRecord;
	/**
	 * No defaults are set here, so the four String fields stay null and both ints stay 0 until
	 * setters run; callers must null-check the String getters.
	 */
	public MyInfo() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@JSONField(name = "SPCode")
	public String getSPCode() {
		return SPCode;
	}

	@JSONField(name = "SPCode")
	public void setSPCode(String SPCode) {
		this.SPCode = SPCode;
	}

	@JSONField(name = "DDate")
	public String getDDate() {
		return DDate;
	}

	@JSONField(name = "DDate")
	public void setDDate(String DDate) {
		this.DDate = DDate;
	}

	@JSONField(name = "SPName")
	public String getSPName() {
		return SPName;
	}

	@JSONField(name = "SPName")
	public void setSPName(String SPName) {
		this.SPName = SPName;
	}

	@JSONField(name = "SValue")
	public String getSValue() {
		return SValue;
	}

	@JSONField(name = "SValue")
	public void setSValue(String SValue) {
		this.SValue = SValue;
	}

	@JSONField(name = "LRank")
	public int getLRank() {
		return LRank;
	}

	@JSONField(name = "LRank")
	public void setLRank(int LRank) {
		this.LRank = LRank;
	}

	@JSONField(name = "NewRecord")
	public int getNewRecord() {
		return NewRecord;
	}

	@JSONField(name = "NewRecord")
	public void setNewRecord(int newRecord) {
		NewRecord = newRecord;
	}

}
