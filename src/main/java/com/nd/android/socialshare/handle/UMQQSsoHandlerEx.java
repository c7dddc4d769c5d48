/*
 * Extends UMQQSsoHandler without changing its behaviour: the constructor passes activity, app id
 * and app key to the superclass, and click handling forwards every argument to the superclass.
 */
package com.nd.android.socialshare.handle;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.qq.sso.UMQQSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

public class UMQQSsoHandlerEx extends UMQQSsoHandler{


	public UMQQSsoHandlerEx(Activity activity, String appId, String appkey) {
		super(activity, appId, appkey);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	@Override
	public void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity,  SocializeListeners.SnsPostListener snsPostListener){
		// Forwards platform, entity and listener unchanged.
		super.handleOnClick(customPlatform, entity, snsPostListener);
	}

}
