/*
 * Serializable settings for the history list screen. They carry the periodic exam id that the
 * presenter queries and the pass model that decides how each row shows its result. Instances are
 * made through Builder, whose build copies its fields into a new config.
 */
package com.nd.ele.android.exp.period.vp.period.history;

import java.io.Serializable;

public class PeriodHistoryListConfig implements Serializable {

    private String mPeriodExamId;
    private int mPassModel;
    public String getPeriodExamId() {
        return mPeriodExamId;
    }

    public int getPassModel() {
        return mPassModel;
    }

    public static class Builder {

        private String mPeriodExamId;
        private int mPassModel;

        private void apply(PeriodHistoryListConfig config) {
            config.mPeriodExamId = mPeriodExamId;
            config.mPassModel = mPassModel;
        }

        public Builder setPeriodExamId(String mPeriodExamId) {
            this.mPeriodExamId = mPeriodExamId;
            return this;
        }

        /**
         * If this is never called, the pass model stays 0. The list rows treat 0 like any value
         * other than 1 or 2 and show a score.
         */
        public Builder setPassModel(int passModel) {
            this.mPassModel = passModel;
            return this;
        }

        public PeriodHistoryListConfig build() {
            PeriodHistoryListConfig config = new PeriodHistoryListConfig();
            apply(config);
            return config;
        }
    }
}
