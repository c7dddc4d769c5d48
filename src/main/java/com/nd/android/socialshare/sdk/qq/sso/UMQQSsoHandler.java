package com.nd.android.socialshare.sdk.qq.sso;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/** QQ (a plain stand-in: see UMSsoHandler). */
public class UMQQSsoHandler extends UMSsoHandler {
    private final Activity mActivity;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this(activity, SHARE_MEDIA.QQ, "QQ");
    }

    UMQQSsoHandler(Activity activity, SHARE_MEDIA media, String showWord) {
        super(media, showWord);
        mActivity = activity;
    }

    public void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity,
                              SocializeListeners.SnsPostListener listener) {
        share(mActivity, entity, listener);
    }
}
