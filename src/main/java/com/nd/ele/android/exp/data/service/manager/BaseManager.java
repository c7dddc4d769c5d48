/*
 * Holds the api objects and the logger shared by the data-layer managers that extend it, filled in
 * through DataComponent when an instance is constructed. Subclasses reach them only through the
 * getters, and since injection runs in this constructor each subclass instance has its fields set
 * before its own constructor body runs. The log method writes through the injected
 * RestAdapter.Log.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.inject.component.DataComponent;
import com.nd.ele.android.exp.data.service.api.AbilityApi;
import com.nd.ele.android.exp.data.service.api.AbilityGatewayApi;
import com.nd.ele.android.exp.data.service.api.AnswerApi;
import com.nd.ele.android.exp.data.service.api.ElearningGatewayApi;
import com.nd.ele.android.exp.data.service.api.ExamApi;
import com.nd.ele.android.exp.data.service.api.ExerciseCourseApi;
import com.nd.ele.android.exp.data.service.api.MarkApi;
import com.nd.ele.android.exp.data.service.api.OnlineExamGatewayApi;
import com.nd.ele.android.exp.data.service.api.PeriodApi;
import com.nd.ele.android.exp.data.service.api.PeriodGatewayApi;
import com.nd.ele.android.exp.data.service.api.PkApi;
import com.nd.ele.android.exp.data.service.api.PkGatewayApi;
import com.nd.ele.android.exp.data.service.api.QuestionnaireGatewayApi;
import com.nd.ele.android.exp.data.service.api.ResourceApi;
import com.nd.ele.android.exp.data.service.api.WqApi;
import com.nd.ele.android.exp.data.service.api.WqGatewayApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {
    @Inject
    PkApi mPkApi;
    @Inject
    PkGatewayApi mPkGatewayApi;
    @Inject
    PeriodApi mPeriodApi;
    @Inject
    PeriodGatewayApi mPeriodGatewayApi;
    @Inject
    OnlineExamGatewayApi mOnlineExamGatewayApi;
    @Inject
    ResourceApi mResourceApi;
    @Inject
    ExamApi mExamApi;
    @Inject
    AnswerApi mAnswerApi;
    @Inject
    MarkApi mMarkApi;
    @Inject
    WqApi mWqApi;
    @Inject
    WqGatewayApi mWqGatewayApi;
    @Inject
    AbilityApi mAbilityApi;
    @Inject
    AbilityGatewayApi mAbilityGatewayApi;
    @Inject
    ElearningGatewayApi mElearningGatewayApi;
    @Inject
    QuestionnaireGatewayApi mQuestionnaireGatewayApi;
    /**
     * Log sink used by log(), injected like the api objects rather than created here.
     */
    @Inject
    RestAdapter.Log mLog;
    @Inject
    ExerciseCourseApi mExerciseCourseApi;

    public BaseManager() {
        // Injection runs here, before any subclass constructor body, so subclass code can use the
        // getters right away.
        DataComponent.Instance.get().inject(this);
    }

    /**
     * Each getter returns the injected reference as is; none of them creates or caches an
     * instance.
     */
    public PkApi getPkApi() {
        return mPkApi;
    }

    public PkGatewayApi getPkGatewayApi() {
        return mPkGatewayApi;
    }

    public PeriodApi getPeriodApi() {
        return mPeriodApi;
    }

    public PeriodGatewayApi getPeriodGatewayApi() {
        return mPeriodGatewayApi;
    }

    public OnlineExamGatewayApi getOnlineExamGatewayApi() {
        return mOnlineExamGatewayApi;
    }

    public ResourceApi getResourceApi() {
        return mResourceApi;
    }

    public ExamApi getExamApi() {
        return mExamApi;
    }

    public AnswerApi getAnswerApi() {
        return mAnswerApi;
    }

    public MarkApi getMarkApi() {
        return mMarkApi;
    }

    public WqApi getWqApi() {
        return mWqApi;
    }

    public WqGatewayApi getWqGatewayApi() {
        return mWqGatewayApi;
    }

    public ExerciseCourseApi getExerciseCourseApi() {
        return mExerciseCourseApi;
    }

    public AbilityGatewayApi getAbilityGatewayApi() {
        return mAbilityGatewayApi;
    }

    public AbilityApi getAbilityApi() {
        return mAbilityApi;
    }

    public ElearningGatewayApi getElearningGatewayApi() {
        return mElearningGatewayApi;
    }

    public QuestionnaireGatewayApi getQuestionnaireGatewayApi() {
        return mQuestionnaireGatewayApi;
    }

    /**
     * Writes msg to the injected RestAdapter.Log, so it depends on mLog having been supplied by
     * the component.
     */
    public void log(String msg){
        mLog.log(msg);
    }
}
