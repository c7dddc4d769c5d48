/*
 * Registers the page SDK as an app-factory component whose lifecycle and page-navigation callbacks
 * do nothing and whose getPage returns null. Its working part is the static getServerUrl. That
 * method reads one property of this component's service configuration from the AppFactory config
 * manager, and PageManager uses it to resolve its base URL.
 */
package com.nd.android.pagesdk;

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

public class MypageSdkComponent extends ComponentBase {

    /**
     * Id under which this component's service bean is looked up in the config manager.
     */
    private static String componentId = "com.nd.social.mypagesdk";

    public MypageSdkComponent() {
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

    /**
     * Returns null in any of four cases: the key is null or empty, there is no config manager,
     * there is no service bean for componentId, or the bean lacks the property, since null is
     * passed as the default.
     */
    public static String getServerUrl(String key) {
        String serverUrl=null;

        if (! TextUtils.isEmpty(key)) {

            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean bean = configManager.getServiceBean(componentId);
                if (bean != null) {
                    serverUrl=bean.getProperty(key, null);
                }
            }

        }

        return serverUrl;
    }
}
