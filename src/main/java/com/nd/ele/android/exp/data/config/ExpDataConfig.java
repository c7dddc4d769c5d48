/*
 * Lazily built, process-wide holder of the base URLs this module's clients call. The private
 * constructor runs init once. init asks the config for each host by component ID, channel name and
 * a ServiceKeys key. When the answer is null or empty, it falls back to a built-in default. The
 * fields are never written again, so the getters return fixed strings and later config changes are
 * not seen by this instance.
 */
package com.nd.ele.android.exp.data.config;

import android.text.TextUtils;

import com.nd.ele.android.exp.data.common.ServiceKeys;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

public class ExpDataConfig {

    /**
     * Read and written in double-checked locking; volatile so that no thread sees a
     * partially built instance.
     */
    private static volatile ExpDataConfig sInstance;

    /**
     * PK测评 服务地址
     */
    private String mPkUrl;

    /**
     * PK网关地址
     */
    private String mPkGatewayUrl;

    /**
     * 试卷api
     */
    private String mPeriodUrl;

    /**
     * 试卷网关api
     */
    private String mPeriodGatewayUrl;

    /**
     * 在线考试远端服务url
     */
    private String mOnlineExamGatewayUrl;

    /**
     * 考试API地址
     */
    private String mExamUrl;

    /**
     * 资源服务地址
     */
    private String mResourceUrl;

    /**
     * 答题服务api地址
     */
    private String mAnswerUrl;

    /**
     * 答题网关地址
     */
    private String mAnswerGatewayUrl;

    /**
     * 电子学档批改地址
     */
    private String mMarkUrl;

    /**
     * Like every URL field here, this is set only in init and is never null afterwards, because
     * each field has a non-empty fallback.
     */
    private String mWqApiUrl;//错题库api地址

    private String mWqGatewayUrl;//错题库网关地址

    private String mExerciseCourseApiUrl;//课程练习自测api

    private String mAbilityGatewayApiUrl;//评价网关

    private String mAbilityApiUrl;//评价api

    private String mElearningGatewayUrl;//elearning网关

    private String mQuestionnaireGatewayApiUrl;//问卷网关

    /**
     * Private so that getInstance is the only way in; the config lookup runs on whichever thread
     * first calls getInstance.
     */
    private ExpDataConfig() {
        init(ServiceKeys.COMPONENT_ID, ServiceKeys.CHANNEL_NAME);
    }

    public static ExpDataConfig getInstance() {
        // The unlocked check lets each call after the first return without taking the class lock.
        if (sInstance == null) {
            synchronized (ExpDataConfig.class) {
                // Checked again under the lock because two threads can both see null above; only
                // the first to enter builds the instance, and the second finds it already set.
                if (sInstance == null) {
                    sInstance = new ExpDataConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Getters do no lookup or locking; they return what init stored, so repeated calls are cheap.
     */
    public String getPkUrl() {
        return mPkUrl;
    }

    public String getPkGatewayUrl() {
        return mPkGatewayUrl;
    }

    public String getPeriodUrl() {
        return mPeriodUrl;
    }

    public String getPeriodGatewayUrl() {
        return mPeriodGatewayUrl;
    }

    public String getOnlineExamGatewayUrl() {
        return mOnlineExamGatewayUrl;
    }

    public String getExamUrl() {
        return mExamUrl;
    }

    public String getResourceUrl() {
        return mResourceUrl;
    }

    public String getAnswerUrl() {
        return mAnswerUrl;
    }

    public String getAnswerGatewayUrl() {
        return mAnswerGatewayUrl;
    }

    public String getMarkUrl() {
        return mMarkUrl;
    }

    public String getWqApiUrl() {
        return mWqApiUrl;
    }

    public String getWqGatewayUrl() {
        return mWqGatewayUrl;
    }

    public String getExerciseCourseApiUrl() {
        return mExerciseCourseApiUrl;
    }

    public String getAbilityGatewayApiUrl() {
        return mAbilityGatewayApiUrl;
    }

    public String getAbilityApiUrl() {
        return mAbilityApiUrl;
    }

    public String getElearningGatewayUrl() {
        return mElearningGatewayUrl;
    }

    public String getQuestionnaireGatewayApiUrl() {
        return mQuestionnaireGatewayApiUrl;
    }

    // 读取配置的服务地址，未配置时使用默认地址
    private void init(String componentID, String channelName) {
        // TextUtils.isEmpty treats null and "" alike, so a missing host and a blank host both
        // select the default below; a non-empty value is used as given, with no check of its form.
        this.mPkUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.PK_HOST);
        if (TextUtils.isEmpty(mPkUrl)) {
            this.mPkUrl = "http://elearning-pk-api.edu.web.service.example";
        }

        this.mPkGatewayUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.PK_GATEWAY_HOST);
        if (TextUtils.isEmpty(mPkGatewayUrl)) {
            this.mPkGatewayUrl = "http://elearning-pk-gateway.edu.web.service.example";
        }


        // Defaults are used exactly as written: this one ends in '/' and the gateway default below
        // does not, so code that joins paths onto these URLs gets whichever form the config or
        // default supplies.
        this.mPeriodUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.PERIOD_HOST);
        if (TextUtils.isEmpty(mPeriodUrl)) {
            this.mPeriodUrl = "http://elearning-periodicexam-api.service.example/";
        }

        this.mPeriodGatewayUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.PERIOD_Gateway_HOST);
        if (TextUtils.isEmpty(mPeriodGatewayUrl)) {
            this.mPeriodGatewayUrl = "http://elearning-periodicexam-gateway.service.example";
        }


        this.mOnlineExamGatewayUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.ONLINE_EXAM_Gateway_HOST);
        if (TextUtils.isEmpty(mOnlineExamGatewayUrl)) {
            this.mOnlineExamGatewayUrl = "http://elearning-onlineexam-gateway.service.example";
        }

