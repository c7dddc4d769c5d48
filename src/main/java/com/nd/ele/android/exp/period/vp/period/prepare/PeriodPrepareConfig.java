/*
 * A serializable holder for the periodic exam id that PeriodPrepareActivity receives through its
 * intent. Instances are built through Builder, which copies its id in build().
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

import java.io.Serializable;

/**
 * 配置实体
 */
public class PeriodPrepareConfig implements Serializable {

    private String mPeriodExamId; //周期试题ID

    public enum Type {
        ONLINE, OFFLINE, PERIOD
    }

    public String getPeriodExamId() {
        return mPeriodExamId;
    }

    public static class Builder {
        private String mPeriodExamId;

        private void apply(PeriodPrepareConfig prepareFragmentConfig) {
            prepareFragmentConfig.mPeriodExamId = mPeriodExamId;
        }

        public Builder() {

        }

        public Builder setPeriodExamId(String mPeriodExamId) {
            this.mPeriodExamId = mPeriodExamId;
            return this;
        }

        /**
         * Each call creates a new config, so one builder can produce several.
         */
        public PeriodPrepareConfig build() {
            PeriodPrepareConfig periodPrepareConfig = new PeriodPrepareConfig();
            apply(periodPrepareConfig);
            return periodPrepareConfig;
        }
    }
}
