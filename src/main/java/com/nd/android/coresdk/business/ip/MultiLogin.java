package com.nd.android.coresdk.business.ip;

import android.support.annotation.Keep;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.common.enumConst.Platform;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Multi-device login operations for the current user: IP location lookup, kicking another device
 * offline, and watching the list of logged-in devices.
 */
@Keep
public interface MultiLogin extends IBusiness
{
    /**
     * 查询ip地址信息（50 条/次）
     *
     * @param ipList ip集合
     * @return List<IpLocationInfo> ip地址信息集合
     */
    Observable<ArrayList<IpLocationInfo>> queryLocationByIp(ArrayList<String> ipList);

    /**
     * 强制下线
     *
     * @param platform 平台
     * @param pointId  连接点ID，用于识别要踢下线的设备
     */
    void forceOffline(Platform platform, long pointId);

    /**
     * 获取登录设备的详细信息,包括设备名、网络类型、登录时间、最后活跃时间等
     */
    Observable<List<LoginDetailInfo>> getLoginDetailObservable();
}
