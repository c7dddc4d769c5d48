package com.nd.schoollife.ui.square.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.smartcan.accountclient.core.User;

import java.util.Date;

/**
 * One "reply to me" message, holding the sender, the time of the action, the object id, and the
 * comment and thread it relates to.
 */
public class MessageReplyMe {

    /**
     * Identifier of the interaction record, kept apart from the target objectId.
     */
    private long irtId;

    private long uid;

    private User user;

    private Date opTime;

    private String objectId;

    private CmtIrtComment comment;

    private ForumThreadInfo threadInfo;

    public MessageReplyMe() {
    }

    public long getIrtId() {
        return irtId;
    }

    public void setIrtId(long irtId) {
        this.irtId = irtId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getOpTime() {
        return opTime;
    }

    public void setOpTime(Date opTime) {
        this.opTime = opTime;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public CmtIrtComment getComment() {
        return comment;
    }

    public void setComment(CmtIrtComment comment) {
        this.comment = comment;
    }

    public ForumThreadInfo getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(ForumThreadInfo threadInfo) {
        this.threadInfo = threadInfo;
    }
}
