/*
 * Request body for reporting one answered question to the wrong-question book. The class has no
 * getters, so its private fields reach JSON only because their @JsonProperty annotations let
 * Jackson write them under the snake_case keys. Instances are built through the five-argument
 * constructor.
 */
package com.nd.ele.android.exp.data.model.exercise;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class WrongQuestionBody implements Serializable {

    /**
     * 是否答错
     */
    @JsonProperty("is_wrong")
    private boolean isWrong;

    /**
     * 课程Id
     */
    @JsonProperty("course_id")
    private String courseId;

    /**
     * 标签值
     */
    @JsonProperty("tag_value")
    private String tagValue;

    /**
     * 标签类别
     */
    @JsonProperty("tag_type")
    private String tagType;

    /**
     * 考试场次id
     */
    @JsonProperty("session_id")
    private String sessionId;

    /**
     * 题目Id
     */
    @JsonProperty("question_id")
    private String questionId;

    /**
     * No-argument form for Jackson; the guarded block never runs because Boolean.FALSE unboxes to
     * false, so all fields stay null or false.
     */
    public WrongQuestionBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies the five identifiers in order and sets isWrong to false explicitly. A body built this
     * way therefore always reports the question as not wrong, and nothing in this class can change
     * that afterwards.
     */
    public WrongQuestionBody(String courseId, String tagValue, String tagType,String sessionId,String questionId) {
        this.courseId = courseId;
        this.tagValue = tagValue;
        this.tagType = tagType;
        this.sessionId = sessionId;
        this.questionId = questionId;
        this.isWrong = false;
    }
}
