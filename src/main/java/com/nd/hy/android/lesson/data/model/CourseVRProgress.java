package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A VR resource's study progress, kept until it is uploaded.
 */
public class CourseVRProgress extends BaseModel implements Serializable {

    @JsonProperty("course_id")
    private String courseId;
    @JsonProperty("vr_id")
    private String vrId;
    @JsonProperty("progress_data")
    private ProgressData progressData;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVrId() {
        return vrId;
    }

    public void setVrId(String vrId) {
        this.vrId = vrId;
    }

    public ProgressData getProgressData() {
        return progressData;
    }

    public void setProgressData(ProgressData progressData) {
        this.progressData = progressData;
    }
}
