package com.nd.hy.android.cs.wrap;

import java.io.Serializable;

/**
 * Where an upload goes in the content service: the session that allows it and the remote folder.
 */
public class CsContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mSession;
    private final String mPath;

    public CsContext(String session, String path) {
        mSession = session;
        mPath = path;
    }

    public String getSession() {
        return mSession;
    }

    public String getPath() {
        return mPath;
    }
}
