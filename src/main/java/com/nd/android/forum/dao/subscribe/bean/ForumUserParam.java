/*
 * Request body pairing a user uid with a forum id and an integer role, sent under the JSON keys
 * uid, forum_id and role.
 */
package com.nd.android.forum.dao.subscribe.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class ForumUserParam extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * A primitive long, so an unset uid serializes as 0 and can never be null.
     */
    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("forum_id")
    private String mSectionId;

    /**
     * Also primitive; values are not checked here, and any int is accepted and sent as is.
     */
    @JsonProperty("role")
    private int mRole;

    public ForumUserParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("uid")
    public long getUid() {
        return mUid;
    }

    @JsonProperty("uid")
    public void setUid(long uid) {
        this.mUid = uid;
    }

    @JsonProperty("forum_id")
    public String getSectionId() {
        return mSectionId;
    }

    @JsonProperty("forum_id")
    public void setSectionId(String sectionId) {
        this.mSectionId = sectionId;
    }

    @JsonProperty("role")
    public int getRole() {
        return mRole;
    }

    @JsonProperty("role")
    public void setRole(int role) {
        this.mRole = role;
    }
}
