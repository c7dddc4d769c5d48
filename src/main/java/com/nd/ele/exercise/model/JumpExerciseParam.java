package com.nd.ele.exercise.model;

import java.io.Serializable;

public class JumpExerciseParam implements Serializable {

    private final int jumpType;
    private final String sessionId;
    private final String courseId;
    private final String tagType;
    private final String tagValue;
    private String examId;

    public JumpExerciseParam(int jumpType, String sessionId, String courseId, String tagType, String tagValue) {
        this.jumpType = jumpType;
        this.sessionId = sessionId;
        this.courseId = courseId;
        this.tagType = tagType;
        this.tagValue = tagValue;
    }

    public JumpExerciseParam(int jumpType, String sessionId, String courseId) {
        this(jumpType, sessionId, courseId, null, null);
    }

    public JumpExerciseParam(int jumpType, String examId, String sessionId, String courseId) {
        this(jumpType, sessionId, courseId, null, null);
        this.examId = examId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getExamId() {
        return examId;
    }
}
