/*
 * Bundles a Session with a path string, held as scaleImagePath, so the two can be returned or
 * passed as one value. Nothing is validated: both values are stored as given, null included, and
 * the setters replace them later.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.nd.sdp.imapp.fix.Hack;

public class SessionAndScalePath {

    private Session session;
    private String  scaleImagePath;

    public SessionAndScalePath (Session session, String scaleImagePath) {
        this.session        = session;
        this.scaleImagePath = scaleImagePath;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getScaleImagePath() {
        return scaleImagePath;
    }

    public Session getSession() {
        return session;
    }

    public void setScaleImagePath(String scaleImagePath) {
        this.scaleImagePath = scaleImagePath;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
