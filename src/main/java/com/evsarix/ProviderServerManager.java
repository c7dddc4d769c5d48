/*
 * Initialises the forum SDK with two callback objects that report the current user id and the
 * service base URLs. Each URL is read from the app factory's configuration for the forum
 * component. The enum's single constant is the shared entry point, and both search providers call
 * initServiceUrl from their static initialisers, so it can run once per provider class.
 */
package com.evsarix;

import android.text.TextUtils;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.ForumSdkManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public enum ProviderServerManager {
    INSTANCE;

    private static final String APP_COMPONENT_ID = "com.nd.social.forum";
    private static final String FORUM_HOST_URL = "forum_url";
    private static final String INTERACTION_URL = "interaction_url";

    ProviderServerManager() {

    }

    /**
     * URLs are not resolved here; the SDK receives callbacks that call getServiceUrlFromFactory
     * each time they are invoked.
     */
    public void initServiceUrl() {
        ForumSdkManager.initSdk(AppFactory.instance().getApfConfig().getContext(), new IForumConfig() {

            @Override
            public long getCurrentUid() {
                return AccountHelper.getCurrentUid();
            }

            @Override
            public String getForumUrl() {
                return getServiceUrlFromFactory(FORUM_HOST_URL);
            }

        }, new ICmtIrtConfigInterface() {

            @Override
            public long getCurrentUid() {
                return AccountHelper.getCurrentUid();
            }

            @Override
            public String getCmtIrtUrl() {
                return getServiceUrlFromFactory(INTERACTION_URL);
            }
        });
    }


    /**
     * Returns the configured value for the key, or an empty string when the config manager, the
     * component's service bean or the property is missing or empty. Nothing is cached, so each
     * call reads the configuration again.
     */
    private static String getServiceUrlFromFactory(String pServerKey) {
        String url = "";
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(APP_COMPONENT_ID);
            if (configBean != null) {
                url = configBean.getProperty(pServerKey, "");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }

        return "";
    }
}
