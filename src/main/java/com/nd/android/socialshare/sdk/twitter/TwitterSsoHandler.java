package com.nd.android.socialshare.sdk.twitter;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/** Twitter (a plain stand-in: see UMSsoHandler). */
public class TwitterSsoHandler extends UMSsoHandler {
    public TwitterSsoHandler(Activity activity) {
        super(SHARE_MEDIA.TWITTER, "Twitter");
    }
}
