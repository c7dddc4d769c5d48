package com.nd.schoollife.ui.square.bean;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.smartcan.accountclient.core.User;

/**
 * 评论我的消息
 */
public class MessageReplyMeThread {

    private User mUser;

    private ForumPostInfo mPostInfo;

    private ForumThreadInfo mThreadInfo;

    /**
     * No state is set at construction; each field stays null until its setter is called.
     */
    public MessageReplyMeThread() {
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    public ForumPostInfo getPostInfo() {
        return mPostInfo;
    }

    public void setPostInfo(ForumPostInfo mComment) {
        this.mPostInfo = mComment;
    }

    public ForumThreadInfo getThreadInfo() {
        return mThreadInfo;
    }

    public void setThreadInfo(ForumThreadInfo mThreadInfo) {
        this.mThreadInfo = mThreadInfo;
    }
}
