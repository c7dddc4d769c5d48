/*
 * Base for stores of type T that reach the network through the API clients in BaseManager's static
 * fields instead of injecting their own.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;
import com.nd.hy.e.train.certification.data.service.manager.BaseManager;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseTrainStore<T> implements BaseStore<T> {
    public BaseTrainStore() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected ClientApi getClientApi() {
        // Reads the static field on each call, so a store sees whichever client the latest
        // BaseManager injection stored.
        return BaseManager.getApi();
    }

    protected TrainApi getTrainApi() {
        return BaseManager.getTrainApi();
    }
}
