/*
 * Carries the data for an image upload: the user id, a session value and the path to upload to.
 * Each is bound to the JSON keys uid, session and path and read back through getters.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class ForumImageSession extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * This is a primitive long, so when the uid key is absent it stays 0 rather than null.
     */
    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("session") // sessionId
    private String mSession;

    @JsonProperty("path") // 图片上传地址
    private String mPath;

    public ForumImageSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }

    public String getSession() {
        return mSession;
    }

    public void setSession(String session) {
        this.mSession = session;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

}
