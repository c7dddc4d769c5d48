/*
 * Records the result of one user's exam attempt: the ids that link it to the exam, paper, answer
 * and marking records, along with status, scores, question counts, timings and the paper itself.
 * Jackson fills every field from snake_case keys, and the class exposes only getters. toLocalLog
 * builds a compact text form for logging.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 考试会话。
 */
public class UserExamSession implements Serializable {

    /**
     * The JSON key is plain id, but the field and its getter name it userExamSessionId.
     */
    @JsonProperty(value = "id")
    private String userExamSessionId;

    @JsonProperty(value = "exam_id")
    private String examId;

    @JsonProperty(value = "paper_id")
    private String paperId;

    @JsonProperty(value = "user_id")
    private long userId;

    @JsonProperty(value = "user_paper_answer_id")
    private String userPaperAnswerId;//作答id

    @JsonProperty(value = "user_paper_mark_id")
    private String userPaperMarkId;//批阅记录id

    /**
     * The status codes are integers and are not defined in this class, so a missing key reads as
     * 0.
     */
    @JsonProperty(value = "status")
    private int status;

    /**
     * Integer percentage, so fractions are dropped. For example, 2 correct out of 3 must arrive
     * already rounded, such as 66 or 67.
     */
    @JsonProperty(value = "accuracy")
    private int accuracy; //正确率（%）

    /**
     * The objective and subjective scores are boxed Floats, so a missing key gives null. The total
     * score below is a primitive float and gives 0.0 instead.
     */
    @JsonProperty(value = "objective_score")
    private Float objectiveScore;//客观题得分

    @JsonProperty(value = "subjective_score")
    private Float subjectiveScore;//主观题得分

    @JsonProperty(value = "total_question_number")
    private int totalQuestionNumber;//题目总数

    @JsonProperty(value = "correct_question_number")
    private int correctQuestionNumber;//正确数

    @JsonProperty(value = "continuous_correct_question_number")
    private int continuousCorrectQuestionNumber;//连续正确数

    @JsonProperty(value = "answer_question_number")
    private int answerQuestionNumber;//实际作答数

    @JsonProperty(value = "score")
    private float score;//总得分

    /**
     * All timestamps here are kept as raw strings. This class never parses them.
     */
    @JsonProperty(value = "create_time")
    private String createTime;//创建时间

    @JsonProperty(value = "submit_time")
    private String submitTime;//提交时间

    /**
     * costTime and fixCostTime are separate values sent by the server. This class does not derive
     * one from the other.
     */
    @JsonProperty(value = "cost_time")
    private long costTime;//耗时

    @JsonProperty(value = "fix_cost_time")
    private long fixCostTime;//修正后的耗时

    @JsonProperty(value = "update_time")
    private String updateTime;//更新时间

    @JsonProperty(value = "passed")
    private boolean passed;//是否及格

    @JsonProperty(value = "scored_time")
    private String scoredTime;//最后一次计分时间

    @JsonProperty(value = "mark_time")
    private String markTime;

    /**
     * The full paper nested in the session response. It is null when the key is missing.
     */
    @JsonProperty(value = "paper")
    private Paper paper;

    /**
     * No-arg constructor for Jackson, which sets the private fields through their annotations.
     */
    public UserExamSession() {

    }

    public String getMarkTime() {
        return markTime;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public String getUserExamSessionId() {
        return userExamSessionId;
    }

    public long getUserId() {
        return userId;
    }

    public String getExamId() {
        return examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public Paper getPaper() {
        return paper;
    }

    public int getStatus() {
        return status;
    }

    public float getScore() {
        return score;
    }

    public boolean isPassed() {
        return passed;
    }

    public int getTotalQuestionNumber() {
        return totalQuestionNumber;
    }

    public int getAnswerQuestionNumber() {
        return answerQuestionNumber;
    }

    public int getContinuousCorrectQuestionNumber() {
        return continuousCorrectQuestionNumber;
    }

    public int getCorrectQuestionNumber() {
        return correctQuestionNumber;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getFixCostTime() {
        return fixCostTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getScoredTime() {
        return scoredTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserPaperAnswerId() {
        return userPaperAnswerId;
    }

    public String getUserPaperMarkId() {
        return userPaperMarkId;
    }

    /**
     * These getters may return null, unlike getScore, which returns 0.0 when the value is missing.
     */
    public Float getObjectiveScore() {
        return objectiveScore;
    }

    public Float getSubjectiveScore() {
        return subjectiveScore;
    }

    /**
     * Builds a log string that leaves out examId, userId and paper. This is not an override of
     * toString, so printing the object directly still uses Object.toString.
     */
    public String toLocalLog() {
        return "{" +
                "userExamSessionId='" + userExamSessionId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", status=" + status +
                ", score=" + score +
                ", passed=" + passed +
                ", totalQuestionNumber=" + totalQuestionNumber +
                ", answerQuestionNumber=" + answerQuestionNumber +
                ", continuousCorrectQuestionNumber=" + continuousCorrectQuestionNumber +
                ", correctQuestionNumber=" + correctQuestionNumber +
                ", costTime=" + costTime +
                ", fixCostTime=" + fixCostTime +
                ", createTime='" + createTime + '\'' +
                ", submitTime='" + submitTime + '\'' +
                ", scoredTime='" + scoredTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", userPaperAnswerId='" + userPaperAnswerId + '\'' +
                ", userPaperMarkId='" + userPaperMarkId + '\'' +
                ", markTime='" + markTime + '\'' +
                ", accuracy=" + accuracy +
                ", objectiveScore=" + objectiveScore +
                ", subjectiveScore=" + subjectiveScore +
                '}';
    }
}
