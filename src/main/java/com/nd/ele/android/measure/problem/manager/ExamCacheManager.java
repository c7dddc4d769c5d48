package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What an e-learning measure's problem page keeps while it runs: its configuration, the quiz ids
 * by quiz index, the answer card's sections and where its answers' photos are uploaded.
 */
public class ExamCacheManager {

    private static ExamCacheManager mInstance;

    private MeasureProblemConfig mMeasureProblemConfig;
    private final HashMap<Integer, String> mQuizIdMap = new HashMap<>();
    private final ArrayList<AnswerCardInfo> mAnswerCardInfoList = new ArrayList<>();
    private UploadInfo mUploadInfo;

    public static synchronized ExamCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new ExamCacheManager();
        }
        return mInstance;
    }

    /** Drops the cache of a page that ended; the next page starts with an empty one. */
    public static synchronized void clearCache() {
        mInstance = null;
    }

    public MeasureProblemConfig getMeasureProblemConfig() {
        return mMeasureProblemConfig;
    }

    public void setMeasureProblemConfig(MeasureProblemConfig measureProblemConfig) {
        mMeasureProblemConfig = measureProblemConfig;
    }

    public HashMap<Integer, String> getQuizIdMap() {
        return mQuizIdMap;
    }

    public void putQuizId(int quizIndex, String quizId) {
        mQuizIdMap.put(quizIndex, quizId);
    }

    /** Where the session's answer photos are uploaded (the content service's session and path). */
    public UploadInfo getUploadInfo() {
        return mUploadInfo;
    }

    public void setUploadInfo(UploadInfo uploadInfo) {
        mUploadInfo = uploadInfo;
    }

    public String getUploadSession() {
        return mUploadInfo == null ? null : mUploadInfo.getSession();
    }

    public ArrayList<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public void addAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        mAnswerCardInfoList.add(answerCardInfo);
    }
}
