package com.nd.hy.ele.android.search.request;

import com.nd.hy.ele.android.search.request.depend.EleSearchManagerComponent;

import javax.inject.Inject;

/**
 * 检索 Api 管理: the search client of the channel the search was opened for.
 */
public class EleSearchServiceManager {

    @Inject
    ClientApi mClientApi;

    public EleSearchServiceManager() {
        EleSearchManagerComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }
}
