/*
 * Carries the level and exam ids that the page sends when answering starts. Jackson fills it
 * through the JsonProperty names, and the fragment reads it to create a session.
 */
package com.nd.ele.android.barrier.main.vp.map;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class JsStartAnswerInfo implements Serializable {
    @JsonProperty("levelId") String levelId;
    @JsonProperty("examId") String examId;

    public JsStartAnswerInfo() {
    }

    public JsStartAnswerInfo(String levelId, String examId) {
        this.levelId = levelId;
        this.examId = examId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getExamId() {
        return examId;
    }
}
