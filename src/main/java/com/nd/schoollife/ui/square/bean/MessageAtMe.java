package com.nd.schoollife.ui.square.bean;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.smartcan.accountclient.core.User;

import java.util.Date;

/**
 * A post that mentions the user: the interaction (its id, who, when) and the post.
 */
public class MessageAtMe {

    private long irtId;
    private long uid;
    private User user;
    private Date opTime;
    private ForumPostInfo postInfo;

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

    public ForumPostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(ForumPostInfo postInfo) {
        this.postInfo = postInfo;
    }
}
