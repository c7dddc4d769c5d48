/*
 * Process-wide holder of the four service base URLs this module calls. The single instance
 * resolves each URL once, on the first getInstance call, from the component's configuration, and
 * keeps it for the life of the process. There are no setters, so later configuration changes are
 * not picked up. Any URL the configuration leaves empty is replaced by a built-in default.
 */
package com.nd.ele.android.barrier.data.config;

import android.text.TextUtils;

import com.nd.ele.android.barrier.data.common.ServiceKeys;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

public class BarrierDataConfig {

    private static volatile BarrierDataConfig sInstance;

    private String mLevelGameGatewayUrl;// 关卡相关 API 接口
    private String mBusinessCourseGatewayUrl;// 任务相关 API 接口
    private String mTrainGatewayUrl;
    private String mExamApiUrl;

    /**
     * Double-checked locking on a volatile field; the instance is built once and reads
     * configuration only then.
     */
    public static BarrierDataConfig getInstance() {
        if (sInstance == null) {
            synchronized (BarrierDataConfig.class) {
                if (sInstance == null) {
                    sInstance = new BarrierDataConfig();
                }
            }
        }

        return sInstance;
    }

    private BarrierDataConfig() {
        init(ServiceKeys.COMPONENT_ID);
    }

    public String getLevelGameGatewayUrl() {
        return mLevelGameGatewayUrl;
    }

    public String getBusinessCourseGatewayUrl() {
        return mBusinessCourseGatewayUrl;
    }

    public String getTrainGatewayUrl() {
        return mTrainGatewayUrl;
    }

    public String getExamApiUrl() {
        return mExamApiUrl;
    }

    /**
     * Three hosts are read under the barrier channel and the exam API host under the exam player
     * channel, each keyed by its ServiceKeys constant. TextUtils.isEmpty treats both null and ""
     * as missing, so either one triggers the fallback.
     */
    private void init(String componentId) {
        mLevelGameGatewayUrl = EleConfigPropertyUtils
                .getServerHost(componentId, ServiceKeys.BARRIER_CHANNEL_NAME,
                        ServiceKeys.LEVEL_GAME_GATEWAY);
        if (TextUtils.isEmpty(mLevelGameGatewayUrl)) {
            mLevelGameGatewayUrl = "https://levelgame-gateway.example";
        }

        mBusinessCourseGatewayUrl = EleConfigPropertyUtils
                .getServerHost(componentId, ServiceKeys.BARRIER_CHANNEL_NAME,
                        ServiceKeys.BUSINESS_COURSE_GATEWAY);
        if (TextUtils.isEmpty(mBusinessCourseGatewayUrl)) {
            mBusinessCourseGatewayUrl = "http://business-course-gateway.example";
        }


        mTrainGatewayUrl = EleConfigPropertyUtils
                .getServerHost(componentId, ServiceKeys.BARRIER_CHANNEL_NAME,
                        ServiceKeys.TRAIN_GATEWAY);
        if (TextUtils.isEmpty(mTrainGatewayUrl)) {
            mTrainGatewayUrl = "http://elearning-train-gateway.example";
        }

        mExamApiUrl = EleConfigPropertyUtils
                .getServerHost(componentId, ServiceKeys.EXAM_PLAYER_CHANNEL_NAME,
                        ServiceKeys.EXAM_API);
        if (TextUtils.isEmpty(mExamApiUrl)) {
            mExamApiUrl = "http://elearning-exam-api.example";
        }

    }

}
