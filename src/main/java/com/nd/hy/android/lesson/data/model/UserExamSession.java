/*
 * Holds one exam session record read from JSON: identifiers, status, score, question counts,
 * timings and marking data. Jackson fills each private field from the snake_case key named in its
 * @JsonProperty. The class has no setters, so values come only from deserialization and the
 * getters read them back. It implements Serializable so an instance can be stored or passed with
 * Java serialization. toLocalLog turns the fields into one line of text for logging.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Has no setters, so once deserialized an instance does not change through its own methods.
 */
public class UserExamSession implements Serializable {

    @SuppressWarnings("ConstantConditions")
    public UserExamSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The JSON key "id" goes into a field named userExamSessionId, so the Java name and the wire
     * name differ.
     */
    @JsonProperty("id")
    private String userExamSessionId;

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("paper_id")
    private String paperId;

    /**
     * A plain int code, kept as received; this class does not interpret it.
     */
    @JsonProperty("status")
    private int status;

    /**
     * A primitive float, so a missing "score" key leaves 0.0 and cannot be told apart from a real
     * zero.
     */
    @JsonProperty("score")
    private float score;

    @JsonProperty("passed")
    private boolean passed;

    @JsonProperty("total_question_number")
    private int totalQuestionNumber;

    @JsonProperty("answer_question_number")
    private int answerQuestionNumber;

    @JsonProperty("continuous_correct_question_number")
    private int continuousCorrectQuestionNumber;

    @JsonProperty("correct_question_number")
    private int correctQuestionNumber;

    /**
     * costTime and fixCostTime are separate longs, each filled from its own key. Nothing here
     * derives one from the other.
     */
    @JsonProperty("cost_time")
    private long costTime;

    @JsonProperty("fix_cost_time")
    private long fixCostTime;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("submit_time")
    private String submitTime;

    @JsonProperty("scored_time")
    private String scoredTime;

    @JsonProperty("update_time")
    private String updateTime;

    /**
     * Held as a long here, taken directly from the numeric "user_id" key.
     */
    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("user_paper_answer_id")
    private String userPaperAnswerId;

    @JsonProperty("user_paper_mark_id")
    private String userPaperMarkId;

    @JsonProperty("mark_time")
    private String markTime;

    @JsonProperty("accuracy")
    private int accuracy;

    /**
     * Boxed Float, unlike score, so a missing key or a JSON null stays null and differs from 0.
     * Callers must check for null before unboxing.
     */
    @JsonProperty("objective_score")
    private Float objectiveScore;

    @JsonProperty("subjective_score")
    private Float subjectiveScore;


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

    public Float getObjectiveScore() {
        return objectiveScore;
    }

    public Float getSubjectiveScore() {
        return subjectiveScore;
    }

    /**
     * Joins the fields into a brace-wrapped key=value text. String concatenation prints null
     * references as "null". examId and userId are left out, while paperId is included. For
     * example, status 2 and score 85.5 give ", status=2, score=85.5".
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
