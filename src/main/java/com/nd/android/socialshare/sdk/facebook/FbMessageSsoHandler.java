package com.nd.android.socialshare.sdk.facebook;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/** Messenger (a plain stand-in: see UMSsoHandler). */
public class FbMessageSsoHandler extends UMSsoHandler {
    public FbMessageSsoHandler(Activity activity) {
        super(SHARE_MEDIA.FACEBOOK_MESSAGER, "Messenger");
    }
}
