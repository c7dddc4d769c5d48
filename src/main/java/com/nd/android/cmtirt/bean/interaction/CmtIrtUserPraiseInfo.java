/*
 * Pairs a user id with that user's irt_num value for one praise record.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 点赞信息
 */
public class CmtIrtUserPraiseInfo extends CmtIrtBaseType {

	private static final long serialVersionUID = -8705804108675620021L;

	/**
	 * A long, so ids above 2147483647 still fit. The column names match the JSON keys.
	 */
	@JsonProperty("uid")
	@DatabaseField(columnName = "uid")
	private long uid;

	/**
	 * Read as an int here, while CmtIrtPraiseComment reads the same irt_num key as a String.
	 */
	@JsonProperty("irt_num")
	@DatabaseField(columnName = "irt_num")
	private int irtNum;

	public CmtIrtUserPraiseInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getIrtNum() {
		return irtNum;
	}

	public void setIrtNum(int irtNum) {
		this.irtNum = irtNum;
	}

}
