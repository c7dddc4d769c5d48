/*
 * Wraps a single CmtIrtComment so comments can be handled as forum beans; the comment stays null
 * until setComment is called.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.sdp.imapp.fix.Hack;

public class CommentInfoBean {
	private CmtIrtComment mComment;	// 微讨论评论

	public CommentInfoBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public CmtIrtComment getComment() {
		return mComment;
	}

	public void setComment(CmtIrtComment comment) {
		mComment = comment;
	}
}
