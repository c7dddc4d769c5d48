/*
 * Holds the five API interfaces used by the study module and hands each out through a getter. The
 * constructor passes the new instance to the shared EleMyStudyManagerComponent, which fills every
 * @Inject field before construction returns.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * 类描述：我的学习Api管理
 */
public class EleMyStudyServiceManager {

    @Inject
    ClientApi mClientApi;

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public EleMyStudyServiceManager() {
        // Injection runs inside the constructor, so the fields declared after it are also set by
        // the time any getter is called.
        EleMyStudyManagerComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Inject
    ServiceClientApi mServiceClientApi;

    public ServiceClientApi getmServiceClientApi() {
        return mServiceClientApi;
    }

    @Inject
    EnrollClientApi mEnrollClientApi;

    public EnrollClientApi getmEnrollClientApi(){

        return  mEnrollClientApi;
    }

    @Inject
    CollectClientApi mCollectClientApi;

    public CollectClientApi mCollectClientApi(){
        return mCollectClientApi;
    }

    @Inject
    TaskClientApi mTaskClientApi;

    public TaskClientApi getTaskClientApi() {
        return mTaskClientApi;
    }
}
