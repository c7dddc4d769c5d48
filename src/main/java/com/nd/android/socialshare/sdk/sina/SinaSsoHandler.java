package com.nd.android.socialshare.sdk.sina;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/** Weibo (a plain stand-in: see UMSsoHandler). */
public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler(Activity activity) {
        super(SHARE_MEDIA.SINA, "Weibo");
    }
}
