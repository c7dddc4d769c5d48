/*
 * String constants used as keys for group invitation data, such as the group id, URIs, the
 * invitation and an exception; the class holds no state or logic.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.sdp.imapp.fix.Hack;

public class GroupInvitationConst {

    public GroupInvitationConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final String GID = "gid";
    public static final String URIS = "uris";
    public static final String INVITATION = "invitation";
    public static final String EXCEPTION = "exception";
}
