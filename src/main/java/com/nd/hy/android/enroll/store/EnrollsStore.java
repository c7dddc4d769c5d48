package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.Enroll;
import rx.Observable;

/**
 * The unit's enrolment setting.
 */
public class EnrollsStore {

    private final String mUnitId;

    private EnrollsStore(String unitId) {
        mUnitId = unitId;
    }

    public static EnrollsStore get(String unitId) {
        return new EnrollsStore(unitId);
    }

    public Observable<Enroll> network() {
        return EnrollServiceManager.INSTANCE.getEnrollApi().enrolls(mUnitId);
    }
}
