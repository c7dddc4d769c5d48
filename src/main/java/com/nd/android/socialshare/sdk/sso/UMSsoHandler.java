package com.nd.android.socialshare.sdk.sso;

import android.content.Context;
import android.content.Intent;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.utils.ToastUtil;
import com.nd.app.factory.tbdx.R;

/**
 * A plain stand-in for a third-party platform's sign-in and share (WeChat, QQ, Qzone, Weibo,
 * Facebook, Messenger, Twitter): their SDKs and apps can't be had here, so the platform's item
 * shows in the share panel and every share through it fails (a toast, and the listener's
 * onComplete with an error code).
 */
public abstract class UMSsoHandler {
    /** The code a failed share reports to SnsPostListener.onComplete. */
    public static final int SHARE_FAILED = 40000;

    public CustomPlatform mCustomPlatform;
    private final SHARE_MEDIA mMedia;

    protected UMSsoHandler(SHARE_MEDIA media, String showWord) {
        mMedia = media;
        mCustomPlatform = new CustomPlatform(showWord, R.drawable.share_share);
        mCustomPlatform.mKeyword = media.name();
    }

    /** Puts the platform's item in the share panel and this handler among the sign-in handlers. */
    public void addToSocialSDK() {
        SocializeConfig config = SocializeConfig.getSocializeConfig();
        config.addCustomPlatform(mCustomPlatform);
        config.setSsoHandler(this);
    }

    public int getRequestCode() {
        return 5650 + mMedia.ordinal();
    }

    public SHARE_MEDIA getTargetMedia() {
        return mMedia;
    }

    /** The platform's sign-in result: there is no sign-in to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    protected void share(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        failShare(context, mMedia, entity, listener);
    }

    /** Tells the user and the listeners that the share to media failed. */
    public static void failShare(Context context, SHARE_MEDIA media, SocializeEntity entity,
                                 SocializeListeners.SnsPostListener... listeners) {
        ToastUtil.show(R.string.umeng_share_failed);
        for (SocializeListeners.SnsPostListener listener : listeners) {
            if (listener != null) {
                listener.onStart();
                listener.onComplete(media, SHARE_FAILED, entity);
            }
        }
    }
}
