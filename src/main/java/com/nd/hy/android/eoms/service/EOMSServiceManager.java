/*
 * Holds one process-wide ClientApi, filled by whatever component is registered in
 * EOMSServiceComponent.Instance. EOMSServiceComponent.Instance.init must run before the enum is
 * first touched: otherwise get() returns null and the constructor throws.
 */
package com.nd.hy.android.eoms.service;

import com.nd.hy.android.eoms.service.depend.EOMSServiceComponent;

import javax.inject.Inject;

public enum EOMSServiceManager {
    INSTANCE;

    @Inject
    ClientApi mClientApi;

    EOMSServiceManager() {
        EOMSServiceComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        // While the field is still null, injection is tried again against the component that is
        // registered now.
        if (mClientApi != null) {
            return mClientApi;
        }
        EOMSServiceComponent.Instance.get().inject(this);
        return mClientApi;

    }
}
