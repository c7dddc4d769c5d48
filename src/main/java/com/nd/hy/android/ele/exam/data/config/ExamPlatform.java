/*
 * Holds exam runtime settings: the environment, the answer-sheet auto-submit intervals and a host
 * string. They are built through the nested Builder and published as a static instance via
 * setInstance. Builder setters record values, and build copies them into a fresh ExamPlatform
 * through apply; the result has no setters, so it stays as built. Readers call getInstance, which
 * returns null until setInstance has received a non-null value. The two interval getters raise
 * stored values to their defaults, so unset or too-small values still give usable intervals.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.annotation.NotNull;

public class ExamPlatform {

    /**
     * 提交作答的间隔时间
     */
    public static final String SUBMIT_ANSWER_INTERVAL_TIME = "interval_time";
    public static final int DEFAULT_INTERVAL_TIME = 10;

    /**
     * 提交作答的间隔题数
     */
    public static final String SUBMIT_ANSWER_INTERVAL_SUBJECTS = "interval_subjects";
    public static final int DEFAULT_INTERVAL_SUBJECTS = 2;

    private static ExamPlatform sInstance;

    /**
     * A null argument is only logged and leaves any earlier instance in place; a non-null one
     * replaces it.
     */
    public static void setInstance(@NotNull ExamPlatform instance) {
        if (instance != null) {
            ExamPlatform.sInstance = instance;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ExamPlatform" + " instance is null. it must not null");
        }
    }

    public static ExamPlatform getInstance() {
        return sInstance;
    }

    private ProtocolConstant.ENV_TYPE mEnvironment;
    /**
     * 答题卡自动提交的时间间隔
     */
    private int mSubmitAnswerIntervalTime;
    /**
     * 答题卡自动提交的间隔题数
     */
    private int mSubmitAnswerIntervalSubjects;

    private String mCmpHost;

    public ExamPlatform() {
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }


    public int getSubmitAnswerIntervalTime() {
        // Values below DEFAULT_INTERVAL_TIME are raised to it: a stored 0 (never set on the
        // Builder) or 5 gives 10, while 30 stays 30.
        return mSubmitAnswerIntervalTime < DEFAULT_INTERVAL_TIME ? DEFAULT_INTERVAL_TIME : mSubmitAnswerIntervalTime;
    }


    public int getSubmitAnswerIntervalSubjects() {
        // Same floor rule with DEFAULT_INTERVAL_SUBJECTS: 0 or 1 gives 2, and 5 stays 5.
        return mSubmitAnswerIntervalSubjects < DEFAULT_INTERVAL_SUBJECTS ? DEFAULT_INTERVAL_SUBJECTS : mSubmitAnswerIntervalSubjects;
    }

    public String getCmpHost() {
        return mCmpHost;
    }

    @Override
    public String toString() {
        return "ExamPlatform{" +
                ", mEnvironment=" + mEnvironment +
                ", mSubmitAnswerIntervalTime=" + mSubmitAnswerIntervalTime +
                ", mSubmitAnswerIntervalSubjects=" + mSubmitAnswerIntervalSubjects +
                ", mCmpHost='" + mCmpHost + '\'' +
                '}';
    }

    public static class Builder {
        private ProtocolConstant.ENV_TYPE mEnvironment;
        /**
         * 答题卡自动提交的时间间隔
         */
        private int mSubmitAnswerIntervalTime;
        /**
         * 答题卡自动提交的间隔题数
         */
        private int mSubmitAnswerIntervalSubjects;
        private String mCmpHost;

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            this.mEnvironment = environment;
            return this;
        }

        public Builder setSubmitAnswerIntervalTime(int submitAnswerIntervalTime) {
            this.mSubmitAnswerIntervalTime = submitAnswerIntervalTime;
            return this;
        }

        public Builder setSubmitAnswerIntervalSubjects(int submitAnswerIntervalSubjects) {
            this.mSubmitAnswerIntervalSubjects = submitAnswerIntervalSubjects;
            return this;
        }

        public Builder setCmpHost(String cmpHost) {
            this.mCmpHost = cmpHost;
            return this;
        }

        /**
         * Copies every Builder field, including unset ones, so a later change to the Builder does
         * not affect an instance already built.
         */
        private void apply(ExamPlatform examPlatform) {
            examPlatform.mEnvironment = mEnvironment;
            examPlatform.mSubmitAnswerIntervalTime = mSubmitAnswerIntervalTime;
            examPlatform.mSubmitAnswerIntervalSubjects = mSubmitAnswerIntervalSubjects;
            examPlatform.mCmpHost = mCmpHost;
        }

        public ExamPlatform build() {
            ExamPlatform examPlatform = new ExamPlatform();
            apply(examPlatform);
            return examPlatform;
        }
    }
}
