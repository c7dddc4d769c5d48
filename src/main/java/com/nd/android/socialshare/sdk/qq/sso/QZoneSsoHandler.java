package com.nd.android.socialshare.sdk.qq.sso;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/** Qzone (a plain stand-in: see UMSsoHandler). */
public class QZoneSsoHandler extends UMQQSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, SHARE_MEDIA.QZONE, "Qzone");
    }
}
