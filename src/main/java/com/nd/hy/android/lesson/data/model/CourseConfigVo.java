package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;

/**
 * A course's study settings: the time it may be studied in.
 */
public class CourseConfigVo implements Serializable {

    @JsonProperty("study_start_time")
    private String studyStartTime;
    @JsonProperty("study_end_time")
    private String studyEndTime;

    public String getStudyStartTime() {
        return studyStartTime;
    }

    public void setStudyStartTime(String studyStartTime) {
        this.studyStartTime = studyStartTime;
    }

    public String getStudyEndTime() {
        return studyEndTime;
    }

    public void setStudyEndTime(String studyEndTime) {
        this.studyEndTime = studyEndTime;
    }

    public static class CourseConfigVoConverter extends TypeConverter<String, CourseConfigVo> {

        @Override
        public String getDBValue(CourseConfigVo model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public CourseConfigVo getModelValue(String data) {
            return ConvertUtils.getModelValue(data, CourseConfigVo.class);
        }
    }
}
