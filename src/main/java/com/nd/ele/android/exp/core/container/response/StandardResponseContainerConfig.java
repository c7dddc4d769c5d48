/*
 * Serializable launch options for the response container, built only through the nested Builder.
 * applyConfig copies every builder field into a fresh config. Outside code only reads the result
 * through getters. The activity reads the back, timer and result options, and the presenter turns
 * the rest into the player's ExpCoreConfig.
 */
package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * StandardResponseContainerConfig
 */
public final class StandardResponseContainerConfig implements Serializable {

    //<editor-fold desc="field">

    /**
     * sessionId
     */
    private String mSessionId;
    /**
     * 是否在标题栏显示服务端时间
     */
    private boolean mIsTitleShowTimer;
    /**
     * 导演类
     */
    private Class<? extends BaseDramaDirector> mDramaDirectorClass;
    /**
     * true:按返回键保存并退出
     * false:显示保存并退出/交卷提示弹窗
     */
    private boolean mPressBackIsSubmit;
    /**
     * 开启答案分发
     */
    private boolean mOpenAnswerDispatcher;
    /**
     * 答题主观提示文案，改掉作答说明文案
     */
    private String mResponseDescribe;
    /**
     * 交卷完成后，显示交卷结果界面cmp
     */
    private String mResultCmp;

    /**
     * 预加载
     */
    private Prepare mPrepare;

    /**
     * 恢复异常退出继续作答
     */
    private ContinuePrepare mContinuePrepare;

    /**
     * Passed unchanged to ExpCoreConfig by the presenter.
     */
    private ExpFloatBtnConfig mFloatBtnConfig;

    /**
     * Passed unchanged to ExpCoreConfig by the presenter.
     */
    private String mExamName;

    /**
     * The Builder defaults this to ProblemType.NORMAL_RESPONSE, but the no-arg constructor alone
     * leaves it at 0.
     */
    private int mProblemType;

    //</editor-fold>

    public StandardResponseContainerConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Class<? extends BaseDramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    /**
     * Also decides whether the presenter syncs server time before showing the player.
     */
    public boolean isTitleShowTimer() {
        return mIsTitleShowTimer;
    }

    /**
     * Read only after the paper has loaded: true posts a manual submit on back, false shows the
     * exit dialog.
     */
    public boolean isPressBackIsSubmit() {
        return mPressBackIsSubmit;
    }

    public boolean isOpenAnswerDispatcher() {
        return mOpenAnswerDispatcher;
    }

    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    /**
     * A null or empty value means no result page is opened after submit.
     */
    public String getResultCmp() {
        return mResultCmp;
    }

    /**
     * When non-null, it takes precedence over getContinuePrepare as the source of paper parts.
     */
    public Prepare getPrepare() {
        return mPrepare;
    }

    public ContinuePrepare getContinuePrepare() {
        return mContinuePrepare;
    }

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }

    public String getExamName() {
        return mExamName;
    }

    public int getProblemType() {
        return mProblemType;
    }
    /**
     * The float button config, exam name and problem type are not included in the text.
     */
    @Override
    public String toString() {
        return "StandardResponseContainerConfig{" +
                "mSessionId='" + mSessionId + '\'' +
                ", mIsTitleShowTimer=" + mIsTitleShowTimer +
                ", mDramaDirectorClass=" + mDramaDirectorClass +
                ", mPressBackIsSubmit=" + mPressBackIsSubmit +
                ", mOpenAnswerDispatcher=" + mOpenAnswerDispatcher +
                ", mResponseDescribe='" + mResponseDescribe + '\'' +
                ", mResultCmp='" + mResultCmp + '\'' +
                ", mPrepare=" + mPrepare +
                ", mContinuePrepare=" + mContinuePrepare +
                '}';
    }

    /**
     * Each setter returns the builder, so calls chain.
     */
    public static class Builder {

        private String mSessionId;
        private boolean mIsTitleShowTimer;
        private Class<? extends BaseDramaDirector> mDramaDirectorClass;
        private boolean mPressBackIsSubmit;
        private boolean mOpenAnswerDispatcher;
        private String mResponseDescribe;
        private String mResultCmp;
        private Prepare mPrepare;
        private ContinuePrepare mContinuePrepare;
        private ExpFloatBtnConfig mFloatBtnConfig;
        private String mExamName;
        /**
         * The default applies unless setProblemType is called.
         */
        private int mProblemType = ProblemType.NORMAL_RESPONSE;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Every builder field is copied here; a new field left out of this method stays at its
         * default in the built config.
         */
        private void applyConfig(StandardResponseContainerConfig config) {
            config.mSessionId = mSessionId;
            config.mDramaDirectorClass = mDramaDirectorClass;
            config.mIsTitleShowTimer = mIsTitleShowTimer;
            config.mOpenAnswerDispatcher = mOpenAnswerDispatcher;
            config.mResponseDescribe = mResponseDescribe;
            config.mPressBackIsSubmit = mPressBackIsSubmit;
            config.mResultCmp = mResultCmp;
            config.mPrepare = mPrepare;
            config.mContinuePrepare = mContinuePrepare;
            config.mFloatBtnConfig = mFloatBtnConfig;
            config.mExamName = mExamName;
            config.mProblemType = mProblemType;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setDramaDirectorClass(Class<? extends BaseDramaDirector> dramaDirectorClass) {
            this.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public Builder setTitleShowTimer(boolean titleShowTimer) {
            this.mIsTitleShowTimer = titleShowTimer;
            return this;
        }

        public Builder setPressBackIsSubmit(boolean pressBackIsSubmit) {
            this.mPressBackIsSubmit = pressBackIsSubmit;
            return this;
        }

        public Builder setOpenAnswerDispatcher(boolean openAnswerDispatcher) {
            this.mOpenAnswerDispatcher = openAnswerDispatcher;
            return this;
        }

        public Builder setResponseDescribe(String responseDescribe) {
            this.mResponseDescribe = responseDescribe;
            return this;
        }

        public Builder setResultCmp(String resultCmp) {
            this.mResultCmp = resultCmp;
            return this;
        }

        public Builder setPrepare(Prepare prepare) {
            mPrepare = prepare;
            return this;
        }

        public Builder setContinuePrepare(ContinuePrepare continuePrepare) {
            mContinuePrepare = continuePrepare;
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        public Builder setExamName(String examName) {
            mExamName = examName;
            return this;
        }

        public Builder setProblemType(int problemType) {
            mProblemType = problemType;
            return this;
        }

        /**
         * Each call makes a new config, so later setter calls never change one already built,
         * though object fields such as Prepare are shared by reference.
         */
        public StandardResponseContainerConfig build() {
            StandardResponseContainerConfig cfg = new StandardResponseContainerConfig();
            applyConfig(cfg);
            return cfg;
        }
    }

}
