/*
 * Notifies the user information component through an app factory event that carries the signed-in
 * user's id and a VIP source type, either unconditionally or only when a given id belongs to the
 * current user.
 */
package com.nd.pbl.vipcomponent.upgrade.util;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public final class VipUtil {
    private VipUtil() {
    }

    /**
     * 将用户信息发送到用户信息组件
     */
    public static void updateUserInfoComponent() {
        MapScriptable paramObj = new MapScriptable<>();
        // The id is sent as a decimal string, not as a number.
        paramObj.put("uid", Long.toString(UCManager.getInstance().getCurrentUserId()));
        paramObj.put("source_type", "VIP");

        AppFactory.instance().getIApfEvent().triggerEvent(
                AppFactory.instance().getIApfApplication().getApplicationContext(),
                "userinfo_event_refresh_data_source", paramObj);
    }

    /**
     * 判断刷新的是否为当前用户
     * @param lTargetId 待刷新用户id
     */
    public static void updateIfCurUser(long lTargetId) {
        long lUserId = UCManager.getInstance().getCurrentUserId();
        // Requests for any other user are dropped without an event.
        if (lTargetId == lUserId) {
            updateUserInfoComponent();
        }
    }

}
