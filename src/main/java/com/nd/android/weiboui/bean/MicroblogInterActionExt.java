/*
 * A comment or reply interaction from the base CmtIrtInterAction, extended with a long timestamp,
 * the acting user and the related microblog post. copyFromSuper fills the inherited fields from a
 * plain interaction and leaves the three added fields alone, so those must be set separately; a
 * null argument changes nothing.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.sdp.imapp.fix.Hack;

public class MicroblogInterActionExt extends CmtIrtInterAction {

	private static final long serialVersionUID = 1L;

	private long mTimestamp;

	private MicroblogUser mUser;

	private MicroblogInfoExt mMicroblogInfoExt;

	public MicroblogInterActionExt() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getLTimestamp() {
		return mTimestamp;
	}

	public void setLTimestamp(long timestamp) {
		this.mTimestamp = timestamp;
	}

	public MicroblogUser getUser() {
		return mUser;
	}

	public void setUser(MicroblogUser user) {
		this.mUser = user;
	}

	public MicroblogInfoExt getMicroblogInfoExt() {
		return mMicroblogInfoExt;
	}

	public void setMicroblogInfoExt(MicroblogInfoExt microblogInfoExt) {
		this.mMicroblogInfoExt = microblogInfoExt;
	}

	/**
	 * Each inherited value is copied as a reference, so nested objects such as geo data stay
	 * shared with the source.
	 */
	public void copyFromSuper(CmtIrtInterAction info) {
		if (info != null) {
			setBizType(info.getBizType());
			setObjectType(info.getObjectType());
			setObjectId(info.getObjectId());
			setObjectUid(info.getObjectUid());
			setParentObjectType(info.getParentObjectType());
			setParentObjectId(info.getParentObjectId());
			setParentObjectUid(info.getParentObjectUid());
			setId(info.getId());
			setIrtId(info.getIrtId());
			setUid(info.getUid());
			setAtUid(info.getAtUid());
			setIrtType(info.getIrtType());
			setOpTime(info.getOpTime());
			setGeo(info.getGeo());
			setClientType(info.getClientType());
			setAddition(info.getAddition());
			setComment(info.getComment());
			setIrtNum(info.getIrtNum());
			setDisplayName(info.getDisplayName());

		}

	}
}
