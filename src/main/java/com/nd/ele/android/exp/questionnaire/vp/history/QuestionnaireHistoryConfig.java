/*
 * Serializable value object that carries a questionnaire's id and name and an exam id into the
 * history screen. It is filled only through its Builder, whose build copies the builder's current
 * fields into a fresh instance.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 问卷历史记录的相关配置
 */
public class QuestionnaireHistoryConfig implements Serializable {

    private String mQuestionnaireId;

    private String mQuestionnaireName;

    private String mExamId;

    public QuestionnaireHistoryConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getQuestionnaireId() {
        return mQuestionnaireId;
    }

    public String getQuestionnaireName() {
        return mQuestionnaireName;
    }

    public String getExamId() {
        return mExamId;
    }

    /**
     * Each setter returns the builder for chaining; any field left unset stays null in the built
     * config.
     */
    public static class Builder {
        private String mQuestionnaireId;

        private String mQuestionnaireName;

        private String mExamId;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Writes the private fields directly, which the nested class is allowed to do; the config
         * itself has no setters.
         */
        private void apply(QuestionnaireHistoryConfig config) {
            config.mQuestionnaireId = mQuestionnaireId;
            config.mQuestionnaireName = mQuestionnaireName;
            config.mExamId = mExamId;
        }

        public Builder setQuestionnaireId(String questionnaireId) {
            mQuestionnaireId = questionnaireId;
            return this;
        }

        public Builder setQuestionnaireName(String questionnaireName) {
            mQuestionnaireName = questionnaireName;
            return this;
        }

        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        /**
         * Each call returns a new config, so later setter calls do not change configs already
         * built.
         */
        public QuestionnaireHistoryConfig build() {
            QuestionnaireHistoryConfig historyConfig = new QuestionnaireHistoryConfig();
            apply(historyConfig);
            return historyConfig;
        }
    }
}
