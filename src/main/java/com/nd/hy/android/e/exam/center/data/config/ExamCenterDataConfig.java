/*
 * Resolves the exam-center gateway URL and the exam service URL from the component configuration
 * and exposes them through a lazily created singleton. Each URL falls back to a fixed default when
 * the configured value is null or empty. Because init runs only in the private constructor, both
 * values are read on the first getInstance call and never refreshed afterwards.
 */
package com.nd.hy.android.e.exam.center.data.config;

import android.text.TextUtils;

import com.nd.hy.android.e.exam.center.data.common.ServiceKeys;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

/**
 * Function: ExamCenter 配置类
 */
public class ExamCenterDataConfig {
    /**
     * exam-center 网关地址
     */
    private String mExamCenterGatewayUrl;

    /**
     * exam 服务地址
     */
    private String mExamUrl;

    private ExamCenterDataConfig() {
        init(ServiceKeys.COMPONENT_ID);
    }

    /**
     * Double-checked locking; sInstance is volatile, so the outer null check only ever sees a
     * fully built instance on other threads.
     */
    public static ExamCenterDataConfig getInstance() {
        if (sInstance == null) {
            synchronized (ExamCenterDataConfig.class) {
                if (sInstance == null) {
                    sInstance = new ExamCenterDataConfig();
                }
            }
        }
        return sInstance;
    }

    private static volatile ExamCenterDataConfig sInstance = null;

    public String getExamCenterGatewayUrl() {
        return mExamCenterGatewayUrl;
    }


    public String getExamUrl() {
        return mExamUrl;
    }

    private void init(String componentId) {
        mExamCenterGatewayUrl = EleConfigPropertyUtils.getServerHost(componentId, ServiceKeys.EXAM_CENTER_CHANNEL_NAME, ServiceKeys.EXAM_CENTER_HOST);
        if(TextUtils.isEmpty(mExamCenterGatewayUrl)){
            // 未配置时使用默认地址
            mExamCenterGatewayUrl = "http://exam-center-gateway.example";
        }
        // Uses the same host key as the gateway lookup, so the two URLs are told apart only by
        // their channel name.
        mExamUrl = EleConfigPropertyUtils.getServerHost(componentId, ServiceKeys.EXAM_CHANNEL_NAME, ServiceKeys.EXAM_HOST);
        if(TextUtils.isEmpty(mExamUrl)){
            mExamUrl = "http://exam-service.example";
        }

    }

    @Override
    public String toString() {
        // Includes both resolved URLs, so a logged instance shows whether the defaults were
        // applied.
        return "ExamCenterDataConfig{" +
                "mExamCenterGatewayUrl='" + mExamCenterGatewayUrl + '\'' +
                ", mExamUrl='" + mExamUrl + '\'' +
                '}';
    }
}
