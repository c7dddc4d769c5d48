/*
 * Extends UMWXHandler without changing its behaviour: the constructor passes activity, app id and
 * app secret to the superclass. Its click handler, which unlike the QQ handlers also takes a
 * Context, forwards every argument to the superclass.
 */
package com.nd.android.socialshare.handle;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.weixin.controller.UMWXHandler;
import com.nd.sdp.imapp.fix.Hack;

public class UMWXHandlerEx  extends UMWXHandler{

	public UMWXHandlerEx(Activity activity, String appId, String appSecret) {
		super(activity, appId, appSecret);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handleOnClick(Context context,CustomPlatform customPlatform, SocializeEntity entity,  SocializeListeners.SnsPostListener snsPostListener){
		// Forwards all four arguments unchanged, including the context.
		super.handleOnClick(context, customPlatform, entity, snsPostListener);
	}

}
