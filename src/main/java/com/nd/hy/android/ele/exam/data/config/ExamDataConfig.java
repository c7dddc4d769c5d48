/*
 * Resolves four service base URLs once, when the process-wide singleton is first created, and then
 * serves them through plain getters. The private constructor runs init with a fixed component id
 * and channel name, and init asks EleConfigPropertyUtils.getServerHost for each host key in turn.
 * A key that yields null or an empty string falls back to a hard-coded default, so no getter ever
 * returns an empty value. The fields are set only in init, so after the instance exists the values
 * never change.
 */
package com.nd.hy.android.ele.exam.data.config;

import android.text.TextUtils;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

public class ExamDataConfig {
    private String mExamUrl;
    private String mResGatewayUrl;
    private String mWrongQuestionApiUrl;
    private String mWebFrontUrl;

    private static volatile ExamDataConfig sInstance;

    /**
     * Double-checked lazy creation; sInstance is volatile, so no thread sees a partially built
     * instance, and the locked second null check stops two threads from each building one.
     */
    public static ExamDataConfig getInstance() {
        if (sInstance == null) {
            synchronized (ExamDataConfig.class) {
                if (sInstance == null) {
                    sInstance = new ExamDataConfig();
                }
            }
        }

        return sInstance;
    }

    private ExamDataConfig() {
        init("com.nd.hy.e-exam", "eexam");
    }

    public String getExamUrl() {
        return mExamUrl;
    }

    public String getResGatewayUrl() {
        return mResGatewayUrl;
    }

    public String getWrongQuestionApiUrl() {
        return mWrongQuestionApiUrl;
    }

    public String getWebFrontUrl() {
        return mWebFrontUrl;
    }

    /**
     * Each lookup has its own TextUtils.isEmpty check, so one missing key swaps in only that key's
     * default and leaves the other three as configured.
     */
    private void init(String componentId, String channelName) {
        mExamUrl = EleConfigPropertyUtils.getServerHost(componentId, channelName, "host");
        if (TextUtils.isEmpty(mExamUrl)) {
            mExamUrl = "http://exam-service.example";
        }

        mResGatewayUrl = EleConfigPropertyUtils.getServerHost(componentId, channelName, "host_resource");
        if (TextUtils.isEmpty(mResGatewayUrl)) {
            mResGatewayUrl = "http://resource-gateway.example";
        }
        mWrongQuestionApiUrl = EleConfigPropertyUtils.getServerHost(componentId, channelName, "WrongBookApiHost");
        if (TextUtils.isEmpty(mWrongQuestionApiUrl)) {
            mWrongQuestionApiUrl = "http://wrong-question-api.example";
        }
        mWebFrontUrl = EleConfigPropertyUtils.getServerHost(componentId, channelName, "host_webfront");
        if (TextUtils.isEmpty(mWebFrontUrl)) {
            mWebFrontUrl = "http://web-front.example";
        }
    }


}
