/*
 * Describes one user's membership in a forum section: which forum (forum_id), which user (uid),
 * the grade, join time, role, status and an addition string. Each is bound to its JSON key and
 * exposed by a getter and setter. ForumSectionUserList gathers these under its items key.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class ForumSectionUserInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("forum_id")
    private String mForumId;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("grade")
    private int mGrade;

    @JsonProperty("join_time")
    private Date mJoinTime;

    /**
     * The values 1, 2 and 3 match RoleType.SECTION_OWNER, SECTION_MANAGER and SECTION_MEMBER in
     * ForumConstDefine. As a primitive int it is 0 when the key is missing, and no role constant
     * names 0.
     */
    @JsonProperty("role")
    private int mRole; // 圈子的角色，1：圈主，2：管理员，3：普通用户

    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("addition")
    private String mAddition;

    public ForumSectionUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getForumId() {
        return mForumId;
    }

    public void setForumId(String forumId) {
        this.mForumId = forumId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }

    public int getGrade() {
        return mGrade;
    }

    public void setGrade(int grade) {
        this.mGrade = grade;
    }

    public Date getJoinTime() {
        return mJoinTime;
    }

    public void setJoinTime(Date joinTime) {
        this.mJoinTime = joinTime;
    }

    public int getRole() {
        return mRole;
    }

    public void setRole(int role) {
        this.mRole = role;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        this.mAddition = addition;
    }

}
