package com.nd.sdp.im.editwidget.filetransmit.data;

import java.io.Serializable;

/**
 * A content service session: the session ID, the path it grants, and when it expires.
 */
public class CSSession implements Serializable {
    private String mSession = "";
    private String mPath = "";
    private long mExpireAt = 0;

    public String getSession() {
        return mSession;
    }

    public void setSession(String pSession) {
        mSession = pSession;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String pPath) {
        mPath = pPath;
    }

    public long getExpireAt() {
        return mExpireAt;
    }

    public void setExpireAt(long pExpireAt) {
        mExpireAt = pExpireAt;
    }
}
