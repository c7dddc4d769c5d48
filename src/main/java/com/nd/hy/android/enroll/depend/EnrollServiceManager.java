package com.nd.hy.android.enroll.depend;

import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGateway;

import javax.inject.Inject;

/**
 * Holds the injected enrolment apis. Construction runs on first access to INSTANCE, which needs
 * the data manager component to be ready by then.
 */
public enum EnrollServiceManager {

    INSTANCE;

    @Inject
    EnrollApi mEnrollApi;

    @Inject
    EnrollGateway mEnrollGateway;

    EnrollServiceManager() {
        EnrollDataManagerComponent.Instance.get().inject(this);
    }

    public EnrollApi getEnrollApi() {
        return mEnrollApi;
    }

    public EnrollGateway getEnrollGateway() {
        return mEnrollGateway;
    }
}
