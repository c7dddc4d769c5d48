/*
 * Plugs the reward center into the app component framework; its only active behaviour is clearing
 * privilege data on logout, plus a static lookup of server URLs from the service config stored
 * under this component's id.
 */
package com.nd.android.rewardcentersdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.rewardcentersdk.helper.PrivilegeServiceHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class RewardcenterSdkComponent extends ComponentBase {
    /**
     * Id under which getServerUrl looks up the service config bean.
     */
    static private String componentId = "com.nd.social.rewardcenter";

    public RewardcenterSdkComponent() {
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
		return null;
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

	}

	@Override
	public void logOutEvent(MapScriptable params) {
        PrivilegeServiceHelper.clearData();
	}

	/**
	 * Returns null for an empty or null key, a missing config manager, a missing bean or an absent
	 * property, since null is the default passed to getProperty; e.g. getServerUrl("") returns
	 * null without touching AppFactory.
	 */
	public static String getServerUrl(String key) {
		String url = null;
		if (!TextUtils.isEmpty(key)) {
			IConfigManager configManager = AppFactory.instance().getConfigManager();
			if (configManager != null) {
				IConfigBean configBean = configManager.getServiceBean(componentId);
				if (configBean != null) {
					url = configBean.getProperty(key, null);
				}
			}
		}
		
		return url;
	}
}
