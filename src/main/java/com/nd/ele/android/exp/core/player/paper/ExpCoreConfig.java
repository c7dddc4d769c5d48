/*
 * Holds the exam player's settings as a serializable value whose fields have no setters, so they
 * are fixed once Builder.build copies them in. The nested Builder keeps its own copy of every
 * field with defaults, and applyConfig transfers all of them into a fresh instance. Getters read
 * the fields directly, except getFloatBtnConfig, which creates and caches a default float button
 * config on first use. An instance made with the public constructor skips the Builder defaults, so
 * paging, the remote timer and the 500 ms next-quiz delay all start as false or zero.
 * SubmitAnswerBtnType lists the values meant for the submit-answer-button setting.
 */
package com.nd.ele.android.exp.core.player.paper;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.annotation.NotNull;

import java.io.Serializable;
import java.util.List;

/**
 * 考试配置实体
 */
public final class ExpCoreConfig implements Serializable {

    /**
     * 当前考试会话Id（调用PaperSdk时需要获得的试卷Id）
     */
    private String mSessionId;
    /**
     * 试卷部分
     */
    private List<Paper.Part> mPaperParts;
    /**
     * 是否显示提交答案按钮
     */
    private int mShowSubmitAnswerBtn;

    /**
     * 是否允许分页
     */
    private boolean mPagingEnable;

    private int mProblemType;

    /**
     * 主观题是否自动开始自评计时
     */
    private boolean mIsStartRemoteTimer;

    /**
     * Milliseconds before the player moves to the next quiz automatically; the Builder default is
     * 500.
     */
    private long mNextQuizDelayMs;

    /**
     * 全部答完是否直接提交（不进行二次确认）
     */
    private boolean mIsAllDoneSubmitNoConfirm;

    /**
     * Stored as a Class so a custom BaseDramaDirector subtype can be chosen while the config stays
     * Serializable; it is null when the Builder was never given one.
     */
    private Class<? extends BaseDramaDirector> mDramaDirectorClass;

    private boolean mShowPositionIndicator;

    private boolean mBlankRightResultAndAutoNext;

    private boolean mNotAllowSubmitUndoQuiz;

    /**
     * Stays zero unless the Builder received a positive delay.
     */
    private long mSubmitSuccessDelayMs;

    private boolean mIsShowAddWrongSetBtn;

    private boolean mOpenAnswerDispatcher;

    private boolean mIsShowFloatingBtn;

    private String mResponseDescribe;

    /**
     * May be null after build; read it through getFloatBtnConfig, which substitutes a default.
     */
    private ExpFloatBtnConfig mFloatBtnConfig;

    private String mLocationQuestionId;

    private String mExamName;

    public ExpCoreConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public List<Paper.Part> getPaperParts() {
        return mPaperParts;
    }

    /**
     * Meant to hold one of the SubmitAnswerBtnType constants, but the value is not checked; an
     * unset Builder gives 0, which is NONE.
     */
    public int getShowSubmitAnswerBtn() {
        return mShowSubmitAnswerBtn;
    }

