/*
 * Extends the comment-service comment with display and context data for a microblog comment. This
 * covers the author, prebuilt SpannableStrings for content and source, post parameters, an object
 * counter, an irt id, a timestamp and the microblog it belongs to. copyFromSuper fills the
 * inherited fields from a plain CmtIrtComment, so a base comment can be lifted into this type.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.sdp.imapp.fix.Hack;

public class MicroblogCommentExt extends CmtIrtComment {

	private static final long serialVersionUID = 1L;



	// user
	private MicroblogUser mUser;
	// contentSpanleString
	private SpannableString mContentSS;
	//来自。。。
	private SpannableString mSourceToSS;

	/**
	 * Plain holder set through setPostParam; this class never reads it.
	 */
	private PostParam mPostParam;

	/**
	 * 计数器
	 */
	@JsonProperty("oc")
	@DatabaseField(columnName = "comment_object_count", dataType = DataType.SERIALIZABLE)
	private CmtIrtObjectCounter mObjectCount;

	/**
	 * mIrtId and mTimestamp are only stored and returned by their accessors; this class never
	 * derives them.
	 */
	private long mIrtId;
	private long mTimestamp;

	/**
	 * Reference to the parent microblog, set through setMicroblogInfoExt; copyFromSuper leaves it
	 * untouched.
	 */
	private MicroblogInfoExt mMicroblogInfo;

	public MicroblogCommentExt() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long mIrtId) {
		this.mIrtId = mIrtId;
	}

	public MicroblogInfoExt getMicroblogInfoExt() {
		return mMicroblogInfo;
	}

	public void setMicroblogInfoExt(MicroblogInfoExt microblogInfo) {
		this.mMicroblogInfo = microblogInfo;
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
		mUser = user;
	}

	public SpannableString getContentSS() {
		return mContentSS;
	}

	public void setContentSS(SpannableString mContentSS) {
		this.mContentSS = mContentSS;
	}


	public SpannableString getSourceToSS() {
		return mSourceToSS;
	}

	public void setSourceToSS(SpannableString sourceToSS) {
		mSourceToSS = sourceToSS;
	}

	public PostParam getPostParam() {
		return mPostParam;
	}

	public void setPostParam(PostParam postParam) {
		this.mPostParam = postParam;
	}

    public CmtIrtObjectCounter getObjectCount() {
        return mObjectCount;
    }

    public void setObjectCount(CmtIrtObjectCounter objectCount) {
        this.mObjectCount = objectCount;
    }
	/**
	 * 从 CmtIrtComment 父类复制数据
	 * @param comment
	 */
	public void copyFromSuper(CmtIrtComment comment) {
		// A null argument leaves this object unchanged. Only the inherited fields listed below are
		// copied. mUser, the spannable strings, mPostParam, mObjectCount, mIrtId, mTimestamp and
		// mMicroblogInfo keep their current values, so callers must set them separately.
		if (comment != null) {
			this.setBizType(comment.getBizType());
			this.setObjectType(comment.getObjectType());
			this.setObjectId(comment.getObjectId());
			this.setObjectUid(comment.getObjectUid());
			this.setParentObjectType(comment.getParentObjectType());
			this.setParentObjectId(comment.getParentObjectId());
			this.setParentObjectUid(comment.getParentObjectUid());
			this.setId(comment.getId());
			this.setCmtId(comment.getCmtId());
			this.setUid(comment.getUid());
			this.setOpTime(comment.getOpTime());
			this.setContent(comment.getContent());
			this.setClientType(comment.getClientType());
			this.setGeo(comment.getGeo());
			this.setAddition(comment.getAddition());
			this.setDisplayName(comment.getDisplayName());
			this.setScopeId(comment.getScopeId());
			this.setScopeType(comment.getScopeType());
		}
	}
}
