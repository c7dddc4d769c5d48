package com.nd.android.socialshare.sdk.bean;

/**
 * The share targets of the share SDK.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, FACEBOOK, FACEBOOK_MESSAGER, TWITTER
}
