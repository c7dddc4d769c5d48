package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.PagerResultUserEnrollVoucherVo;
import com.nd.hy.android.enroll.model.UserEnrollVoucherQueryParam;
import rx.Observable;

/**
 * A page of the unit's vouchers, verified or not.
 */
public class VerificationHistoryStore {

    private final UserEnrollVoucherQueryParam mParam;

    private VerificationHistoryStore(UserEnrollVoucherQueryParam param) {
        mParam = param;
    }

    public static VerificationHistoryStore get(UserEnrollVoucherQueryParam param) {
        return new VerificationHistoryStore(param);
    }

    public Observable<PagerResultUserEnrollVoucherVo> network() {
        return EnrollServiceManager.INSTANCE.getEnrollGateway().getPagerResultUserEnrollVoucher(mParam);
    }
}
