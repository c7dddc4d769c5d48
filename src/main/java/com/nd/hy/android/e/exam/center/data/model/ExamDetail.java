package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An exam as the exam center shows it to the signed-in user: its settings, times and the user's
 * standing in it (status, sessions, enrolment).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDetail implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("user_data")
    private UserExamData userExamData;

    @JsonProperty("max_user_data")
    private UserExamData maxUserExamData;

    @JsonProperty("status")
    private int status;

    @JsonProperty("name")
    private String name;

    @JsonProperty("question_count")
    private int questionCount;

    @JsonProperty("total_score")
    private float totalScore;

    @JsonProperty("passing_score")
    private int passingScore;

    @JsonProperty("duration")
    private int duration;

    @JsonProperty("begin_time")
    private String beginTime;

    @JsonProperty("end_time")
    private String endTime;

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

    @JsonProperty("offline_exam")
    private boolean offlineExam;

    @JsonProperty("ranking_able")
    private boolean rankingAble;

    @JsonProperty("reward_ranking_able")
    private boolean rewardRankingAble;

    @JsonProperty("exam_share_info")
    private ExamShareInfo examShareInfo;

    @JsonProperty("end_answer_time")
    private int endAnswerTime;

    @JsonProperty("answer_after_exam_end")
    private boolean answerAfterExamEnd;

    @JsonProperty("paper_location")
    private int paperLocation;

    @JsonProperty("custom_type")
    private String customType;

    @JsonProperty("custom_id")
    private String customId;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public int getDuration() {
        return duration;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getExamChance() {
        return examChance;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public boolean isUploadAllowed() {
        return uploadAllowed;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public int getEnrollType() {
        return enrollType;
    }

    public EnrollInfo getUserEnrollInfo() {
        return userEnrollInfo;
    }

    public String getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isOfflineExam() {
        return offlineExam;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }

    public boolean isRewardRankingAble() {
        return rewardRankingAble;
    }

    public ExamShareInfo getExamShareInfo() {
        return examShareInfo;
    }

    public int getEndAnswerTime() {
        return endAnswerTime;
    }

    public boolean isAnswerAfterExamEnd() {
        return answerAfterExamEnd;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public String getCustomType() {
        return customType;
    }

    public String getCustomId() {
        return customId;
    }
}
