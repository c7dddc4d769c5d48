/*
 * Holds one page of posts. size and hasPost treat a null list as empty. getMinActive reports the
 * last post's activity time in milliseconds.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PostInfoBeanList {
	private List<PostInfoBean> mList;

	public PostInfoBeanList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<PostInfoBean> getList() {
		return mList;
	}

	public void setList(List<PostInfoBean> list) {
		mList = list;
	}

	/**
	 * Returns true when the list holds a post, false when it is empty or null.
	 */
	public boolean hasPost() {
		return (size() != 0);
	}

	public int size() {
		return (null == mList) ? 0 : mList.size();
	}

	/**
	 * Reads the last element, so the result is the minimum only if the list is ordered newest
	 * first. It returns 0 when the list is empty or when the last entry or its main post is null.
	 */
	public long getMinActive() {
		long active = 0;
		if (null != mList && !mList.isEmpty()) {
			PostInfoBean info = mList.get(mList.size() - 1);
			if (null != info) {
				ForumPostInfo post = info.getMainPost();
				if (null != post) {
					active = post.getActiveAt().getTime();
				}
			}
		}
		return active;
	}
}
