package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfPrivateData;

/**
 * The factory's internal registries.
 */
public interface IApfPrivate {

    ApfPrivateData getApfData();
}
