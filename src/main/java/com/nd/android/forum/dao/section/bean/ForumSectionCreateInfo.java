package com.nd.android.forum.dao.section.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

/**
 * 获取或创建圈子的参数: the section of a scope (a group, an organization), made on its first request.
 */
public class ForumSectionCreateInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("intro")
    private String mIntro;

    @JsonProperty("image_id")
    private String mImageId;

    @JsonProperty("category")
    private String mCategory;

    @JsonProperty("tag_list")
    private String mTagList;

    @JsonProperty("addition")
    private String mAddition;

    @JsonProperty("scope_type")
    private String mScopeType;

    @JsonProperty("scope_id")
    private String mScopeId;

    @JsonProperty("uid")
    private Long mUid;

    @JsonProperty("mng_uids")
    private List<Long> mMngUids;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
        mImageId = imageId;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getTagList() {
        return mTagList;
    }

    public void setTagList(String tagList) {
        mTagList = tagList;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        mAddition = addition;
    }

    public String getScopeType() {
        return mScopeType;
    }

    public void setScopeType(String scopeType) {
        mScopeType = scopeType;
    }

    public String getScopeId() {
        return mScopeId;
    }

    public void setScopeId(String scopeId) {
        mScopeId = scopeId;
    }

    public Long getUid() {
        return mUid;
    }

    public void setUid(Long uid) {
        mUid = uid;
    }

    public List<Long> getMngUids() {
        return mMngUids;
    }

    public void setMngUids(List<Long> mngUids) {
        mMngUids = mngUids;
    }
}
