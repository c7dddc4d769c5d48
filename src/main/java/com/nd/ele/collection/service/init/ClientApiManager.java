package com.nd.ele.collection.service.init;

import com.nd.ele.collection.service.inject.module.DataClientModule;
import com.nd.ele.collection.service.protocol.CollectionClientApi;

/**
 * Builds the collection server's client once the component knows its host (EleCollectionConfig).
 */
public class ClientApiManager {

    private static CollectionClientApi sCollectionClientApi;

    public static void init() {
        DataClientModule module = new DataClientModule();
        sCollectionClientApi = module.provideCollectionClientApi(module.provideConfig(), module.providerLog(),
                module.provideConverter(), module.provideRequestInterceptor(), module.provideErrorHandler(),
                module.provideClient());
    }

    public static synchronized CollectionClientApi getCollectionClientApi() {
        if (sCollectionClientApi == null) {
            init();
        }
        return sCollectionClientApi;
    }
}
