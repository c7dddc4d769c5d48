package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.UserEnroll;
import rx.Observable;

/**
 * The user's latest enrolment in the unit.
 */
public class EnrollLatestEnrollmentsStore {

    private final String mUnitId;

    private EnrollLatestEnrollmentsStore(String unitId) {
        mUnitId = unitId;
    }

    public static EnrollLatestEnrollmentsStore get(String unitId) {
        return new EnrollLatestEnrollmentsStore(unitId);
    }

    public Observable<UserEnroll> network() {
        return EnrollServiceManager.INSTANCE.getEnrollGateway().latestEnrollments(mUnitId);
    }
}
