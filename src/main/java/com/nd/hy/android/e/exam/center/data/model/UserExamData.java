package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's data of one session of an exam: its times, its score and how it was answered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamData implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("finish_time")
    private String finishTime;

    @JsonProperty("mark_time")
    private String markTime;

    @JsonProperty("score")
    private float score;

    @JsonProperty("object_score")
    private float objectScore;

    @JsonProperty("subject_score")
    private float subjectScore;

    @JsonProperty("paper_question_type")
    private int paperQuestionType;

    @JsonProperty("cost_times")
    private int costTimes;

    @JsonProperty("question_count")
    private int questionCount;

    @JsonProperty("correct_count")
    private int correctCount;

    @JsonProperty("correct_rate")
    private float correctRate;

    @JsonProperty("paper_location")
    private int paperLocation;

    @JsonProperty("answer_after_exam_end")
    private boolean answerAfterExamEnd;

    @JsonProperty("result_code")
    private String resultCode;

    @JsonProperty("result_text")
    private String resultText;

    @JsonProperty("result_url")
    private String resultUrl;

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getMarkTime() {
        return markTime;
    }

    public float getScore() {
        return score;
    }

    public float getObjectScore() {
        return objectScore;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public int getPaperQuestionType() {
        return paperQuestionType;
    }

    public int getCostTimes() {
        return costTimes;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public boolean isAnswerAfterExamEnd() {
        return answerAfterExamEnd;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultText() {
        return resultText;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
