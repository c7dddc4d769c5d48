/*
 * Serializable value object that carries an offline exam's name, score and pass flag into the
 * result screen through a Bundle. Its fields can only be set through the nested Builder, which
 * copies its own values into a fresh instance on each build.
 */
package com.nd.ele.android.exp.period.vp.offline.result;

import java.io.Serializable;

public class OfflineResultConfig implements Serializable {
    private String        mExamName;
    private float         mScore;
    private boolean       mPassed;

    public String getExamName() {
        return mExamName;
    }

    public float getScore() {
        return mScore;
    }

    public boolean isPassed() {
        return mPassed;
    }

    /**
     * Unset fields keep Java defaults: a null name, a score of 0, and not passed. build can be
     * called repeatedly, and each call yields a separate instance with the builder's current
     * values.
     */
    public static class Builder{
        private String        mExamName;
        private float         mScore;
        private boolean       mPassed;

        /**
         * Copying field by field keeps the config's fields private, with no setters, once it has
         * been built.
         */
        private void apply(OfflineResultConfig resultConfig) {
            resultConfig.mExamName = mExamName;
            resultConfig.mScore = mScore;
            resultConfig.mPassed = mPassed;
        }
        public Builder setExamName(String examName) {
            this.mExamName = examName;
            return this;
        }

        public Builder setScore(float score) {
            this.mScore =score;
            return this;
        }

        public Builder setPassed(boolean passed) {
            this.mPassed = passed;
            return this;
        }

        public OfflineResultConfig build() {
            OfflineResultConfig updateRecordConfig = new OfflineResultConfig();
            apply(updateRecordConfig);
            return updateRecordConfig;
        }
    }
}
