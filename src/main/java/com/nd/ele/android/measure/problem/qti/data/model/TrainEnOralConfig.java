/*
 * Jackson model that pairs a code string with a "data" block of oral-exercise display settings
 * copied from an EnOralConfig: stem play count, whether to show the reference, whether
 * re-answering is allowed and whether to show the translation.
 */
package com.nd.ele.android.measure.problem.qti.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.exam.data.model.EnOralConfig;

import java.io.Serializable;

public class TrainEnOralConfig implements Serializable {
    @JsonProperty("code")
    private String code;
    @JsonProperty("data")
    private Data data;

    public TrainEnOralConfig(){

    }

    public TrainEnOralConfig(String code, EnOralConfig enOralConfig) {
        this.code = code;
        // A null EnOralConfig keeps the code but leaves data null, so the object carries no
        // settings block.
        if (enOralConfig == null) {
            return;
        }
        data = new Data(enOralConfig.getMainAudioPlayTimes(),
                enOralConfig.isShowDialogAnswer(),
                enOralConfig.isRepeatableAnswer(),
                enOralConfig.isShowChinese());
    }

    public static class Data{
        @JsonProperty("stemPlayCount")
        private int stemPlayCount;
        @JsonProperty("showReference")
        private boolean showReference;
        /**
         * The JSON key is "ReAnswer" with a capital R, unlike the camel-case keys beside it, and
         * the field name matches that key.
         */
        @JsonProperty("ReAnswer")
        private boolean ReAnswer;
        @JsonProperty("showTranslation")
        private boolean showTranslation;

        public Data(int stemPlayCount, boolean showReference, boolean reAnswer, boolean showTranslation) {
            this.stemPlayCount = stemPlayCount;
            this.showReference = showReference;
            ReAnswer = reAnswer;
            this.showTranslation = showTranslation;
        }

        public Data(){

        }
    }
}
