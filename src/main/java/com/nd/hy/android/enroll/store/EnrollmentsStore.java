package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.UserEnroll;
import java.util.List;
import rx.Observable;

/**
 * The user's enrolments in the unit.
 */
public class EnrollmentsStore {

    private final String mUnitId;
    private final String mUserId;

    private EnrollmentsStore(String unitId, String userId) {
        mUnitId = unitId;
        mUserId = userId;
    }

    public static EnrollmentsStore get(String unitId, String userId) {
        return new EnrollmentsStore(unitId, userId);
    }

    public Observable<List<UserEnroll>> network() {
        return EnrollServiceManager.INSTANCE.getEnrollApi().enrollments(mUnitId, mUserId);
    }
}
