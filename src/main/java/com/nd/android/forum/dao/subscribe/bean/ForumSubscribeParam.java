/*
 * Wraps a single forum id for a request body, sent by Jackson under the JSON key forum_id.
 */
package com.nd.android.forum.dao.subscribe.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class ForumSubscribeParam extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	
	/**
	 * Stored as mSectionId but sent as forum_id, so the section id and the forum id are the same
	 * value here.
	 */
	@JsonProperty("forum_id")
	private String mSectionId;

	public ForumSubscribeParam() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JsonProperty("forum_id")
	public String getSectionId() {
		return mSectionId;
	}

	@JsonProperty("forum_id")
	public void setSectionId(String sectionId) {
		this.mSectionId = sectionId;
	}
}
