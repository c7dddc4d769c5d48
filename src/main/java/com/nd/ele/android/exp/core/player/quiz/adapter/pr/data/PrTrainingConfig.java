/*
 * Payload of the RECEIVE_EXTEND_SETTING message. It holds the question id in "code" and a nested
 * data object with showedNum and masteredNum. Jackson writes the private fields through their
 * @JsonProperty annotations. When prConfig is null, data stays null.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnswerConfig;

import java.io.Serializable;

public class PrTrainingConfig implements Serializable {
    @JsonProperty("code")
    private String code;

    @JsonProperty("data")
    private Data data;

    public PrTrainingConfig() {
    }

    public PrTrainingConfig(String code, AnswerConfig.QuestionTypeConfig.PrConfig prConfig) {
        this.code = code;
        if (prConfig != null) {
            // Fields are filled from the config's shown and mastered counts.
            this.data = new Data(prConfig.getShowedNum(), prConfig.getMasteredNum());
        }
    }

    /**
     * Data has no getters; its annotated fields are enough for Jackson to serialize it.
     */
    @SuppressWarnings("unused")
    public static class Data {
        @JsonProperty("showedNum")
        private int showedNum;
        @JsonProperty("masteredNum")
        private int masteredNum;

        public Data() {
        }

        public Data(int showedNum, int masteredNum) {
            this.showedNum = showedNum;
            this.masteredNum = masteredNum;
        }
    }
}
