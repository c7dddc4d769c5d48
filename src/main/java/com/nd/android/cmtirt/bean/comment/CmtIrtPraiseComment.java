/*
 * Carries one praise entry that pairs an object_id with its irt_num, both held as strings. It
 * declares no table mapping of its own.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 点赞数据
 */
public class CmtIrtPraiseComment extends CmtIrtBaseType {

	private static final long serialVersionUID = -118118634607627112L;

	@JsonProperty("object_id")
	private String mObjectId;

	@JsonProperty("irt_num")
	private String mIrtNum;

	/**
	 * The guarded print never runs, so both fields start as null until Jackson or a setter fills
	 * them.
	 */
	public CmtIrtPraiseComment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String object_id) {
		this.mObjectId = object_id;
	}

	public String getIrtNum() {
		return mIrtNum;
	}

	public void setIrtNum(String irt_num) {
		this.mIrtNum = irt_num;
	}
	
}
