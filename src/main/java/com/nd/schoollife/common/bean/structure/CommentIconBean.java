/*
 * Pairs two int values, a title and a resource id, which the constructor sets together and setters
 * can change later.
 */
package com.nd.schoollife.common.bean.structure;

import com.nd.sdp.imapp.fix.Hack;

public class CommentIconBean {
	private int title;
	private int resId;

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public CommentIconBean(int title, int resId) {
		super();
		this.title = title;
		this.resId = resId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
