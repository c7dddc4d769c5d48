package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.service.utils.AppComponentManager;

/**
 * A service's access to the Q&A gateway.
 */
public class BaseManager {

    protected ClientApi getApi() {
        return AppComponentManager.getClientApi();
    }
}
