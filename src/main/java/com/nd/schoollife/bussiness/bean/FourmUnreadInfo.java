/*
 * Holds six unread counters for the forum: mentions in comments, objects and threads, plus
 * comments, praises and replies addressed to the user. getAllCount sums them into a single total.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.sdp.imapp.fix.Hack;

public class FourmUnreadInfo {
	private int mAtMeComment;// 评论@me
	private int mAtMeObject;// @某个人
	private int mAtMeThread;// @me

	private int mCommentMe;// comment me
	private int mPraiseMe;// 赞我的
	private int mThreadMe;// 回复我的

	public FourmUnreadInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getAtMeComment() {
		return mAtMeComment;
	}

	public void setAtMeComment(int atMeComment) {
		mAtMeComment = atMeComment;
	}

	public int getAtMeObject() {
		return mAtMeObject;
	}

	public void setAtMeObject(int atMeObject) {
		mAtMeObject = atMeObject;
	}

	public int getAtMeThread() {
		return mAtMeThread;
	}
	
	/**
	 * The six ints are simply added, e.g. 1+0+2+3+0+4 gives 10; each counter is 0 until set.
	 */
	public int getAllCount() {
		return mAtMeComment + mAtMeObject + mAtMeThread +mCommentMe + mPraiseMe + mThreadMe;
	}

	public void setAtMeThread(int atMeThread) {
		mAtMeThread = atMeThread;
	}

	public int getCommentMe() {
		return mCommentMe;
	}

	public void setCommentMe(int commentMe) {
		mCommentMe = commentMe;
	}

	public int getPraiseMe() {
		return mPraiseMe;
	}

	public void setPraiseMe(int praiseMe) {
		mPraiseMe = praiseMe;
	}

	public int getThreadMe() {
		return mThreadMe;
	}

	public void setThreadMe(int threadMe) {
		mThreadMe = threadMe;
	}

}
