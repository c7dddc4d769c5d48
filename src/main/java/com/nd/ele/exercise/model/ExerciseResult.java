package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseResult implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("total_question")
    private int totalQuestion;

    @JsonProperty("done_question")
    private int doneQuestion;

    @JsonProperty("correct_question")
    private int correctQuestion;

    @JsonProperty("wrong_question")
    private int wrongQuestion;

    @JsonProperty("undo_question")
    private int undoQuestion;

    @JsonProperty("all_correct")
    private boolean allCorrect;

    public String getSessionId() {
        return sessionId;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getDoneQuestion() {
        return doneQuestion;
    }

    public int getCorrectQuestion() {
        return correctQuestion;
    }

    public int getWrongQuestion() {
        return wrongQuestion;
    }

    public int getUndoQuestion() {
        return undoQuestion;
    }

    public boolean isAllCorrect() {
        return allCorrect;
    }
}
