/*
 * SharedPreferences names that PrivilegeServiceHelper uses to store each user's last
 * privilege-list fetch time.
 */
package com.nd.android.rewardcentersdk.helper;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 积分中心常量类
 *
 */
public final class RcContants {

    /**
     * Private constructor: the class is used only through its static constants.
     */
    private RcContants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 记录拉取时间的sp名前缀，后接用户id
     */
    public static final String SP_REWARDCENTER_SYSTEM = "key_rewardcenter_system_sp";

    /**
     * 上次服务器拉取数据的时间
     */
    public static final String SP_KEY_FUNCTION_UPDATETIME = "key_function_updatetime";
}
