package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.model.EnrollVoucherSettingVo;
import rx.Observable;

/**
 * The unit's voucher setting.
 */
public class EnrollVoucherSettingsStore {

    private final String mUnitId;

    private EnrollVoucherSettingsStore(String unitId) {
        mUnitId = unitId;
    }

    public static EnrollVoucherSettingsStore get(String unitId) {
        return new EnrollVoucherSettingsStore(unitId);
    }

    public Observable<EnrollVoucherSettingVo> network() {
        return EnrollServiceManager.INSTANCE.getEnrollApi().getEnrollVoucherSettings(mUnitId);
    }
}
