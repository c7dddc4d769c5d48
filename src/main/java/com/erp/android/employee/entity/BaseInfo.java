/*
 * Holds four employee sections read from the capitalised JSON keys RsInfo, LoveInfo, RelationInfo
 * and PersonBaseInfo. Each getter builds an empty section on first use when none was set, so
 * callers can chain getters without null checks. Passing null to a setter only lasts until the
 * next get, which creates a fresh section.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class BaseInfo {
	private RsInfo rsInfo;

	public BaseInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The JSON key is capitalised "RsInfo" while the field is lowercase; the annotation is what
	 * links them.
	 */
	@JSONField(name = "RsInfo")
	public RsInfo getRsInfo() {
		// Lazy creation means the first call to getRsInfo on a freshly parsed object without this
		// key returns a new empty RsInfo, not null.
		if (rsInfo == null) {
			rsInfo = new RsInfo();
		}
		return rsInfo;
	}

	@JSONField(name = "RsInfo")
	public void setRsInfo(RsInfo rsInfo) {
		this.rsInfo = rsInfo;
	}

	// 家庭关系信息
	private LoveInfo loveInfo;

	@JSONField(name = "LoveInfo")
	public LoveInfo getLoveInfo() {
		if (loveInfo == null) {
			loveInfo = new LoveInfo();
		}
		return loveInfo;
	}

	@JSONField(name = "LoveInfo")
	public void setLoveInfo(LoveInfo loveInfo) {
		this.loveInfo = loveInfo;
	}
	// 员工社会关系信息
	private RelationInfo relationInfo;

	@JSONField(name = "RelationInfo")
	public RelationInfo getRelationInfo() {
		if (relationInfo == null) {
			relationInfo = new RelationInfo();
		}
		return relationInfo;
	}

	@JSONField(name = "RelationInfo")
	public void setRelationInfo(RelationInfo relationInfo) {
		this.relationInfo = relationInfo;
	}
	// 员工基本信息
	private PersonBaseInfo personBaseInfo;

	@JSONField(name = "PersonBaseInfo")
	public PersonBaseInfo getPersonBaseInfo() {
		if (personBaseInfo == null) {
			personBaseInfo = new PersonBaseInfo();
		}
		return personBaseInfo;
	}

	@JSONField(name = "PersonBaseInfo")
	public void setPersonBaseInfo(PersonBaseInfo personBaseInfo) {
		this.personBaseInfo = personBaseInfo;
	}
}
