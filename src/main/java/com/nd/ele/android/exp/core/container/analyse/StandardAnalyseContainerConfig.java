/*
 * Carries the settings for the analysis container: session, director class, problem type, located
 * question, answer card flag, floating button config and exam name. The outer class has only
 * getters, so its fields are written only by the nested Builder, which copies them into a new
 * config in build. The object is Serializable so it can travel in an intent bundle to the analysis
 * activity.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.hy.android.problem.core.model.ProblemType;

import java.io.Serializable;

/**
 * 解析容器配置
 */
public final class StandardAnalyseContainerConfig implements Serializable {

    private String mSessionId;
    /**
     * A Class object serializes by name, so the director class survives the trip through the
     * bundle.
     */
    private Class<? extends BaseDramaDirector> mDramaDirectorClass;
    private int mProblemType;
    private String mLocationQuestionId;
    private boolean mShowAnswerCard;
    private ExpFloatBtnConfig mFloatBtnConfig;
    private String mExamName;

    /**
     * A config made directly has null references, problem type 0 and no answer card, unlike the
     * Builder's ALL_ANALYSE default.
     */
    public StandardAnalyseContainerConfig() {

    }

    public String getSessionId() {
        return mSessionId;
    }

    public Class<? extends BaseDramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public String getLocationQuestionId() {
        return mLocationQuestionId;
    }

    public boolean isShowAnswerCard() {
        return mShowAnswerCard;
    }

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }

    public String getExamName() {
        return mExamName;
    }

    @Override
    public String toString() {
        // The output leaves out mFloatBtnConfig and mExamName, so the log in launch does not show
        // them.
        return "StandardAnalyseContainerConfig{" +
                "mSessionId='" + mSessionId + '\'' +
                ", mDramaDirectorClass=" + mDramaDirectorClass +
                ", mProblemType=" + mProblemType +
                ", mLocationQuestionId='" + mLocationQuestionId + '\'' +
                ", mShowAnswerCard=" + mShowAnswerCard +
                '}';
    }

    public static class Builder {
        private String mSessionId;
        private Class<? extends BaseDramaDirector> mDramaDirectorClass;
        /**
         * Problem type defaults to ALL_ANALYSE unless set.
         */
        private int mProblemType = ProblemType.ALL_ANALYSE;
        private String mLocationQuestionId;
        private boolean mShowAnswerCard;
        private ExpFloatBtnConfig mFloatBtnConfig;
        private String mExamName;

        public Builder() {
        }

        /**
         * Copies every builder field; a new field must be added here as well as in both classes,
         * or build leaves it at its default.
         */
        private void applyConfig(StandardAnalyseContainerConfig config) {
            config.mSessionId = this.mSessionId;
            config.mDramaDirectorClass = this.mDramaDirectorClass;
            config.mProblemType = this.mProblemType;
            config.mLocationQuestionId = this.mLocationQuestionId;
            config.mShowAnswerCard = this.mShowAnswerCard;
            config.mFloatBtnConfig = this.mFloatBtnConfig;
            config.mExamName = this.mExamName;
        }

        /**
         * Each setter returns the builder so calls can be chained.
         */
        public StandardAnalyseContainerConfig.Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public StandardAnalyseContainerConfig.Builder setDramaDirectorClass(Class<? extends BaseDramaDirector> dramaDirectorClass) {
            this.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public StandardAnalyseContainerConfig.Builder setProblemType(int problemType) {
            this.mProblemType = problemType;
            return this;
        }

        public StandardAnalyseContainerConfig.Builder setLocationQuestionId(String locationQuestionId) {
            this.mLocationQuestionId = locationQuestionId;
            return this;
        }

        public StandardAnalyseContainerConfig.Builder setShowAnswerCard(boolean showAnswerCard) {
            this.mShowAnswerCard = showAnswerCard;
            return this;
        }

        public StandardAnalyseContainerConfig.Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            this.mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        public StandardAnalyseContainerConfig.Builder setExamName(String examName) {
            this.mExamName = examName;
            return this;
        }

        /**
         * Each build returns a fresh config, so later setter calls do not change configs already
         * built, though the float button config object is shared by reference.
         */
        public StandardAnalyseContainerConfig build() {
            StandardAnalyseContainerConfig config = new StandardAnalyseContainerConfig();
            this.applyConfig(config);
            return config;
        }
    }
}
