package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPrivate;

/**
 * The factory's internal registries.
 */
public class ApfPrivateImp implements IApfPrivate {

    private final ApfPrivateData mApfData = new ApfPrivateData();

    @Override
    public ApfPrivateData getApfData() {
        return mApfData;
    }
}
