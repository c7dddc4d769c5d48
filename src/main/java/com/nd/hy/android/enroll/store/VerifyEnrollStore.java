package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.UserEnrollVoucherVo;
import rx.Observable;

/**
 * Verifies a user's enrolment voucher.
 */
public class VerifyEnrollStore {

    private final String mUserEnrollId;

    private VerifyEnrollStore(String userEnrollId) {
        mUserEnrollId = userEnrollId;
    }

    public static VerifyEnrollStore get(String userEnrollId) {
        return new VerifyEnrollStore(userEnrollId);
    }

    public Observable<UserEnrollVoucherVo> network() {
        return EnrollServiceManager.INSTANCE.getEnrollApi().verifyVoucher(mUserEnrollId);
    }
}
