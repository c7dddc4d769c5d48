package com.nd.hy.android.problem.patterns.config;

import com.nd.hy.android.problem.core.theatre.director.DramaDirector;

import java.io.Serializable;

/**
 * What a problem page plays: the director of its drama, the problem type (ProblemType), the
 * status it starts at (ProblemDrama.action) and its theme.
 */
public class ProblemDataConfig implements Serializable {

    private Class<? extends DramaDirector> mDramaDirectorClass;
    private int mProblemType;
    private int mCurrentThemeId;
    private int mProblemStatus;

    public Class<? extends DramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public int getCurrentThemeId() {
        return mCurrentThemeId;
    }

    public int getProblemStatus() {
        return mProblemStatus;
    }

    public static class Builder {
        private final ProblemDataConfig mConfig = new ProblemDataConfig();

        public Builder setDramaDirectorClass(Class<? extends DramaDirector> dramaDirectorClass) {
            mConfig.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public Builder setProblemType(int problemType) {
            mConfig.mProblemType = problemType;
            return this;
        }

        public Builder setCurrentThemeId(int currentThemeId) {
            mConfig.mCurrentThemeId = currentThemeId;
            return this;
        }

        public Builder setProblemStatus(int problemStatus) {
            mConfig.mProblemStatus = problemStatus;
            return this;
        }

        public ProblemDataConfig build() {
            return mConfig;
        }
    }
}
