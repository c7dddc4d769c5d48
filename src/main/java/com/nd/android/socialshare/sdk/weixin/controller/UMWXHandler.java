package com.nd.android.socialshare.sdk.weixin.controller;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/** WeChat, or its moments with setToCircle (a plain stand-in: see UMSsoHandler). */
public class UMWXHandler extends UMSsoHandler {
    private boolean mCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN, "WeChat");
    }

    public void setToCircle(boolean toCircle) {
        SHARE_MEDIA media = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        CustomPlatform platform = new CustomPlatform(toCircle ? "WeChat Moments" : "WeChat", mCustomPlatform.mIcon);
        platform.mKeyword = media.name();
        mCustomPlatform = platform;
        mCircle = toCircle;
    }

    public void handleOnClick(Context context, CustomPlatform customPlatform, SocializeEntity entity,
                              SocializeListeners.SnsPostListener listener) {
        failShare(context, mCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, entity, listener);
    }
}
