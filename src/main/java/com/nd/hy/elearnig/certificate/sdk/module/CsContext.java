/*
 * Carries a session string and a path as one Serializable object. It lazily turns the session into
 * a UUID and caches it in a transient field.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.UUID;

/**
 * Desc : Context传递参数
 */
public class CsContext implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mSession;
    private String mPath;
    /**
     * Transient, so it is not serialized. After deserialization it is null, and getUUID parses it
     * again from mSession.
     */
    private transient UUID mUUID;

    public CsContext(String session, String path) {
        mSession = session;
        mPath = path;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UUID getUUID() {
        // UUID.fromString throws IllegalArgumentException when the session is not in UUID form,
        // and a null session fails here too.
        if (mUUID == null) {
            mUUID = UUID.fromString(mSession);
        }

        return mUUID;
    }

    public String getSession() {
        return mSession;
    }

    /**
     * Setting a new session clears the cached UUID, so it is parsed again from the new session.
     */
    public void setSession(String session) {
        mSession = session;
        mUUID = null;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

}
