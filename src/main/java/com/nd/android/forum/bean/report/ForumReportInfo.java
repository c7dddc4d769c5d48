/*
 * Holds one report record as Jackson reads it from JSON, with each private field bound to a
 * snake_case key through @JsonProperty and exposed by plain getters and setters. A report refers
 * to both a post and a thread through nested beans, and carries two dates and two integers whose
 * meanings are not defined here. Nothing is checked, so a missing key leaves the field at 0 or
 * null.
 */
package com.nd.android.forum.bean.report;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;

import java.util.Date;

public class ForumReportInfo extends ForumBaseType {

	/**
	 * Fixes the serialized version of this class; the same number in the other beans causes no
	 * clash because it is checked per class.
	 */
	private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("id")
	private long mId;

	@JsonProperty("post_info")
	private ForumPostInfo mPostInfo;

	@JsonProperty("thread_info")
	private ForumThreadInfo mThreadInfo;

	@JsonProperty("count")
	private int mCount;

	@JsonProperty("uid")
	private long mUid;

	@JsonProperty("report_time")
	private Date mReportTime;

	/**
	 * Stays null when deal_time is absent from the JSON.
	 */
	@JsonProperty("deal_time")
	private Date mDealTime;

	@JsonProperty("status")
	private int mStatus;

	/**
	 * Jackson needs this no-argument constructor to create the object before it fills the fields.
	 */
	public ForumReportInfo() {
    }

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public ForumPostInfo getPostInfo() {
		return mPostInfo;
	}

	public void setPostInfo(ForumPostInfo postInfo) {
		mPostInfo = postInfo;
	}

	public ForumThreadInfo getThreadInfo() {
		return mThreadInfo;
	}

	public void setThreadInfo(ForumThreadInfo threadInfo) {
		mThreadInfo = threadInfo;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		mUid = uid;
	}

	public Date getReportTime() {
		return mReportTime;
	}

	public void setReportTime(Date reportTime) {
		mReportTime = reportTime;
	}

	public Date getDealTime() {
		return mDealTime;
	}

	public void setDealTime(Date dealTime) {
		mDealTime = dealTime;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
}
