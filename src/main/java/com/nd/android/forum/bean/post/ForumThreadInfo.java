package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.Date;

/**
 * 回帖信息: a reply (floor) of a post.
 */
public class ForumThreadInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("thread_id")
    private long mThreadId;

    @JsonProperty("post_id")
    private String mPostId;

    @JsonProperty("post_uid")
    private long mPostUid;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("article")
    private String mContent;

    @JsonProperty("image_list")
    private String mImageList;

    @JsonProperty("addition")
    private String mAddition;

    @JsonProperty("floor")
    private int mFloor;

    @JsonProperty("created_at")
    private Date mCreatedAt;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getThreadId() {
        return mThreadId;
    }

    public void setThreadId(long threadId) {
        mThreadId = threadId;
    }

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public long getPostUid() {
        return mPostUid;
    }

    public void setPostUid(long postUid) {
        mPostUid = postUid;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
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

    public int getFloor() {
        return mFloor;
    }

    public void setFloor(int floor) {
        mFloor = floor;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }
}
