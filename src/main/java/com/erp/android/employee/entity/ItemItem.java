/*
 * JSON-bound record with a date, a title and six item fields. item0 to item2 are int and default
 * to 0, so a missing key reads the same as an explicit 0. item3 to item5 are strings defaulting to
 * "".
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class ItemItem {

	private String date = "";// 时间
	private String title = "";// 标题
	/**
	 * Primitive int, so a null or absent value cannot be represented and shows as 0.
	 */
	private int item0;// 菜
	private int item1;// 肉
	private int item2;// 蛋
	/**
	 * Unlike item0 to item2, this and the next two fields are text, so callers must parse them for
	 * arithmetic.
	 */
	private String item3 = "";// 第14个null
	private String item4 = "";// 贷款
	private String item5 = "";// 房补

	public ItemItem() {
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

	@JSONField(name = "title")
	public String getTitle() {
		return title;
	}

	@JSONField(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The int getters return primitives, so callers summing them get 0 for any key the JSON left
	 * out.
	 */
	@JSONField(name = "item0")
	public int getItem0() {
		return item0;
	}

	@JSONField(name = "item0")
	public void setItem0(int item0) {
		this.item0 = item0;
	}

	@JSONField(name = "item1")
	public int getItem1() {
		return item1;
	}

	@JSONField(name = "item1")
	public void setItem1(int item1) {
		this.item1 = item1;
	}

	@JSONField(name = "item2")
	public int getItem2() {
		return item2;
	}

	@JSONField(name = "item2")
	public void setItem2(int item2) {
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

	@JSONField(name = "item4")
	public String getItem4() {
		return item4;
	}

	@JSONField(name = "item4")
	public void setItem4(String item4) {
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
}
