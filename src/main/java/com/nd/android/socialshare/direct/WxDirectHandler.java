/*
 * Exposes the WeChat handler's click path as a direct share call. The same class serves chat and
 * moments, and the caller switches to moments with setToCircle before calling share.
 */
package com.nd.android.socialshare.direct;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.weixin.controller.UMWXHandler;
import com.nd.sdp.imapp.fix.Hack;

public class WxDirectHandler extends UMWXHandler {

    public WxDirectHandler(Context context, String appid, String secret) {
        super(context, appid, secret);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void share(Context pContext, CustomPlatform pCustomPlatform,
            SocializeEntity pEntity, SocializeListeners.SnsPostListener pSnsPostListener) {
        // Forwards every argument unchanged; the factory passes null for the platform and the
        // listener.
        handleOnClick(pContext, pCustomPlatform, pEntity, pSnsPostListener);
    }

}
