/*
 * Exposes the Qzone SSO handler's click path as a direct share call, so Qzone sharing can start
 * from a prepared entity without any clicked view.
 */
package com.nd.android.socialshare.direct;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.qq.sso.QZoneSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

public class QZoneDirectHandler extends QZoneSsoHandler {

    public QZoneDirectHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void share(SocializeEntity pEntity,
            SocializeListeners.SnsPostListener pSnsPostListener) {
        // Null stands in for the view argument of the click handler.
        handleOnClick(null, pEntity, pSnsPostListener);
    }

}
