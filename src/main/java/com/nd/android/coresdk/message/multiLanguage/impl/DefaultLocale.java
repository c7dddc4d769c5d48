/*
 * Reports the current language as the app's accept-language value from ClientResourceUtils; the
 * constructor's branch never runs and only references Hack.
 */
package com.nd.android.coresdk.message.multiLanguage.impl;

import com.nd.android.coresdk.message.multiLanguage.ILocale;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

public class DefaultLocale implements ILocale {

    public DefaultLocale() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }
}
