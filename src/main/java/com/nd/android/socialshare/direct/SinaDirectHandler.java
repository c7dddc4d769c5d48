/*
 * Wraps the Sina SSO handler together with a UMSocialService so a Sina share can start directly.
 * The share itself is posted through the service for the SINA platform, using content already
 * stored in that service.
 */
package com.nd.android.socialshare.direct;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.sina.SinaSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

public class SinaDirectHandler extends SinaSsoHandler {
    private UMSocialService mUMSocialService;

    /**
     * @param activity
     *            Activity实例
     * @param pUMSocialService
     *            {@link UMSocialService}
     */
    public SinaDirectHandler(Activity activity,
            UMSocialService pUMSocialService) {
        super(activity);
        mUMSocialService = pUMSocialService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void share(Context pContext) {
        // No listener is passed, so the outcome is not reported to the caller.
        mUMSocialService.postShare(pContext, SHARE_MEDIA.SINA, null);
    }
}
