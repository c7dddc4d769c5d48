/*
 * Pairs a page of CommentInfoBean items with a count. The two are set independently, so mCount
 * need not match the list size, and the list is null until set.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CommentInfoBeanList {
	int mCount;
	List<CommentInfoBean> mItems;
	public CommentInfoBeanList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public List<CommentInfoBean> getItems() {
		return mItems;
	}
	public void setItems(List<CommentInfoBean> mItems) {
		this.mItems = mItems;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int mCount) {
		this.mCount = mCount;
	}
}
