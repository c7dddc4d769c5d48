/*
 * Registers the cmtirt SDK as an application-factory component whose lifecycle and page hooks do
 * nothing, and offers a static lookup of server URLs from this component's configuration.
 */
package com.nd.android.cmtirt;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CmtirtSdkComponent extends ComponentBase {

	/**
	 * Identifier under which this component's service configuration is looked up.
	 */
	private static String componentId = "com.nd.social.cmtirt-sdk";

	public CmtirtSdkComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// No pages are provided, so this always returns null.
		return null;
	}

	@Override
	public void goPageForResult(PageUri pageUri,
			ICallBackListener callBackListener) {
	}


	/**
	 * 根据 Key 获取 url 地址
	 * @param key 预先配置用于获取 URL 的 Key
	 * @return URL 地址
	 */
	public static String getServerUrl(String key) {

		// Each missing link (empty key, no config manager, no config bean for componentId, or no
		// such property) yields null rather than an exception.
		if (TextUtils.isEmpty(key))
			return null;

		IConfigManager configManager = AppFactory.instance().getConfigManager();
		if (configManager == null)
			return null;

		IConfigBean iConfigBean = configManager.getServiceBean(componentId);
		if (iConfigBean == null)
			return null;

		return iConfigBean.getProperty(key, null);
	}
}
