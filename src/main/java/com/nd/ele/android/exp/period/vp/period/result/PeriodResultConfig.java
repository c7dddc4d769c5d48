/*
 * Carries the settings for opening the result page: a session id, the user's latest answer time
 * and whether to show a restart button. It is Serializable so that it can go into an intent
 * bundle. Its values are set only through the nested Builder, and the config itself has only
 * getters.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import java.io.Serializable;

public class PeriodResultConfig implements Serializable {

    private String mSessionId;
    private Long mUserLatestAnswerTime;
    private boolean mIsShowRestartBtn;

    public String getSessionId() {
        return mSessionId;
    }

    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    public boolean isShowRestartBtn() {
        return mIsShowRestartBtn;
    }


    public static class Builder {
        private String mSessionId;
        private Long mUserLatestAnswerTime;
        private boolean mIsShowRestartBtn;

        public Builder() {
        }

        /**
         * Copies all three fields. Any that were never set stay null, null and false.
         */
        private void apply(PeriodResultConfig resultConfig) {
            resultConfig.mSessionId = this.mSessionId;
            resultConfig.mUserLatestAnswerTime = this.mUserLatestAnswerTime;
            resultConfig.mIsShowRestartBtn = this.mIsShowRestartBtn;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            this.mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public Builder setShowRestartBtn(boolean showRestartBtn) {
            this.mIsShowRestartBtn = showRestartBtn;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can build several configs, and later setter
         * calls do not change configs already built.
         */
        public PeriodResultConfig build() {
            PeriodResultConfig measureConfig = new PeriodResultConfig();
            this.apply(measureConfig);
            return measureConfig;
        }
    }
}
