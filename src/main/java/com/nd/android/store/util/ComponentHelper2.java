/*
 * Static helpers that check whether a component name is registered with AppFactory and open the
 * login page through AppFactory page routing.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

public class ComponentHelper2 {

	public static boolean isComponentAvailable(String urlComponent) {
        // An empty or null name short-circuits to false without asking AppFactory.
        if (TextUtils.isEmpty(urlComponent))
			return false;
        return AppFactory.instance().getComponent(urlComponent) != null;
    }

    public static void goLogin(Context context) {
        String url = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle";
        AppFactory.instance().goPage(context, url);
    }
}
