/*
 * Holds process-wide state for the current QTI paper: the problem config, the quiz-id map keyed by
 * Integer, the answer card lists, a ref path, the project code and upload info. getInstance
 * creates an empty instance lazily. setInstance replaces it with a given one, and clearCache drops
 * it so the next getInstance starts empty. The collections stay null until their first add, so
 * their getters can return null.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.qti.data.model.QtiQuizIdInfo;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * QTI缓存管理者
 */
public class QtiCacheManager implements Serializable {

    /**
     * This is the shared instance: setInstance replaces it and clearCache sets it to null.
     */
    private static QtiCacheManager mInstance;

    private MeasureProblemConfig mMeasureProblemConfig;

    //所有带题id的Map集合
    private HashMap<Integer, QtiQuizIdInfo> mQuizIdInfoMap;
    //所有答题卡的集合
    private ArrayList<AnswerCardInfo> mAnswerCardInfoList;
    //出错的答题卡集合
    private ArrayList<AnswerCardInfo> mErrorAnswerCardInfoList;
    private String mRefPath;
    //上传用的项目code
    private String mProjectCode;
    //上传需要用的信息
    private UploadInfo mUploadInfo;

    public static QtiCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (QtiCacheManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new QtiCacheManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * The whole instance is swapped, including the config and all the collections; passing null
     * has the same effect as clearCache.
     */
    public static void setInstance(QtiCacheManager measureCacheManager) {
        QtiCacheManager.mInstance = measureCacheManager;
    }

    /**
     * 释放QtiCacheManager的单例实例
     */
    public static void clearCache() {
        mInstance = null;
    }

    public MeasureProblemConfig getMeasureProblemConfig() {
        return mMeasureProblemConfig;
    }

    public void setMeasureProblemConfig(MeasureProblemConfig measureProblemConfig) {
        mMeasureProblemConfig = measureProblemConfig;
    }

    public MeasureModuleType getMeasureType() {
        // This dereferences the config directly, so calling it before setMeasureProblemConfig
        // throws a NullPointerException.
        return mMeasureProblemConfig.getMeasureModuleType();
    }

    /**
     * This returns the live map, or null if putQuizId has never been called.
     */
    public HashMap<Integer, QtiQuizIdInfo> getQuizIdInfoMap() {
        return mQuizIdInfoMap;
    }

    /**
     * The map is created on the first put, and a repeated key replaces the earlier info.
     */
    public void putQuizId(Integer key, QtiQuizIdInfo value) {
        if (mQuizIdInfoMap == null) {
            mQuizIdInfoMap = new HashMap<>();
        }
        mQuizIdInfoMap.put(key, value);
    }

    public int getQuizIdMapSize() {
        // This returns 0 when the map has never been created, rather than failing.
        return mQuizIdInfoMap == null ? 0 : mQuizIdInfoMap.size();
    }

    /**
     * This is null until the first addAnswerCardInfo, and the live list is returned.
     */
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

    /**
     * This is null until the first addErrorAnswerCardInfo call.
     */
    public ArrayList<AnswerCardInfo> getErrorAnswerCardInfoList() {
        return mErrorAnswerCardInfoList;
    }

    public String getRefPath() {
        return mRefPath;
    }

    public void setRefPath(String refPath) {
        mRefPath = refPath;
    }

    public String getProjectCode() {
        return mProjectCode;
    }

    public void setProjectCode(String projectCode) {
        this.mProjectCode = projectCode;
    }

    public UploadInfo getUploadInfo() {
        return mUploadInfo;
    }

    public void setUploadInfo(UploadInfo uploadInfo) {
        this.mUploadInfo = uploadInfo;
    }
}
