/*
 * Gives the page, after-sale, store and comment-interaction SDKs the base URLs of their services,
 * read from the app factory's settings for the socialshop component. initServiceUrl reads the me
 * URL at once but registers callbacks for the others, so those are read from the configuration
 * each time an SDK asks for them. getServiceUrlFromFactory returns an empty string when no
 * configuration is available and makes sure any non-empty URL ends with a slash.
 */
package com.nd.android.store.search;

import android.text.TextUtils;

import com.nd.android.aftersalesdk.AfterSaleConfigManager;
import com.nd.android.aftersalesdk.IAfterSaleConfig;
import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.android.storesdk.ConfigManager;
import com.nd.android.storesdk.IStoreConfig;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * A single-constant enum, so INSTANCE is the only instance.
 */
public enum  ProviderServerManager {
    INSTANCE;

    private static final String APP_COMPONENT_ID = "com.nd.social.socialshop";
    private static final String AFTER_SALE_URL = "after_sale_host_url";
    private static final String INTERACTION_URL = "cmtIrt_host_url";
    private static final String STORE_URL= "socialshop_host_url";
    private static final String ME_URL = "me_host_url";
    private static final String PBL_URL = "PBL_host_url";

    ProviderServerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initServiceUrl() {
        String meUrl = getServiceUrlFromFactory(ME_URL);
        // The me URL is passed as a fixed value here, unlike the other URLs, which are read
        // through callbacks.
        PageManager.getInstance().iniConfig(AppFactory.instance().getApfConfig().getContext(), meUrl);

        AfterSaleConfigManager.INSTANCE.setConfig(new IAfterSaleConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getUrl() {
                return getServiceUrlFromFactory(AFTER_SALE_URL);
            }
        });

        ConfigManager.INSTANCE.setStoreConfig(new IStoreConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getStoreUrl() {
                return getServiceUrlFromFactory(STORE_URL);
            }
        });

        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(new ICmtIrtConfigInterface() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public long getCurrentUid() {
                long uid = 0;
                try {
                    uid = UserAdapterHelper.getCurrentUserUid();
                } catch (Exception e) {
                    // keep 0 when the uid cannot be read
                }
                return uid;
            }

            @Override
            public String getCmtIrtUrl() {
                return getServiceUrlFromFactory(INTERACTION_URL);
            }
        });
    }

    /**
     * Returns an empty string if the config manager or the component's bean is missing, instead of
     * failing.
     */
    private static String getServiceUrlFromFactory(String tag) {
        String serviceUrl;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return "";
        }

        IConfigBean configBean = configManager.getServiceBean(APP_COMPONENT_ID);
        if (configBean == null) {
            return "";
        }
        serviceUrl = configBean.getProperty(tag, "");
        // Example: a value of host/api becomes host/api/, while an empty or missing property stays
        // empty instead of becoming a lone slash.
        if (!TextUtils.isEmpty(serviceUrl) && !serviceUrl.endsWith("/")) {
            serviceUrl += "/";
        }

        return serviceUrl;
    }
}
