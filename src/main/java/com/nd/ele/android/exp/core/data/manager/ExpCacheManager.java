/*
 * Keeps the current exam session in memory as a process-wide singleton: the problem context, the
 * user's answer record, question and wrong-question maps keyed by integer, answer card lists,
 * start info, project code, ref path and per-position drag rules. getInstance creates the object
 * lazily. init and destroy drop it, so the next getInstance starts empty, and setInstance installs
 * any given instance, including null. Each collection is created on its first add, so its getter
 * returns null until then. Several getters read through mUserPaperAnswer and return null or false
 * while it is unset. submitAnswer in ExpAnswerSubmitManager depends on getUserPaperAnswerId being
 * non-empty.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;
import com.nd.ele.android.exp.data.model.AnswerConfig;
import com.nd.ele.android.exp.data.model.CsUploadParam;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内存资源缓存管理
 */

public class ExpCacheManager implements Serializable {

    public static final String TAG = "ExpCacheManager";
    private static ExpCacheManager mInstance;
    private ProblemContext mProblemContext;
    private HashMap<Integer, PaperQuestion> mPaperQuestionMap;
    private HashMap<Integer, WrongQuestionInfo> mWrongQuestionInfoMap;
    /**
     * 答题卡信息列表
     */
    private ArrayList<AnswerCardInfo> mAnswerCardInfoList;
    private ArrayList<AnswerCardInfo> mErrorAnswerCardInfoList;
    // 已答题的试题（缓存）
    private ArrayList<AnswerCardInfo> mDoneAnswerCardInfoList;
    private StartAnswerInfo mStartAnswerInfo;
    private UserPaperAnswer mUserPaperAnswer;
    private String mProjectCode;
    private String mRefPath;

    private SerialSparseArray<QuizDragRule> mQuizDragRule;

