/*
 * Carries five values keyed in JSON as SOldCode, LRdType, SOldValue, SOldYear and SOldName, with
 * getter and setter annotated alike so fastjson reads and writes one spelling. SOldYear is kept as
 * text, and LRdType is the only int.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class NewRecord {
	private String SOldCode;
	private int LRdType;
	private String SOldValue;
	private String SOldYear;
	private String SOldName;
	/**
	 * Nothing is initialized, so the four String fields start as null and LRdType as 0; an absent
	 * LRdType key therefore reads back the same as an explicit 0.
	 */
	public NewRecord() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@JSONField(name = "SOldCode")
	public String getSOldCode() {
		return SOldCode;
	}

	@JSONField(name = "SOldCode")
	public void setSOldCode(String SOldCode) {
		this.SOldCode = SOldCode;
	}

	@JSONField(name = "LRdType")
	public int getLRdType() {
		return LRdType;
	}

	@JSONField(name = "LRdType")
	public void setLRdType(int LRdType) {
		this.LRdType = LRdType;
	}

	@JSONField(name = "SOldValue")
	public String getSOldValue() {
		return SOldValue;
	}

	@JSONField(name = "SOldValue")
	public void setSOldValue(String SOldValue) {
		this.SOldValue = SOldValue;
	}

	@JSONField(name = "SOldYear")
	public String getSOldYear() {
		return SOldYear;
	}

	@JSONField(name = "SOldYear")
	public void setSOldYear(String SOldYear) {
		this.SOldYear = SOldYear;
	}

	@JSONField(name = "SOldName")
	public String getSOldName() {
		return SOldName;
	}

	@JSONField(name = "SOldName")
	public void setSOldName(String SOldName) {
		this.SOldName = SOldName;
	}

}
