package com.nd.hy.android.ele.evaluation.service.utils;

import com.nd.hy.android.ele.evaluation.service.inject.module.DataClientModule;
import com.nd.hy.android.ele.evaluation.service.protocol.ClientApi;

/**
 * Holds the evaluation server's API, built from DataClientModule on first use (once the host is set).
 */
public class AppComponentManager {

    private static DataClientModule sModule;
    private static ClientApi sClientApi;

    public static synchronized void init() {
        sModule = new DataClientModule();
        sClientApi = null;
    }

    public static synchronized ClientApi getClientApi() {
        if (sClientApi == null) {
            DataClientModule m = sModule != null ? sModule : new DataClientModule();
            sClientApi = m.provideClientApi(m.provideConfig(), m.providerLog(), m.provideConverter(),
                    m.provideRequestInterceptor(), m.provideErrorHandler(), m.provideClient());
        }
        return sClientApi;
    }
}
