/*
 * Pairs a learner's user id with their user info and their progress in the course, each bound to a
 * JSON key by @JsonProperty. The nested converter keeps a List<CourseUserVo> in one text column as
 * a JSON array. The nested user_info and progress objects are written and restored together with
 * each entry.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 课程学员
 *
 */
public class CourseUserVo implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    /**
     * The key "user_info" fills a field named userInfoVo, so its accessors are getUserInfoVo and
     * setUserInfoVo.
     */
    @JsonProperty("user_info")
    private UserInfoVo userInfoVo;
    @JsonProperty("progress")
    private UserCourseProgressVo progress;

    public CourseUserVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInfoVo getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(UserInfoVo userInfoVo) {
        this.userInfoVo = userInfoVo;
    }

    public UserCourseProgressVo getProgress() {
        return progress;
    }

    public void setProgress(UserCourseProgressVo progress) {
        this.progress = progress;
    }

    public static class CourseUserVoListConverter extends TypeConverter<String, List<CourseUserVo>> {

        public CourseUserVoListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<CourseUserVo> courseUserVoList) {
            return ConvertUtils.getDBValue(courseUserVoList);
        }

        @Override
        public List<CourseUserVo> getModelValue(String data) {
            // Null for empty text or a parse failure.
            return ConvertUtils.getModelListValue(data, CourseUserVo.class);
        }
    }
}
