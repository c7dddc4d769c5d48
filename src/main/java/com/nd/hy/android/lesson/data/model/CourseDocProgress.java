package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A document's study progress, kept until it is uploaded.
 */
public class CourseDocProgress extends BaseModel implements Serializable {

    @JsonProperty("course_id")
    private String courseId;
    @JsonProperty("doc_id")
    private String docId;
    @JsonProperty("progress_data")
    private ProgressData progressData;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public ProgressData getProgressData() {
        return progressData;
    }

    public void setProgressData(ProgressData progressData) {
        this.progressData = progressData;
    }
}
