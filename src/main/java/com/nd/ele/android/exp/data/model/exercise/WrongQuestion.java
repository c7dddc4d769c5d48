/*
 * Holds one wrong-question book entry mapped from JSON. Each private field is bound to a
 * snake_case key through @JsonProperty, so Jackson reads and writes it under that key rather than
 * under the field name. Every field has a getter and setter pair that stores and returns the value
 * unchanged, with no validation and no derived state. Times are kept as raw strings and the
 * question type as a plain int, so any parsing or mapping is left to callers. Implementing
 * Serializable lets instances go through Java serialization as well as JSON.
 */
package com.nd.ele.android.exp.data.model.exercise;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 错题本
 */
public class WrongQuestion implements Serializable {

    /**
     * 错题ID
     */
    @JsonProperty("wrong_question_id")
    private String wrongQuestionId;

    /**
     * 题目ID（data id)
     */
    @JsonProperty("question_id")
    private String questionId;

    /**
     * 题目Type (type of class ExerciseQuestionType)
     */
    @JsonProperty("question_type")
    private int questionType;

    /**
     * 用户id
     */
    @JsonProperty("user_id")
    private long userId;

    /**
     * 连续做错次数
     */
    @JsonProperty("wrong_times")
    private int wrongTimes;

    /**
     * 创建时间
     */
    @JsonProperty("create_time")
    private String createTime;

    /**
     * 修改时间
     */
    @JsonProperty("update_time")
    private String updateTime;

    /**
     * 是否连续做对n次（超过系统设定的掌握次数）
     */
    @JsonProperty("mastered")
    private boolean mastered;

    /**
     * 是否重点掌握的题目
     */
    @JsonProperty("mark_key")
    private boolean markKey;

    /**
     * Session id of the entry, read and written under the session_id key; it has no Javadoc of its
     * own and is kept as an opaque string.
     */
    @JsonProperty("session_id")
    private String sessionId;
    /**
     * No-argument constructor that Jackson can use to create the object before filling fields. The
     * guarded block never runs because Boolean.FALSE unboxes to false, so every field keeps its
     * default (null, 0 or false) and the block only references the Hack class.
     */
    public WrongQuestion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    /**
     * Stores the count as given with no range check, so a negative or reset value goes straight to
     * wrong_times when serialized.
     */
    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isMastered() {
        return mastered;
    }

    /**
     * Plain flag assignment; nothing here checks it against wrongTimes, so the two can disagree if
     * a caller sets them separately.
     */
    public void setMastered(boolean mastered) {
        this.mastered = mastered;
    }

    public boolean isMarkKey() {
        return markKey;
    }

    public void setMarkKey(boolean markKey) {
        this.markKey = markKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
