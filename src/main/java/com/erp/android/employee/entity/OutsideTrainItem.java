/*
 * Describes one entry as eight string fields that fastjson maps to JSON keys of the same names
 * through paired @JSONField annotations. bdate, edate and stime stay plain strings, so any parsing
 * or ordering by them happens outside this class. Instances start with every field empty.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Serializable lets an instance be passed through Java serialization, such as an Android Intent
 * extra via putExtra(String, Serializable); all eight fields are Strings, which are themselves
 * serializable.
 */
public class OutsideTrainItem implements Serializable {
	private String bdate;
	private String edate;
	private String stime;
	private String sContent;
	private String sSubject;
	private String sWay;
	private String state;
	private String grade;

	/**
	 * Empty-string defaults keep the getters non-null for keys missing from the JSON; a setter
	 * called with null still stores null.
	 */
	public OutsideTrainItem() {
		super();
		bdate = "";
		edate = "";
		stime = "";
		sContent = "";
		sSubject = "";
		sWay = "";
		state = "";
		grade = "";
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "bdate")
	public String getBdate() {
		return bdate;
	}

	@JSONField(name = "bdate")
	public void setBdate(String bdate) {
		this.bdate = bdate;
	}

	@JSONField(name = "edate")
	public String getEdate() {
		return edate;
	}

	@JSONField(name = "edate")
	public void setEdate(String edate) {
		this.edate = edate;
	}

	@JSONField(name = "stime")
	public String getStime() {
		return stime;
	}

	@JSONField(name = "stime")
	public void setStime(String stime) {
		this.stime = stime;
	}

	@JSONField(name = "sContent")
	public String getsContent() {
		return sContent;
	}

	@JSONField(name = "sContent")
	public void setsContent(String sContent) {
		this.sContent = sContent;
	}

	@JSONField(name = "sSubject")
	public String getsSubject() {
		return sSubject;
	}

	@JSONField(name = "sSubject")
	public void setsSubject(String sSubject) {
		this.sSubject = sSubject;
	}

	@JSONField(name = "sWay")
	public String getsWay() {
		return sWay;
	}

	@JSONField(name = "sWay")
	public void setsWay(String sWay) {
		this.sWay = sWay;
	}

	@JSONField(name = "state")
	public String getState() {
		return state;
	}

	@JSONField(name = "state")
	public void setState(String state) {
		this.state = state;
	}

	@JSONField(name = "grade")
	public String getGrade() {
		return grade;
	}

	@JSONField(name = "grade")
	public void setGrade(String grade) {
		this.grade = grade;
	}

}
