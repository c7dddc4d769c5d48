/*
 * Serializable carrier for the questionnaire id, name and session id that the result activity
 * reads from its intent. The config has getters only, so values are set through Builder. build
 * copies the builder's three fields into a new config, so later setter calls do not change configs
 * already built. Any field left unset stays null.
 */
package com.nd.ele.android.exp.questionnaire.vp.result;

import java.io.Serializable;

public class QuestionnaireResultConfig implements Serializable {

    private String mQuestionnaireId;
    private String mQuestionnaireName;
    private String mSessionId;

    public QuestionnaireResultConfig() {

    }

    public String getQuestionnaireId() {
        return mQuestionnaireId;
    }

    public String getQuestionnaireName() {
        return mQuestionnaireName;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public static class Builder {
        private String mQuestionnaireId;
        private String mQuestionnaireName;
        private String mSessionId;

        public Builder() {

        }

        /**
         * The nested builder can write the config's private fields directly, which lets the config
         * class keep no public setters.
         */
        private void apply(QuestionnaireResultConfig config) {
            config.mQuestionnaireId = mQuestionnaireId;
            config.mQuestionnaireName = mQuestionnaireName;
            config.mSessionId = mSessionId;
        }

        public Builder setQuestionnaireId(String questionnaireId) {
            this.mQuestionnaireId = questionnaireId;
            return this;
        }

        public Builder setQuestionnaireName(String questionnaireName) {
            this.mQuestionnaireName = questionnaireName;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public QuestionnaireResultConfig build() {
            QuestionnaireResultConfig config = new QuestionnaireResultConfig();
            apply(config);
            return config;
        }
    }
}
