/*
 * Holds the base URL for the role service as an enum singleton. getBaseUrl fills it lazily from
 * the RENRENTONG_ENVKEY property of the "com.nd.social.cloudalbum" service config.
 * setBaseUrlByEnvForDebugOnly can instead set it directly from one of the environment constants.
 * RoleApi appends its path to the result.
 */
package com.nd.module_cloudalbum.analyze.renrentong.http;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum RenrentongHttpConfig {
    INSTANCE;

    /**
     * Only setBaseUrlByEnvForDebugOnly reads these; getBaseUrl never falls back to them.
     */
    public static final String SERVER_FORMAL = "https://api.school.example/v0.2/api";
    public static final String SERVER_PRE_FORMAL = "http://beta.school.example/v0.2/api";
    public static final String SERVER_AWS = "http://aws.school.example/v0.2/api";
    public static final String SERVER_TEST = "http://debug.school.example/v0.2/api";
    public static final String SERVER_DEV = "http://dev.school.example/v0.2/api";
    private static final String RENRENTONG_ENVKEY = "RENRENTONG_ENVKEY";

    private String mBaseUrl;


    public String getBaseUrl() {
        // A null or empty value triggers a lookup on each call, so a missing config is retried
        // later. Any non-empty value, including one set for an environment, is kept and not
        // reread.
        if (TextUtils.isEmpty(mBaseUrl)) {
            IConfigManager  configManager = AppFactory.instance().getConfigManager();
            if (configManager != null)
            {
                IConfigBean serviceConfigBean = configManager.getServiceBean("com.nd.social.cloudalbum");
                if (serviceConfigBean != null)
                {
                    String enviKey = serviceConfigBean.getProperty(RENRENTONG_ENVKEY, null);
                    if (!TextUtils.isEmpty(enviKey))
                    {
                        mBaseUrl = enviKey;
                    }
                }
            }
        }
        return mBaseUrl;
    }

    public void setBaseUrlByEnvForDebugOnly(ProtocolConstant.ENV_TYPE envType){
        // NONE and any other value store an empty string, which makes the next getBaseUrl call
        // read the config again.
        switch (envType) {
            case NONE:
                mBaseUrl = "";
                break;
            case DEBUG:
                mBaseUrl = SERVER_TEST;
                break;
            case DEV:
                mBaseUrl = SERVER_DEV;
                break;
            case BETA:
                mBaseUrl = SERVER_PRE_FORMAL;
                break;
            case FORMAL:
                mBaseUrl = SERVER_FORMAL;
                break;
            case AWS:
                mBaseUrl = SERVER_AWS;
                break;
            default:
                mBaseUrl = "";
                break;
        }
    }

}
