/*
 * Builds the placeholder values for URL templates. getGlobalParam stores the VIP host under "_url"
 * and the current user id under "_userId", and these names match the ${_url} and ${_userId}
 * placeholders in URLConstant.
 */
package com.nd.pbl.vipcomponent.command;

import com.nd.pbl.vipcomponent.base.VipEnv;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarParam;

public class URLParam extends StarParam {
    public static final String USER_ID = "_userId";
    public static final String SERVICE_URL = "_url";

    public URLParam() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callers may overwrite USER_ID afterwards, as getVipRequest in VipCacheCmd does.
     */
    public static URLParam getGlobalParam() {
        URLParam param = new URLParam();
        param.put(SERVICE_URL, VipEnv.getInstance().getVipHost());
        param.put(USER_ID, getUserId());
        return param;
    }
}
