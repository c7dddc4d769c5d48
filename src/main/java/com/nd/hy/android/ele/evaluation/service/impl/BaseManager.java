package com.nd.hy.android.ele.evaluation.service.impl;

import com.nd.hy.android.ele.evaluation.service.protocol.ClientApi;
import com.nd.hy.android.ele.evaluation.service.utils.AppComponentManager;

/**
 * A service's access to the evaluation server.
 */
public class BaseManager {

    protected ClientApi getApi() {
        return AppComponentManager.getClientApi();
    }
}
