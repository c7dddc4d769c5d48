/*
 * Jackson-mapped smart-exercise result pairing the exam session from user_exam_session with
 * per-knowledge statistics from question_knowledge_stats; unlike ExerciseResultWrapper it has no
 * next course tag.
 */
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SmartExerciseResultWrapper {

    @JsonProperty("user_exam_session")
    private ExerciseResult exerciseResult;

    @JsonProperty("question_knowledge_stats")
    private List<KnowledgeStat> knowledgeStats;

    public ExerciseResult getExerciseResult() {
        return exerciseResult;
    }

    public void setExerciseResult(ExerciseResult exerciseResult) {
        this.exerciseResult = exerciseResult;
    }

    public List<KnowledgeStat> getKnowledgeStats() {
        return knowledgeStats;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through.
     */
    public void setKnowledgeStats(List<KnowledgeStat> knowledgeStats) {
        this.knowledgeStats = knowledgeStats;
    }
}
