package com.nd.hy.android.sdp.qa.uploadimg;

import java.util.UUID;

/**
 * A content-service upload session: its id and the folder the pictures go to.
 */
public class CsContext1 {

    private final String mSession;
    private final String mPath;

    public CsContext1(String session, String path) {
        mSession = session;
        mPath = path;
    }

    public UUID getUUID() {
        return UUID.fromString(mSession);
    }

    public String getPath() {
        return mPath;
    }
}
