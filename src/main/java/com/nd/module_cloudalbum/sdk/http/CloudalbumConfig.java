/*
 * Holds the cloud album server base URL in a single enum instance. getBaseUrl fills the cached
 * value lazily from the app configuration. setBaseUrlByEnvForDebugOnly overwrites it with one of
 * the fixed environment URLs. SessionDao builds its resource URI from getBaseUrl on every call, so
 * whichever value is cached at request time decides the server.
 */
package com.nd.module_cloudalbum.sdk.http;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum CloudalbumConfig {
    INSTANCE;
    /**
     * Property key read from the cloud album service bean to get the configured server URL.
     */
    private static final String CLOUDALBUM_ENVKEY = "CLOUDALBUM_ENVKEY";

    /**
     * Fixed per-environment base URLs; in this class only setBaseUrlByEnvForDebugOnly reads them.
     */
    public static final String SERVER_DEV = "http://album-dev.example/v0.1";
    public static final String SERVER_TEST = "http://album-debug.example/v0.1";
    public static final String SERVER_PRESSUER_TEST = "https://album-qa.example/v0.1";
    public static final String SERVER_PRE_FORMAL = "https://album-beta.example/v0.1";
    public static final String SERVER_FORMAL = "https://album.example/v0.1";
    public static final String SERVER_AWS = "https://album-aws.example/v0.1";

    /**
     * Cached base URL, shared by every caller through INSTANCE; it is null until resolved or set.
     */
    private String mBaseUrl;

    public String getBaseUrl() {
        // A lookup happens only while the cache is null or empty, so a URL set by the debug setter
        // is never replaced by configuration. If the config manager, service bean or property is
        // missing, nothing is cached and the current null or empty value is returned.
        if (TextUtils.isEmpty(mBaseUrl)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean bean = configManager.getServiceBean("com.nd.social.cloudalbum");
                if (bean != null) {
                    String envServer = bean.getProperty(CLOUDALBUM_ENVKEY, null);
                    if (!TextUtils.isEmpty(envServer)) {
                        mBaseUrl = envServer;
                    }
                }
            }
        }
        return mBaseUrl;
    }

    public void setBaseUrlByEnvForDebugOnly(ProtocolConstant.ENV_TYPE envType) {
        switch (envType) {
            case DEV:
                mBaseUrl = CloudalbumConfig.SERVER_DEV;
                break;
            case TEST:
                mBaseUrl = CloudalbumConfig.SERVER_TEST;
                break;
            case PRESSUER_TEST:
                mBaseUrl = CloudalbumConfig.SERVER_PRESSUER_TEST;
                break;
            case PRE_FORMAL:
                mBaseUrl = CloudalbumConfig.SERVER_PRE_FORMAL;
                break;
            case FORMAL:
                mBaseUrl = CloudalbumConfig.SERVER_FORMAL;
                break;
            case AWS:
                mBaseUrl = CloudalbumConfig.SERVER_AWS;
                break;
            default:
                // An unmatched environment stores an empty string, which getBaseUrl treats as
                // unset, so the next getBaseUrl call falls back to the configured value.
                mBaseUrl = "";
                break;
        }
    }
}
