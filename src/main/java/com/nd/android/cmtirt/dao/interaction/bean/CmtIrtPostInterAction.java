/*
 * Holds the JSON body that the interaction DAO posts to create an interaction, with each field
 * mapped to its snake_case key by Jackson annotations. Defaults are set in the field declarations,
 * so a freshly built instance already sends client_type "Android" and irt_num 1, while other
 * fields stay null or zero until set. Reward and CmtIrtComment objects nest inside it as
 * sub-objects under "reward" and "comment".
 */
package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

public class CmtIrtPostInterAction extends CmtIrtBizType{
	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("irt_type")
	private String mIrtType;
	/**
	 * Overwritten only through setClientType; there is no getter.
	 */
	@JsonProperty("client_type")
	private String mClientType = "Android";
	@JsonProperty("irt_num")
	private int irtNum = 1;// 调用次数 默认是1
	@JsonProperty("reward")
	private Reward mReward;
	/**
	 * A primitive, so level is serialized as 0 when never set.
	 */
	@JsonProperty("level")
	private int level;
	@JsonProperty("forum_category")
	private String mForumCategory;
	@JsonProperty("addition")
	private String mAddition;
	@JsonProperty("scope_type")
	private String mScopeType;
	@JsonProperty("scope_id")
	private String mScopeId;
	@JsonProperty("obj_ref_id")
	private String objRefId;
	@JsonProperty("comment")
	private CmtIrtComment comment;

	public CmtIrtPostInterAction(){
		super();
	}
	
	@JsonProperty("forum_category")
	public String getForumCategory() {
		return mForumCategory;
	}
	@JsonProperty("forum_category")
	public void setForumCategory(String forumCategory) {
		this.mForumCategory = forumCategory;
	}
	/**
	 * irt_type, client_type and addition have setters but no getters; their values reach the JSON
	 * through the annotated fields.
	 */
	@JsonProperty("client_type")
	public void setClientType(String clientType) {
		this.mClientType = clientType;
	}
	@JsonProperty("irt_type")
	public void setIrtType(String irtType) {
		this.mIrtType = irtType;
	}
	@JsonProperty("addition")
	public void setAddition(String add) {
		this.mAddition = add;
	}
	@JsonProperty("scope_type")
	public String getScopeType() {
		return mScopeType;
	}

	@JsonProperty("scope_type")
	public void setScopeType(String scopeType) {
		this.mScopeType = scopeType;
	}

	@JsonProperty("scope_id")
	public String getScopeId() {
		return mScopeId;
	}

	@JsonProperty("scope_id")
	public void setScopeId(String scopeId) {
		this.mScopeId = scopeId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public String getObjRefId() {
		return objRefId;
	}

	public void setObjRefId(String objRefId) {
		this.objRefId = objRefId;
	}

	public CmtIrtComment getComment() {
		return comment;
	}

	public void setComment(CmtIrtComment comment) {
		this.comment = comment;
	}

	public int getIrtNum() {
		return irtNum;
	}

	public void setIrtNum(int irtNum) {
		this.irtNum = irtNum;
	}

	public Reward getReward() {
		return mReward;
	}

	public void setReward(Reward reward) {
		mReward = reward;
	}

}
