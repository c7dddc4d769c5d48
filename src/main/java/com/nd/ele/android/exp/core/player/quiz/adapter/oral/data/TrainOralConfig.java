/*
 * Serializes oral-question player settings as a "code" string plus a "data" object, copying values
 * from an EnOralConfig into JSON-named fields.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnswerConfig;

import java.io.Serializable;

public class TrainOralConfig implements Serializable {
    @JsonProperty("code")
    private String code;
    @JsonProperty("data")
    private Data data;

    public TrainOralConfig() {
    }

    /**
     * A null config leaves "data" null. Otherwise four values are copied in order: main audio play
     * times to stemPlayCount, show dialog answer to showReference, repeatable answer to ReAnswer,
     * and show Chinese to showTranslation.
     */
    public TrainOralConfig(String code, AnswerConfig.QuestionTypeConfig.EnOralConfig data) {
        this.code = code;
        if (data != null) {
            this.data = new Data(data.getMainAudioPlayTimes(), data.isShowDialogAnswer(), data.isRepeatableAnswer(), data.isShowChinese());
        }
    }

    public static class Data {
        @JsonProperty("stemPlayCount")
        private int stemPlayCount;
        @JsonProperty("showReference")
        private boolean showReference;
        @JsonProperty("ReAnswer")
        private boolean ReAnswer;
        @JsonProperty("showTranslation")
        private boolean showTranslation;

        public Data() {
        }

        public Data(int stemPlayCount, boolean showReference, boolean reAnswer, boolean showTranslation) {
            this.stemPlayCount = stemPlayCount;
            this.showReference = showReference;
            ReAnswer = reAnswer;
            this.showTranslation = showTranslation;
        }
    }
}
