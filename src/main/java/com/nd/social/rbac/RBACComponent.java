package com.nd.social.rbac;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The RBAC component (com.nd.sdp.component.rbaccmp): whether RBAC checks the user's resources
 * ("enable"), and where its service is (RBAC_URL).
 */
public class RBACComponent extends ComponentBase {

    public static final String COMPONENT_ID = "com.nd.sdp.component.rbaccmp";

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The component has no page.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    /**
     * A property of the component's configuration, def when it has none.
     */
    public static boolean getProperty(String key, boolean def) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean bean = configManager == null ? null : configManager.getServiceBean(COMPONENT_ID);
        if (bean == null) {
            return def;
        }
        String value = bean.getProperty(key, null);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
