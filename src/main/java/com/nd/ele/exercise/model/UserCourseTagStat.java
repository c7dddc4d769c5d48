package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCourseTagStat implements Serializable {

    @JsonProperty("question_count")
    private int questionCount;

    @JsonProperty("done_question_count")
    private int doneQuestionCount;

    @JsonProperty("right_question_count")
    private int rightQuestionCount;

    @JsonProperty("wrong_question_count")
    private int wrongQuestionCount;

    @JsonProperty("last_exercise_info")
    private ExerciseInfo lastExerciseInfo;

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public int getRightQuestionCount() {
        return rightQuestionCount;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public ExerciseInfo getLastExerciseInfo() {
        return lastExerciseInfo;
    }
}
