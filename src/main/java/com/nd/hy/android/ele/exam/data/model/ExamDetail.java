/*
 * Exam summary deserialized by Jackson, with one field per snake_case key and a getter and setter
 * for each. It carries the exam and session ids, timing, scoring, enrollment, offline and
 * oral-test settings. It also holds nested UserExamData, EnrollInfo, ExamShareInfo and
 * EnOralConfig objects. The class holds no logic: getters return the stored value untouched.
 * Because it implements Serializable, each nested type it holds must also be Serializable, or Java
 * serialization of an instance with that field set fails with NotSerializableException.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExamDetail implements Serializable {

    @JsonProperty("exam_id")

    private String examId;
    @JsonProperty("session_id")

    private String sessionId;
    /**
     * user_data and max_user_data are read into the same UserExamData type; either stays null when
     * its key is missing from the JSON.
     */
    @JsonProperty("user_data")

    private UserExamData userExamData;
    @JsonProperty("max_user_data")

    private UserExamData maxUserExamData;
    /**
     * Primitive fields such as status default to 0 or false when their key is absent, so a missing
     * value cannot be told apart from a real 0 or false.
     */
    @JsonProperty("status")

    private int status;
    @JsonProperty("name")

    private String name;
    @JsonProperty("question_count")

    private int questionCount;
    /**
     * total_score is read as a float while passing_score is an int, so the total can hold a
     * fraction such as 99.5 and the pass mark cannot.
     */
    @JsonProperty("total_score")

    private float totalScore;
    @JsonProperty("passing_score")

    private int passingScore;
    @JsonProperty("duration")

    private int duration;
    /**
     * Begin and end times stay as the raw strings sent by the server; any parsing, and the format
     * it expects, is left to callers.
     */
    @JsonProperty("begin_time")

    private String beginTime;
    @JsonProperty("end_time")

    private String endTime;
    /**
     * examChance is a boxed Integer, so null means the key was absent or null; a caller must check
     * for null before unboxing or it gets a NullPointerException.
     */
    @JsonProperty("exam_chance")

    private Integer examChance;
    @JsonProperty("description")

    private String description;
    @JsonProperty("analysis_allowed")

    private boolean analysisAllowed;
    @JsonProperty("upload_allowed")

    private boolean uploadAllowed;
    @JsonProperty("history_able")

    private boolean historyAble;

    @JsonProperty("enroll_type")

    private int enrollType;

    @JsonProperty("user_enroll")
    private EnrollInfo userEnrollInfo;

    @JsonProperty("type")

    private String type;
    @JsonProperty("sub_type")

    private int subType;
    @JsonProperty("room_included")
    private boolean roomIncluded;

    /**
     * offline_exam and offline_exam_type are separate keys; the type keeps whatever int the server
     * sent even when offlineExam is false.
     */
    @JsonProperty("offline_exam")

    private boolean offlineExam;

    @JsonProperty("offline_exam_type")
    private int offlineExamType;

    @JsonProperty("ranking_able")

    private boolean rankingAble;

    /**
     * exam_share_info is deserialized into a nested ExamShareInfo object, or left null if the key
     * is missing.
     */
    @JsonProperty("exam_share_info")

    private ExamShareInfo examShareInfo;

    @JsonProperty("end_answer_time")

    private int endAnswerTime;

    @JsonProperty("answer_after_exam_end")

    private boolean answerAfterExamEnd;

    @JsonProperty("paper_location")
    private int paperLocation;

    /**
     * This is a boxed Boolean like examChance: null marks an absent value, and auto-unboxing it in
     * a condition throws NullPointerException.
     */
    @JsonProperty("is_accessed")

    private Boolean isAccessed;

    /**
     * 第三方来源类型
     */
    @JsonProperty("custom_type")

    private String customType;

    /**
     * 第三方来源id
     */
    @JsonProperty("custom_id")

    private String customId;
    /**
     * oral_test is a flag on its own and oral_config a nested EnOralConfig; the config stays null
     * when its key is missing, whatever the flag says.
     */
    @JsonProperty("oral_test")
    private boolean oralTest;
    @JsonProperty("oral_config")
    private EnOralConfig enOralConfig;

    /**
     * Jackson builds instances through this no-argument constructor and then fills the fields
     * through their annotations.
     */
    public ExamDetail() {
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

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        this.userExamData = userExamData;
    }

    public UserExamData getMaxUserExamData() {
        return maxUserExamData;
    }

    public void setMaxUserExamData(UserExamData maxUserExamData) {
        this.maxUserExamData = maxUserExamData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * 及格分数
     */
    public int getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(int passingScore) {
        this.passingScore = passingScore;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public Integer getExamChance() {
        return examChance;
    }

    public void setExamChance(Integer examChance) {
        this.examChance = examChance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public void setAnalysisAllowed(boolean analysisAllowed) {
        this.analysisAllowed = analysisAllowed;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public void setHistoryAble(boolean historyAble) {
        this.historyAble = historyAble;
    }

    public int getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(int enrollType) {
        this.enrollType = enrollType;
    }

    public EnrollInfo getUserEnrollInfo() {
        return userEnrollInfo;
    }

    public void setUserEnrollInfo(EnrollInfo userEnrollInfo) {
        this.userEnrollInfo = userEnrollInfo;
    }

    public boolean isUploadAllowed() {
        return uploadAllowed;
    }

    public void setUploadAllowed(boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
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

    public boolean isRoomIncluded() {
        return roomIncluded;
    }

    public void setRoomIncluded(boolean roomIncluded) {
        this.roomIncluded = roomIncluded;
    }

    public boolean isOfflineExam() {
        return offlineExam;
    }

    public void setOfflineExam(boolean offlineExam) {
        this.offlineExam = offlineExam;
    }

    public int getOfflineExamType() {
        return offlineExamType;
    }

    public void setOfflineExamType(int offlineExamType) {
        this.offlineExamType = offlineExamType;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }

    public void setRankingAble(boolean rankingAble) {
        this.rankingAble = rankingAble;
    }

    public ExamShareInfo getExamShareInfo() {
        return examShareInfo;
    }

    public void setExamShareInfo(ExamShareInfo examShareInfo) {
        this.examShareInfo = examShareInfo;
    }

    public int getEndAnswerTime() {
        return endAnswerTime;
    }

    public void setEndAnswerTime(int endAnswerTime) {
        this.endAnswerTime = endAnswerTime;
    }

    public boolean isAnswerAfterExamEnd() {
        return answerAfterExamEnd;
    }

    public void setAnswerAfterExamEnd(boolean answerAfterExamEnd) {
        this.answerAfterExamEnd = answerAfterExamEnd;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public void setPaperLocation(int paperLocation) {
        this.paperLocation = paperLocation;
    }

    /**
     * Reads and writes isAccessed, the field mapped to is_accessed; the getter can return null.
     */
    public Boolean getAccessed() {
        return isAccessed;
    }

    public void setAccessed(Boolean accessed) {
        isAccessed = accessed;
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

    public boolean isOralTest() {
        return oralTest;
    }

    public void setOralTest(boolean oralTest) {
        this.oralTest = oralTest;
    }

    public EnOralConfig getEnOralConfig() {
        return enOralConfig;
    }

    /**
     * Stores the reference as given, so later changes to the passed EnOralConfig show through this
     * object.
     */
    public void setEnOralConfig(EnOralConfig enOralConfig) {
        this.enOralConfig = enOralConfig;
    }

}
