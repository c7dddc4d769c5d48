package com.nd.android.socialshare.sdk.facebook;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/** Facebook (a plain stand-in: see UMSsoHandler). */
public class FacebookSsoHandler extends UMSsoHandler {
    public FacebookSsoHandler(Activity activity) {
        super(SHARE_MEDIA.FACEBOOK, "Facebook");
    }
}
