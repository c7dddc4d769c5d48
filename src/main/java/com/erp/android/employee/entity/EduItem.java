/*
 * One education record made of four strings: date, school, profession and background. Each is read
 * from a JSON key equal to its field name and defaults to "", so absent keys come back as empty
 * text.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EduItem {
	/**
	 * date is plain text and is not parsed into a date type here.
	 */
	private String date = "";// 时间
	private String graduationSchool = "";// 毕业学校
	private String profession = "";// 专业
	private String eduBackground = "";// 教育背景

	public EduItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "date")
	public String getDate() {
		return date;
	}

	@JSONField(name = "date")
	public void setDate(String date) {
		this.date = date;
	}

	@JSONField(name = "graduationSchool")
	public String getGraduationSchool() {
		return graduationSchool;
	}

	@JSONField(name = "graduationSchool")
	public void setGraduationSchool(String graduationSchool) {
		this.graduationSchool = graduationSchool;
	}

	@JSONField(name = "profession")
	public String getProfession() {
		return profession;
	}

	@JSONField(name = "profession")
	public void setProfession(String profession) {
		this.profession = profession;
	}

	@JSONField(name = "eduBackground")
	public String getEduBackground() {
		return eduBackground;
	}

	@JSONField(name = "eduBackground")
	public void setEduBackground(String eduBackground) {
		this.eduBackground = eduBackground;
	}
}
