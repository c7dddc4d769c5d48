/*
 * Holds the shared API clients: building any instance injects the two static API fields and the
 * per-instance log, and static getters expose the clients to code that has no instance.
 */
package com.nd.hy.e.train.certification.data.service.manager;

import com.nd.hy.e.train.certification.data.inject.component.DataComponent;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    public static ClientApi mApi;

    @Inject
    public static TrainApi mTrainApi;

    @Inject
    RestAdapter.Log mLog;


    public BaseManager() {
        // Must run before getApi, getTrainApi or log are used, since injection is what fills those
        // fields.
        DataComponent.Instance.get().inject(this);
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public static ClientApi getApi() {
        return mApi;
    }

    public static TrainApi getTrainApi() {
        return mTrainApi;
    }

    public void log(String message) {
        mLog.log(message);
    }
}
