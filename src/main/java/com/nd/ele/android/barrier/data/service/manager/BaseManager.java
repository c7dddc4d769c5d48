/*
 * Shared base for the four managers: its constructor asks the DataComponent singleton to inject
 * the four Retrofit API interfaces and a RestAdapter logger into its fields, and subclasses reach
 * them through the getters. Because injection runs in the base constructor, the fields are already
 * set before any subclass constructor body runs.
 */
package com.nd.ele.android.barrier.data.service.manager;

import com.nd.ele.android.barrier.data.inject.component.DataComponent;
import com.nd.ele.android.barrier.data.service.api.BusinessCourseGateway;
import com.nd.ele.android.barrier.data.service.api.ExamApi;
import com.nd.ele.android.barrier.data.service.api.LevelGameGateway;
import com.nd.ele.android.barrier.data.service.api.TrainGateway;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    /**
     * The injected fields are package-private so that BaseManager_MembersInjector, in the same
     * package, can assign them directly.
     */
    @Inject
    LevelGameGateway mLevelGameGateway;

    @Inject
    BusinessCourseGateway mBusinessCourseGateway;

    @Inject
    TrainGateway mTrainGateway;

    @Inject
    ExamApi mExamApi;

    @Inject
    RestAdapter.Log mLog;

    public BaseManager() {
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init(){
        DataComponent.Instance.get().inject(this);
    }

    public LevelGameGateway getLevelGameGateway() {
        return mLevelGameGateway;
    }

    public BusinessCourseGateway getBusinessCourseGateway() {
        return mBusinessCourseGateway;
    }

    public TrainGateway getTrainGateway() {
        return mTrainGateway;
    }

    public ExamApi getExamApi() {
        return mExamApi;
    }

    /**
     * Forwards the message unchanged to the injected RestAdapter.Log.
     */
    public void log(String message) {
        mLog.log(message);
    }
}
