/*
 * Carries the exam id, session id, latest answer time and restart-button flag that the result
 * screen needs. It is Serializable so launch can place it in an intent Bundle. Instances are built
 * only through the nested Builder, which copies its fields into a new config on each build call.
 * Fields not set stay null, and the flag stays false.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import java.io.Serializable;

/**
 * 随堂考试结果活动的配置
 */

public class OnlineResultConfig implements Serializable {
    private String mExamId;
    private String mSessionId;
    private Long mUserLatestAnswerTime;
    private boolean mIsShowRestartBtn;

    /**
     * Public no-argument constructor leaves every field at its default; the Builder fills them
     * through apply.
     */
    public OnlineResultConfig() {
    }

    public String getExamId() {
        return mExamId;
    }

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
        private String mExamId;
        private String mSessionId;
        private Long mUserLatestAnswerTime;
        private boolean mIsShowRestartBtn;

        /**
         * Copies the builder's current values into the target. Because build creates a fresh
         * instance each time, changing the builder later does not alter configs that were already
         * built.
         */
        private void apply(OnlineResultConfig resultConfig) {
            resultConfig.mExamId = mExamId;
            resultConfig.mSessionId = mSessionId;
            resultConfig.mUserLatestAnswerTime = mUserLatestAnswerTime;
            resultConfig.mIsShowRestartBtn = mIsShowRestartBtn;
        }

        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public Builder setShowRestartBtn(boolean showRestartBtn) {
            mIsShowRestartBtn = showRestartBtn;
            return this;
        }

        public OnlineResultConfig build() {
            OnlineResultConfig measureConfig = new OnlineResultConfig();
            apply(measureConfig);
            return measureConfig;
        }
    }
}
