package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments ready for display, with the total count.
 */
public class MicroblogCommentExtList implements Serializable {

	private List<MicroblogCommentExt> items;
	private int count;

	public List<MicroblogCommentExt> getItems() {
		return items;
	}

	public void setItems(List<MicroblogCommentExt> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
