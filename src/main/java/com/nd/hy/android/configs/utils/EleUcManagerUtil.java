package com.nd.hy.android.configs.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import java.util.Map;

public class EleUcManagerUtil {
    public static final String ORG_ID = "org_id";

    /**
     * 获取当前登录用户的orgid
     */
    public static String getOrgId() {
        Map<String, Object> orgExInfo = null;
        try {
            orgExInfo = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo();
        } catch (AccountException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast throws ClassCastException if org_id holds a non-String value.
        return orgExInfo == null ? null : (String) orgExInfo.get(ORG_ID);
    }
}
