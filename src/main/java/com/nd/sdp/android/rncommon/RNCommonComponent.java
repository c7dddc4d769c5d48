/*
 * Entry point of the common React Native support library within the component framework; every
 * lifecycle and navigation hook is empty and getPage returns null, so the component offers no
 * pages of its own.
 */
package com.nd.sdp.android.rncommon;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * com.nd.sdp.rncommon rn common支持库，组件入口。
 */
public class RNCommonComponent extends ComponentBase {

	public RNCommonComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 在该方法中请初始化你该组件所需的初始数据,不接受界面交互
	@Override
	public void onInit() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void goPage(Context context, PageUri uri) {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		return null;
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}

}
