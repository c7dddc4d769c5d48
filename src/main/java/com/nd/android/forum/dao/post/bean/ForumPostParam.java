package com.nd.android.forum.dao.post.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 发帖参数: what a new post sends.
 */
public class ForumPostParam extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("forum_id")
    private String mForumId;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("article")
    private String mContent;

    @JsonProperty("image_list")
    private String mImageList;

    @JsonProperty("addition")
    private String mAddition;

    public String getForumId() {
        return mForumId;
    }

    public void setForumId(String forumId) {
        mForumId = forumId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getImageList() {
        return mImageList;
    }

    public void setImageList(String imageList) {
        mImageList = imageList;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        mAddition = addition;
    }
}
