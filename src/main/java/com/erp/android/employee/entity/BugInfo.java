/*
 * Five metric values, each read from a JSON key of the same name and kept as a string that
 * defaults to "". Callers that chart or compare them must parse the text.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class BugInfo implements Serializable {
	private String sct = "";// 活动参与数量，排行相关
	private String rct = "";// 红包参与数量，余额相关
	private String bIndex = "";// 积分消耗指数相关
	private String jIndex = "";// 积分获取指数相关，进步相关
	private String score = "";// 综合得分,最底下图用的数据

	public BugInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "sct")
	public String getSct() {
		return sct;
	}

	@JSONField(name = "sct")
	public void setSct(String sct) {
		this.sct = sct;
	}

	@JSONField(name = "rct")
	public String getRct() {
		return rct;
	}

	@JSONField(name = "rct")
	public void setRct(String rct) {
		this.rct = rct;
	}

	/**
	 * The accessor names put a lowercase letter after get, as in getbIndex; the annotation fixes
	 * the key to "bIndex" however the name would otherwise be read as a property.
	 */
	@JSONField(name = "bIndex")
	public String getbIndex() {
		return bIndex;
	}

	@JSONField(name = "bIndex")
	public void setbIndex(String bIndex) {
		this.bIndex = bIndex;
	}

	/**
	 * Same as bIndex: the annotation fixes the key to "jIndex".
	 */
	@JSONField(name = "jIndex")
	public String getjIndex() {
		return jIndex;
	}

	@JSONField(name = "jIndex")
	public void setjIndex(String jIndex) {
		this.jIndex = jIndex;
	}

	/**
	 * Kept as a string like the other metrics, so an absent key yields "" rather than 0.
	 */
	@JSONField(name = "score")
	public String getScore() {
		return score;
	}

	@JSONField(name = "score")
	public void setScore(String score) {
		this.score = score;
	}
}
