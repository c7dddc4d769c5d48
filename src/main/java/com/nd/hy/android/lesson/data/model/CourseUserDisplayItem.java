package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A course's users as they are shown, kept by the course database (no code stores it yet).
 */
public class CourseUserDisplayItem extends BaseModel implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("course_id")
    private String courseId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * The signed-in user as the user service shows them: id, nickname and organisation details.
     */
    public static class UcUserDisplayEntity implements Serializable {

        @JsonProperty("user_id")
        private long userId;
        @JsonProperty("nick_name")
        private String nickName;
        @JsonProperty("org_exinfo")
        private OrgExinfo orgExinfo;

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public OrgExinfo getOrgExinfo() {
            return orgExinfo;
        }
    }

    /**
     * A user's organisation details: their real name.
     */
    public static class OrgExinfo implements Serializable {

        @JsonProperty("real_name")
        private String realName;

        public String getRealName() {
            return realName;
        }
    }
}
