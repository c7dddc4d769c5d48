/*
 * Holds an ICSSession's values and can be filled by Jackson from JSON. The path, role, session and
 * expire_at keys map onto the four fields, and unknown keys are ignored. The no-argument
 * constructor lets Jackson create empty instances, and the four-argument one builds a session
 * directly. The getters return the stored values unchanged.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.session;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultCSSession implements ICSSession {

    @JsonProperty("path")
    private String mPath ;

    @JsonProperty("role")
    private String mRole ;

    @JsonProperty("session")
    private String mSession ;

    @JsonProperty("expire_at")
    private long mExpires ;

    public DefaultCSSession() {
    }

    public DefaultCSSession(String pPath, String pRole, String pSession, long pExpires) {
        mPath = pPath ;
        mRole = pRole ;
        mSession = pSession ;
        mExpires = pExpires ;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getRole() {
        return mRole;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public long getExpires() {
        return mExpires;
    }
}
