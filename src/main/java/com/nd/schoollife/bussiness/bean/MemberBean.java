/*
 * Wraps one ForumSectionUserInfo so forum section members can be handled as beans; it is null
 * until set.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.sdp.imapp.fix.Hack;

public class MemberBean {
	private ForumSectionUserInfo mForumUser;

	public MemberBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ForumSectionUserInfo getForumUser() {
		return mForumUser;
	}

	public void setForumUser(ForumSectionUserInfo fUser) {
		mForumUser = fUser;
	}
}