    public boolean isPagingEnable() {
        return mPagingEnable;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public long getNextQuizDelayMs() {
        return mNextQuizDelayMs;
    }

    public boolean isStartRemoteTimer() {
        return mIsStartRemoteTimer;
    }

    public boolean isAllDoneSubmitNoConfirm() {
        return mIsAllDoneSubmitNoConfirm;
    }

    public Class<? extends BaseDramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public boolean isShowPositionIndicator() {
        return mShowPositionIndicator;
    }

    public boolean isBlankRightResultAndAutoNext() {
        return mBlankRightResultAndAutoNext;
    }

    public boolean isNotAllowSubmitUndoQuiz() {
        return mNotAllowSubmitUndoQuiz;
    }

    public long getSubmitSuccessDelayMs() {
        return mSubmitSuccessDelayMs;
    }

    public boolean isShowAddWrongSetBtn() {
        return mIsShowAddWrongSetBtn;
    }

    public boolean isOpenAnswerDispatcher() {
        return mOpenAnswerDispatcher;
    }

    public boolean isShowFloatingBtn() {
        return mIsShowFloatingBtn;
    }

    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    /**
     * Lazily builds a config with both flags false and caches it in this instance, so the result
     * is never null; the first such call therefore modifies this object.
     */
    @NotNull
    public ExpFloatBtnConfig getFloatBtnConfig() {
        if (mFloatBtnConfig == null) {
            mFloatBtnConfig = new ExpFloatBtnConfig.Builder().build();
        }
        return mFloatBtnConfig;
    }

    public String getLocationQuestionId() {
        return mLocationQuestionId;
    }

    public String getExamName() {
        return mExamName;
    }

    /**
     * 是否显示提交答案按钮类型
     */
    public class SubmitAnswerBtnType {
        /**
         * The int default of an unset submit-button type is 0, which matches NONE.
         */
        public static final int NONE = 0;
        public static final int ALL = 1;
        /**
         * 除单选
         */
        public static final int EXCEPT_SINGLE_CHOICE = 2;

        public SubmitAnswerBtnType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    /**
     * Collects settings in any order and turns them into an ExpCoreConfig; fields left unset take
     * the defaults written below or Java's zero, false and null.
     */
    public static class Builder {

        private String mSessionId;
        private List<Paper.Part> mPaperParts;
        private int mShowSubmitAnswerBtn;
        /**
         * Paging is on unless turned off.
         */
        private boolean mPagingEnable = true;
        private int mProblemType;
        /**
         * The auto-advance delay defaults to half a second.
         */
        private long mNextQuizDelayMs = 500;
        /**
         * The self-evaluation timer for subjective quizzes starts automatically unless disabled.
         */
        private boolean mIsStartRemoteTimer = true;
        private boolean mIsAllDoneSubmitNoConfirm;
        private Class<? extends BaseDramaDirector> mDramaDirectorClass;
        private boolean mShowPositionIndicator;
        private boolean mBlankRightResultAndAutoNext;
        private boolean mNotAllowSubmitUndoQuiz;
        private long mSubmitSuccessDelayMs;
        private boolean mIsShowAddWrongSetBtn;
        private boolean mOpenAnswerDispatcher;
        private boolean mIsShowFloatingBtn;
        private String mResponseDescribe;
        private ExpFloatBtnConfig mFloatBtnConfig;
        private String mLocationQuestionId;
        private String mExamName;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 设置考试场次Id
         *
         * @param sessionId 场次Id（如果是新考试，需要调试考试开始接口获得，会话结束后的场次Id则可以通过考试结果接口获得）
         */
        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        /**
         * 设置试卷(包含了试题)
         */
        public Builder setPaperParts(List<Paper.Part> paperParts) {
            this.mPaperParts = paperParts;
            return this;
        }

        /**
         * 设置显示提交答案按钮类型
         *
         * @param showSubmitAnswerBtn the show submit answer button type {@link SubmitAnswerBtnType}
         */
        public Builder setShowSubmitAnswerBtn(int showSubmitAnswerBtn) {
            this.mShowSubmitAnswerBtn = showSubmitAnswerBtn;
            return this;
        }

        /**
         * 设置是否允许分页显示
         *
         * @param pagingEnable the paging enable
         */
        public Builder setPagingEnable(boolean pagingEnable) {
            this.mPagingEnable = pagingEnable;
            return this;
        }

        /**
         * 设置考试类型
         *
         * @param problemType the problem type
         */
        public Builder setProblemType(int problemType) {
            this.mProblemType = problemType;
            return this;
        }

        /**
         * 设置自动跳转下一题的延时
         *
         * @param nextQuizDelayMs 毫秒
         */
        public Builder setNextQuizDelayMs(long nextQuizDelayMs) {
            this.mNextQuizDelayMs = nextQuizDelayMs;
            return this;
        }

        /**
         * 设置自评主观题是否自动开始计时
         *
         * @param isStartRemoteTimer the start remote timer
         */
        public Builder setStartRemoteTimer(boolean isStartRemoteTimer) {
            this.mIsStartRemoteTimer = isStartRemoteTimer;
            return this;
        }

        /**
         * 全部答完是否直接提交（不进行二次确认）
         *
         * @param allDoneSubmitNoConfirm the all done submit no confirm
         */
        public Builder setAllDoneSubmitNoConfirm(boolean allDoneSubmitNoConfirm) {
            this.mIsAllDoneSubmitNoConfirm = allDoneSubmitNoConfirm;
            return this;
        }

        /**
         * 设置自定义抽屉的Class，用于个性化定制抽屉的功能
         *
         * @param dramaDirectorClass the drama director class
         */
        public Builder setDramaDirectorClass(Class<? extends BaseDramaDirector> dramaDirectorClass) {
            this.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        /**
         * 不使用抽屉的时候，是否显示抽屉/Tab内容的位置指示器
         *
         * @param show the show
         */
        public Builder setShowPositionIndicator(boolean show) {
            this.mShowPositionIndicator = show;
            return this;
        }

        /**
         * （预习，练习？）配置答案在做题完成后显示答案为空，并自动跳转到下一题
         *
         * @param blankRightResultAndAutoNext
         */
        public Builder setBlankRightResultAndAutoNext(boolean blankRightResultAndAutoNext) {
            this.mBlankRightResultAndAutoNext = blankRightResultAndAutoNext;
            return this;
        }

        /**
         * 未做题不允许提交
         *
         * @param notAllowSubmitUndoQuiz
         */
        public Builder setNotAllowSubmitUndoQuiz(boolean notAllowSubmitUndoQuiz) {
            this.mNotAllowSubmitUndoQuiz = notAllowSubmitUndoQuiz;
            return this;
        }

        /**
         * 提交成功延时显示答案
         *
         * @param delayMs
         */
        public Builder setSubmitSuccessDelayMs(long delayMs) {
            // Zero and negative delays are ignored and the earlier value is kept; for example,
            // setting 300 and then -1 leaves 300, and never setting it leaves 0.
            if (delayMs > 0) {
                this.mSubmitSuccessDelayMs = delayMs;
            }
            return this;
        }

        /**
         * 显示错题集入口
         *
         * @param isShowAddWrongSetBtn
         */
        public Builder setShowAddWrongSetBtn(boolean isShowAddWrongSetBtn) {
            this.mIsShowAddWrongSetBtn = isShowAddWrongSetBtn;
            return this;
        }

        /**
         * 分发答案
         *
         * @param isOpenAnswerDispatcher
         */
        public Builder setOpenAnswerDispatcher(boolean isOpenAnswerDispatcher) {
            this.mOpenAnswerDispatcher = isOpenAnswerDispatcher;
            return this;
        }

        /**
         * 显示悬浮按钮
         *
         * @param isShowFloatingBtn
         */
        public Builder setShowFloatingBtn(boolean isShowFloatingBtn) {
            this.mIsShowFloatingBtn = isShowFloatingBtn;
            return this;
        }

        /**
         * 应答接口描述语
         *
         * @param describe
         */
        public Builder setResponseDescribe(String describe) {
            mResponseDescribe = describe;
            return this;
        }

        /**
         * Passing null is allowed; getFloatBtnConfig on the built config then supplies a default.
         */
        public Builder setFloatBtnConfig(ExpFloatBtnConfig config) {
            mFloatBtnConfig = config;
            return this;
        }

        public Builder setLocationQuestionId(String locationQuestionId) {
            this.mLocationQuestionId = locationQuestionId;
            return this;
        }

        public Builder setExamName(String examName) {
            mExamName = examName;
            return this;
        }

        /**
         * Each call creates a new instance, so one Builder can produce several configs; the paper
         * parts list and float button config are shared by reference with the Builder and every
         * config built from it.
         */
        public ExpCoreConfig build() {
            ExpCoreConfig config = new ExpCoreConfig();
            applyConfig(config);
            return config;
        }

        /**
         * Writes the target's private fields directly, which the nested class may do; a field
         * added to ExpCoreConfig must also be copied here, or built configs will leave it at its
         * default.
         */
        private void applyConfig(ExpCoreConfig config) {
            config.mSessionId = this.mSessionId;
            config.mPaperParts = this.mPaperParts;
            config.mShowSubmitAnswerBtn = this.mShowSubmitAnswerBtn;
            config.mPagingEnable = this.mPagingEnable;
            config.mProblemType = this.mProblemType;
            config.mNextQuizDelayMs = this.mNextQuizDelayMs;
            config.mIsStartRemoteTimer = this.mIsStartRemoteTimer;
            config.mIsAllDoneSubmitNoConfirm = this.mIsAllDoneSubmitNoConfirm;
            config.mDramaDirectorClass = this.mDramaDirectorClass;
            config.mShowPositionIndicator = this.mShowPositionIndicator;
            config.mBlankRightResultAndAutoNext = this.mBlankRightResultAndAutoNext;
            config.mNotAllowSubmitUndoQuiz = this.mNotAllowSubmitUndoQuiz;
            config.mSubmitSuccessDelayMs = this.mSubmitSuccessDelayMs;
            config.mIsShowAddWrongSetBtn = this.mIsShowAddWrongSetBtn;
            config.mOpenAnswerDispatcher = this.mOpenAnswerDispatcher;
            config.mIsShowFloatingBtn = this.mIsShowFloatingBtn;
            config.mResponseDescribe = this.mResponseDescribe;
            config.mFloatBtnConfig = this.mFloatBtnConfig;
            config.mLocationQuestionId = this.mLocationQuestionId;
            config.mExamName = this.mExamName;
        }
    }
}
