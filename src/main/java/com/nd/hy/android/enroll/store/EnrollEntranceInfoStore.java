package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import rx.Observable;

/**
 * The unit's enrolment entry state for the user.
 */
public class EnrollEntranceInfoStore {

    private final String mUnitId;

    private EnrollEntranceInfoStore(String unitId) {
        mUnitId = unitId;
    }

    public static EnrollEntranceInfoStore get(String unitId) {
        return new EnrollEntranceInfoStore(unitId);
    }

    public Observable<EnrollEntranceInfo> network() {
        return EnrollServiceManager.INSTANCE.getEnrollGateway().uploadSessions(mUnitId);
    }
}
