package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A session of the user in an exam, as the server gives it (its id, status and data); the
 * result page adds the exam's settings from its detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("user_data")
    private UserExamData userExamData;

    private String name;

    private Integer examChance;

    private boolean analysisAllowed;

    private boolean rankingAble;

    private boolean historyAble;

    private boolean uploadAllowed;

    private ExamShareInfo examShareInfo;

    private int duration;

    private int passingScore;

    private int currentStatus;

    private String currentFinishTime;

    private boolean currentAnswerAfterExamEnd;

    private String beginTime;

    private String endTime;

    private int endAnswerTime;

    private String customType;

    private String customId;

    private String type;

    private int subType;

    public String getExamId() {
        return examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getExamChance() {
        return examChance;
    }

    public void setExamChance(Integer examChance) {
        this.examChance = examChance;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public void setAnalysisAllowed(boolean analysisAllowed) {
        this.analysisAllowed = analysisAllowed;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }

    public void setRankingAble(boolean rankingAble) {
        this.rankingAble = rankingAble;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public void setHistoryAble(boolean historyAble) {
        this.historyAble = historyAble;
    }

    public void setUploadAllowed(boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
    }

    public ExamShareInfo getExamShareInfo() {
        return examShareInfo;
    }

    public void setExamShareInfo(ExamShareInfo examShareInfo) {
        this.examShareInfo = examShareInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(int passingScore) {
        this.passingScore = passingScore;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCurrentFinishTime() {
        return currentFinishTime;
    }

    public void setCurrentFinishTime(String currentFinishTime) {
        this.currentFinishTime = currentFinishTime;
    }

    public boolean isCurrentAnswerAfterExamEnd() {
        return currentAnswerAfterExamEnd;
    }

    public void setCurrentAnswerAfterExamEnd(boolean currentAnswerAfterExamEnd) {
        this.currentAnswerAfterExamEnd = currentAnswerAfterExamEnd;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEndAnswerTime() {
        return endAnswerTime;
    }

    public void setEndAnswerTime(int endAnswerTime) {
        this.endAnswerTime = endAnswerTime;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
