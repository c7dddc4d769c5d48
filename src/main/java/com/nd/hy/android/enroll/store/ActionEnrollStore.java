package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.UserEnroll;
import rx.Observable;

/**
 * 报名: enrols the user in the unit.
 */
public class ActionEnrollStore {

    private final String mUnitId;

    private ActionEnrollStore(String unitId) {
        mUnitId = unitId;
    }

    public static ActionEnrollStore get(String unitId) {
        return new ActionEnrollStore(unitId);
    }

    public Observable<UserEnroll> network() {
        return EnrollServiceManager.INSTANCE.getEnrollApi().actionEnroll(mUnitId);
    }
}
