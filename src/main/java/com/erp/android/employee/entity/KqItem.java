/*
 * One day of attendance, made of a date and thirteen fields keyed item0 to item12. item4, item8,
 * item10 and item12 are floats that default to 0.0. All the others are strings that default to "",
 * so absent keys give empty text or zero rather than null.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class KqItem {

	/**
	 * date stays text; nothing here parses or checks its format.
	 */
	private String date = "";// 日期
	private String item0 = "";// 星期
	private String item1 = "";// 上午签到
	private String item2 = "";// 下午签到
	private String item3 = "";// 临时外出
	/**
	 * Hours held as a float, so values such as 7.5 keep their fraction. Float carries about seven
	 * significant digits, which is enough for hour counts.
	 */
	private float item4;// 出勤工时
	private String item5 = "";// 加班
	private String item6 = "";// 迟到
	private String item7 = "";// 早退
	/**
	 * Float like item4; a duration missing from the JSON reads as 0.0, the same as no lateness.
	 */
	private float item8;// 迟到时长
	private String item9 = "";// 节假日迟到
	private float item10;// 节假日迟到时长
	private String item11 = "";// 节假日早走
	private float item12;// 节假日早走时长

	public KqItem() {
		// Boolean.FALSE unboxes to false, so this never runs; it only refers to the Hack class.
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

	@JSONField(name = "item0")
	public String getItem0() {
		return item0;
	}

	@JSONField(name = "item0")
	public void setItem0(String item0) {
		this.item0 = item0;
	}

	@JSONField(name = "item1")
	public String getItem1() {
		return item1;
	}

	@JSONField(name = "item1")
	public void setItem1(String item1) {
		this.item1 = item1;
	}

	@JSONField(name = "item2")
	public String getItem2() {
		return item2;
	}

	@JSONField(name = "item2")
	public void setItem2(String item2) {
		this.item2 = item2;
	}

	@JSONField(name = "item3")
	public String getItem3() {
		return item3;
	}

	@JSONField(name = "item3")
	public void setItem3(String item3) {
		this.item3 = item3;
	}

	/**
	 * Returns a primitive float; callers adding up several days get 0.0 for any day whose key was
	 * absent.
	 */
	@JSONField(name = "item4")
	public float getItem4() {
		return item4;
	}

	@JSONField(name = "item4")
	public void setItem4(float item4) {
		this.item4 = item4;
	}

	@JSONField(name = "item5")
	public String getItem5() {
		return item5;
	}

	@JSONField(name = "item5")
	public void setItem5(String item5) {
		this.item5 = item5;
	}

	@JSONField(name = "item6")
	public String getItem6() {
		return item6;
	}

	@JSONField(name = "item6")
	public void setItem6(String item6) {
		this.item6 = item6;
	}

	@JSONField(name = "item7")
	public String getItem7() {
		return item7;
	}

	@JSONField(name = "item7")
	public void setItem7(String item7) {
		this.item7 = item7;
	}

	@JSONField(name = "item8")
	public float getItem8() {
		return item8;
	}

	@JSONField(name = "item8")
	public void setItem8(float item8) {
		this.item8 = item8;
	}

	@JSONField(name = "item9")
	public String getItem9() {
		return item9;
	}

	@JSONField(name = "item9")
	public void setItem9(String item9) {
		this.item9 = item9;
	}

	/**
	 * item10 and item12 are float durations, while their neighbours item9 and item11 are strings,
	 * so callers must treat the two kinds differently.
	 */
	@JSONField(name = "item10")
	public float getItem10() {
		return item10;
	}

	@JSONField(name = "item10")
	public void setItem10(float item10) {
		this.item10 = item10;
	}

	@JSONField(name = "item11")
	public String getItem11() {
		return item11;
	}

	@JSONField(name = "item11")
	public void setItem11(String item11) {
		this.item11 = item11;
	}

	@JSONField(name = "item12")
	public float getItem12() {
		return item12;
	}

	@JSONField(name = "item12")
	public void setItem12(float item12) {
		this.item12 = item12;
	}
}
