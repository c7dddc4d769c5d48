/*
 * Holds one answer to one question as it is built up on the device, and maps it to JSON through
 * Jackson. Only the five fields tagged with JsonProperty go into the JSON, under the short keys
 * id, qv, cs, ss and answer. The exam, session, user, attachment, primary-key and submitted fields
 * are marked JsonIgnore and stay local. Choice answers are collected into the ss list one entry at
 * a time with addSubAnswerInfo, while a fill-in answer goes into the single answer string.
 */
package com.nd.hy.android.lesson.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户答案信息, 用于本地组装需要提交的用户答案
 * <p>
 * answer : 填空题答案
 * cs : 答题用时
 * id : 答题信息对应的questionId
 * qv : 答题信息对应的questionVersion
 * ss : [多选/单选等 提交的答案string]
 * <p>
 */
public class CourseAnswerInfo {

    @JsonProperty("id")
    private String questionId;

    @JsonProperty("qv")
    private int questionVersion;

    @JsonProperty("cs")
    private int costSecond;

    /**
     * Stays null until the first addSubAnswerInfo or setSubAnswers call, so anything reading it
     * must allow for null; getSubAnswerInfoCount already does.
     */
    @JsonProperty("ss")
    private List<String> subAnswers;

    @JsonProperty("answer")
    private String answer;

    @JsonIgnore
    private long primaryId; // 主键

    @JsonIgnore
    private String examId;

    @JsonIgnore
    private String sessionId;

    @JsonIgnore
    private String userId;

    @JsonIgnore
    private List<CourseUserAnswerAttachment> attachmentList;

    @JsonIgnore
    private boolean submitted;

    /**
     * Jackson builds instances through this no-argument constructor when it reads JSON.
     */
    public CourseAnswerInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the list on first use, so adding "A" and then "C" to a fresh object gives an ss of
     * ["A", "C"]. A list given through setSubAnswers is appended to in place, so that list must
     * support add.
     */
    @JsonIgnore
    public void addSubAnswerInfo(String item) {
        if (subAnswers == null) {
            subAnswers = new ArrayList<>();
        }
        subAnswers.add(item);
    }

    /**
     * Returns 0 rather than failing when nothing was ever added. JsonIgnore stops Jackson from
     * writing this getter out as an extra subAnswerInfoCount property.
     */
    @JsonIgnore
    public int getSubAnswerInfoCount() {
        return subAnswers == null ? 0 : subAnswers.size();
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(int questionVersion) {
        this.questionVersion = questionVersion;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public List<String> getSubAnswers() {
        return subAnswers;
    }

    public void setSubAnswers(List<String> subAnswers) {
        this.subAnswers = subAnswers;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CourseUserAnswerAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<CourseUserAnswerAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * The getter uses the get prefix on a boolean. Jackson still pairs it with the ignored
     * submitted field by its property name, so the flag stays out of the JSON.
     */
    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    /**
     * Lists every field, including the local-only ones that the JSON leaves out. The text starts
     * with AnswerInfo, not the class name.
     */
    @Override
    public String toString() {
        return "AnswerInfo{" +
                "questionId='" + questionId + '\'' +
                ", questionVersion=" + questionVersion +
                ", costSecond=" + costSecond +
                ", subAnswers=" + subAnswers +
                ", answer='" + answer + '\'' +
                ", primaryId=" + primaryId +
                ", examId='" + examId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                ", attachmentList=" + attachmentList +
                ", submitted=" + submitted +
                '}';
    }
}
