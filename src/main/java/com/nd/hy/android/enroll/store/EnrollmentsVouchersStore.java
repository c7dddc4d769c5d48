package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.UcUserEnrollVoucherVo;
import rx.Observable;

/**
 * A user's voucher in the unit, with the user and the filled form.
 */
public class EnrollmentsVouchersStore {

    private final String mUnitId;
    private final long mUserId;

    private EnrollmentsVouchersStore(String unitId, long userId) {
        mUnitId = unitId;
        mUserId = userId;
    }

    public static EnrollmentsVouchersStore get(String unitId, long userId) {
        return new EnrollmentsVouchersStore(unitId, userId);
    }

    public Observable<UcUserEnrollVoucherVo> network() {
        return EnrollServiceManager.INSTANCE.getEnrollGateway().getVouchers(mUnitId, mUserId);
    }
}
