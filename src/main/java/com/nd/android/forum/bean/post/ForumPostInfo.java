package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.section.ForumSectionSummary;

import java.util.Date;

/**
 * 帖子信息: a post of a section, with its section summary and reply count.
 */
public class ForumPostInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("pid")
    private long mPid;

    @JsonProperty("forum_id")
    private String mForumId;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("summary")
    private String mSummary;

    @JsonProperty("article")
    private String mArticle;

    @JsonProperty("image_list")
    private String mImageList;

    @JsonProperty("addition")
    private String mAddition;

    @JsonProperty("flag")
    private int mFlag;

    @JsonProperty("thread_num")
    private int mThreadNum;

    @JsonProperty("created_at")
    private Date mCreatedAt;

    @JsonProperty("active_at")
    private Date mActiveAt;

    @JsonProperty("forum_summary")
    private ForumSectionSummary mForumSummary;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getPid() {
        return mPid;
    }

    public void setPid(long pid) {
        mPid = pid;
    }

    public String getForumId() {
        return mForumId;
    }

    public void setForumId(String forumId) {
        mForumId = forumId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getArticle() {
        return mArticle;
    }

    public void setArticle(String article) {
        mArticle = article;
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

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getThreadNum() {
        return mThreadNum;
    }

    public void setThreadNum(int threadNum) {
        mThreadNum = threadNum;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public Date getActiveAt() {
        return mActiveAt;
    }

    public void setActiveAt(Date activeAt) {
        mActiveAt = activeAt;
    }

    public ForumSectionSummary getForumSummary() {
        return mForumSummary;
    }

    public void setForumSummary(ForumSectionSummary forumSummary) {
        mForumSummary = forumSummary;
    }
}