        this.mExamUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.EXAM_HOST);
        if (TextUtils.isEmpty(mExamUrl)) {
            this.mExamUrl = "http://elearning-exam-api.edu.web.service.example/";
        }

        // The resource field is filled from RESOURCE_GATEWAY_HOST; ServiceKeys has no separate
        // resource API key.
        this.mResourceUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.RESOURCE_GATEWAY_HOST);
        if (TextUtils.isEmpty(mResourceUrl)) {
            this.mResourceUrl = "http://resource-gateway.edu.web.service.example";
        }

        this.mAnswerUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.ANSWER_HOST);
        if (TextUtils.isEmpty(mAnswerUrl)) {
            this.mAnswerUrl = "http://elearning-answer-api.edu.web.service.example";
        }

        this.mAnswerGatewayUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.ANSWER_GATEWAY_HOST);
        if (TextUtils.isEmpty(mAnswerGatewayUrl)) {
            this.mAnswerGatewayUrl = "http://elearning-answer-gateway.edu.web.service.example";
        }

        this.mMarkUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.MARK_HOST);
        if (TextUtils.isEmpty(mMarkUrl)) {
            this.mMarkUrl = "http://elearning-mark-api.edu.web.service.example";
        }

        // The two Wq defaults use https while the earlier defaults use http; a configured value
        // replaces the scheme along with the rest of the URL.
        this.mWqApiUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.WQ_API_HOST);
        if (TextUtils.isEmpty(mWqApiUrl)) {
            this.mWqApiUrl = "https://wrong-question-api.service.example";
        }
        this.mWqGatewayUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.WQ_GATEWAY_HOST);
        if (TextUtils.isEmpty(mWqGatewayUrl)) {
            this.mWqGatewayUrl = "https://wrong-question-gateway.service.example";
        }

        this.mExerciseCourseApiUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.EXERCISE_COURSE_HOST);
        if (TextUtils.isEmpty(mExerciseCourseApiUrl)) {
            this.mExerciseCourseApiUrl = "https://elearning-course-exercise-api.service.example/";
        }

        // Each block repeats the same lookup-then-fallback step, and their order has no effect
        // because no field depends on another.
        this.mAbilityGatewayApiUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.ABILITY_GATEWAY_HOST);
        if (TextUtils.isEmpty(mAbilityGatewayApiUrl)) {
            this.mAbilityGatewayApiUrl = "https://ability-exam-gateway.service.example/";
        }

        this.mAbilityApiUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.ABILITY_API_HOST);
        if (TextUtils.isEmpty(mAbilityApiUrl)) {
            this.mAbilityApiUrl = "http://ability-exam-api.edu.web.service.example/";
        }
        // Read with ELEARNING_GATEWAY_HOST; an empty result falls back to the default below, as
        // for every field.
        this.mElearningGatewayUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.ELEARNING_GATEWAY_HOST);
        if (TextUtils.isEmpty(mElearningGatewayUrl)) {
            this.mElearningGatewayUrl = "http://elearning-service.edu.web.service.example";
        }

        // Last lookup; once it returns, the constructor finishes and getInstance publishes the
        // fully filled instance.
        this.mQuestionnaireGatewayApiUrl = EleConfigPropertyUtils.getServerHost(componentID, channelName,
                ServiceKeys.QUESTIONNAIRE_GATEWAY_HOST);
        if (TextUtils.isEmpty(mQuestionnaireGatewayApiUrl)) {
            this.mQuestionnaireGatewayApiUrl = "https://questionnaire-gateway.service.example/";
        }

    }

}
