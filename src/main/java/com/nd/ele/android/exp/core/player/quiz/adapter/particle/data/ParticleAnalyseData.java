/*
 * Serializable JSON pair of a question id and the user's answer. The answer is held as an untyped
 * Object, so any structure Jackson can serialize fits.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.particle.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ParticleAnalyseData implements Serializable {
    @JsonProperty("questionId")
    private String questionId;
    @JsonProperty("userAnswer")
    private Object userAnswer;

    public ParticleAnalyseData() {
    }

    public ParticleAnalyseData(String questionId, Object userAnswer) {
        this.questionId = questionId;
        this.userAnswer = userAnswer;
    }
}
