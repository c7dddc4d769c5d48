package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 帖子搜索结果的一项: one found post.
 */
public class ForumPost extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("post")
    private ForumPostInfo mPost;

    public ForumPostInfo getPost() {
        return mPost;
    }

    public void setPost(ForumPostInfo post) {
        mPost = post;
    }
}
