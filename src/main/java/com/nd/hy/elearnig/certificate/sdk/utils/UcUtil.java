package com.nd.hy.elearnig.certificate.sdk.utils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Sends a signed-out user to the login page.
 */
public class UcUtil {

    public static void launchLogin() {
        AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