    /**
     * Checks again inside the lock so two threads racing after init or destroy do not create two
     * instances.
     */
    public static ExpCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (ExpCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new ExpCacheManager();
                }
            }
        }
        return mInstance;
    }

    public static void setInstance(ExpCacheManager instance) {
        mInstance = instance;
    }

    /**
     * init and destroy do the same thing, clearing the singleton; being package-private, they can
     * only be called from this package.
     */
    static void init() {
        ExpLog.d(TAG, "init");
        mInstance = null;
    }

    static void destroy() {
        ExpLog.d(TAG, "destroy");
        mInstance = null;
    }

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    public void setProblemContext(ProblemContext problemContext) {
        this.mProblemContext = problemContext;
    }

    public HashMap<Integer, PaperQuestion> getPaperQuestionMap() {
        return mPaperQuestionMap;
    }

    /**
     * Despite the name, the value stored is a PaperQuestion, and a second put with the same key
     * replaces the first.
     */
    public void putQuizId(Integer key, PaperQuestion quizIdInfo) {
        if (mPaperQuestionMap == null) {
            mPaperQuestionMap = new HashMap<>();
        }
        mPaperQuestionMap.put(key, quizIdInfo);
    }

    public HashMap<Integer, WrongQuestionInfo> getWrongQuestionInfo(){
        return mWrongQuestionInfoMap;
    }

    public void putWrongQuestionInfo(Integer key, WrongQuestionInfo wrongQuestionInfo) {
        if (mWrongQuestionInfoMap == null) {
            mWrongQuestionInfoMap = new HashMap<>();
        }
        mWrongQuestionInfoMap.put(key, wrongQuestionInfo);
    }

    /**
     * Returns 0 when nothing has been put, rather than failing on the unset map.
     */
    public int getQuizIdMapSize() {
        return mPaperQuestionMap == null ? 0 : mPaperQuestionMap.size();
    }

    public ArrayList<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public void addAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        if (mAnswerCardInfoList == null) {
            mAnswerCardInfoList = new ArrayList<>();
        }
        mAnswerCardInfoList.add(answerCardInfo);
    }

    public void addErrorAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        if (mErrorAnswerCardInfoList == null) {
            mErrorAnswerCardInfoList = new ArrayList<>();
        }
        mErrorAnswerCardInfoList.add(answerCardInfo);
    }

    public ArrayList<AnswerCardInfo> getErrorAnswerCardInfoList() {
        return mErrorAnswerCardInfoList;
    }

    public ArrayList<AnswerCardInfo> getDoneAnswerCardInfoList() {
        return mDoneAnswerCardInfoList;
    }

    public void addDoneAnswerCardInfoList(AnswerCardInfo doneAnswerCardInfo) {
        if (mDoneAnswerCardInfoList == null) {
            mDoneAnswerCardInfoList = new ArrayList<>();
        }
        mDoneAnswerCardInfoList.add(doneAnswerCardInfo);
    }

    public StartAnswerInfo getStartAnswerInfo() {
        return mStartAnswerInfo;
    }

    public void setStartAnswerInfo(StartAnswerInfo startAnswerInfo) {
        this.mStartAnswerInfo = startAnswerInfo;
    }

    /**
     * Does nothing if no start info has been set.
     */
    public void setStartAnswerInfoQuizPosition(int quizPosition) {
        if (mStartAnswerInfo != null) {
            mStartAnswerInfo.setFirstResponsePosition(quizPosition);
        }
    }

    /**
     * 当前用户的状态是否是未开始
     *
     * @return true 表示用户状态为未开始
     */
    public boolean isUnStart() {
        // Returns false while no answer record is set, so isUnStart and isContinue can both be
        // false.
        return mUserPaperAnswer != null && mUserPaperAnswer.getStatus() == 0;
    }

    /**
     * 当前用户的状态是否是继续作答
     *
     * @return true 表示用户状态为继续作答
     */
    public boolean isContinue() {
        return mUserPaperAnswer != null && mUserPaperAnswer.getStatus() == 1;
    }

    public String getUserPaperAnswerId() {
        // Null until setUserPaperAnswer is called; ExpAnswerSubmitManager.submitAnswer then
        // returns a null item without calling the service.
        return mUserPaperAnswer != null ? mUserPaperAnswer.getId() : null;
    }

    public String getPaperId() {
        return mUserPaperAnswer != null ? mUserPaperAnswer.getPaperId() : null;
    }

    public UserPaperAnswer getUserPaperAnswer() {
        return mUserPaperAnswer;
    }

    public void setUserPaperAnswer(UserPaperAnswer userPaperAnswer) {
        this.mUserPaperAnswer = userPaperAnswer;
    }

    public AnswerConfig.QuestionTypeConfig.EnOralConfig getEnOralConfig() {
        return mUserPaperAnswer != null ? mUserPaperAnswer.getEnOralConfig() : null;
    }

    public AnswerConfig.QuestionTypeConfig.PrConfig getPrConfig() {
        return mUserPaperAnswer != null ? mUserPaperAnswer.getPrConfig() : null;
    }

    public CsUploadParam getCsUploadParam() {
        return mUserPaperAnswer != null ? mUserPaperAnswer.getCsUploadParam() : null;
    }

    public String getUploadSession() {
        // Null when the answer record or its upload parameters are missing.
        CsUploadParam uploadParams = getCsUploadParam();
        return uploadParams != null ? uploadParams.getSession() : null;
    }

    public boolean isAttachmentsAllowed() {
        return mUserPaperAnswer != null && mUserPaperAnswer.isAttachmentsAllowed();
    }

    public String getProjectCode() {
        return mProjectCode;
    }

    public void setProjectCode(String mProjectCode) {
        this.mProjectCode = mProjectCode;
    }

    public String getRefPath() {
        return mRefPath;
    }

    public void setRefPath(String refPath) {
        this.mRefPath = refPath;
    }

    /**
     * 放入每道题的拖拽规则
     *
     * @param position     题目索引号
     * @param quizDragRule 每道题的拖拽规则
     */
    public void putQuizDragRule(int position, QuizDragRule quizDragRule) {
        // A later put for the same position replaces the earlier rule.
        if (mQuizDragRule == null) {
            mQuizDragRule = new SerialSparseArray<>();
        }
        mQuizDragRule.put(position, quizDragRule);
    }

    /**
     * 获取一个指定位置题目的拖拽规则
     *
     * @param position 题目索引号
     * @return 返回的拖拽规则
     */
    public QuizDragRule getQuizDragRule(int position) {
        // Returns null both when no rule was ever stored and when this position has none.
        return mQuizDragRule == null ? null : mQuizDragRule.get(position);
    }

}
