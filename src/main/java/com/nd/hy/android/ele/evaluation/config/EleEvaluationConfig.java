/*
 * Holds process-wide settings for the evaluation module behind a lazily created singleton: the
 * service host URL, an injected IConfig and whether the user may evaluate. One of the init
 * overloads is expected to run at startup. It initialises the component and data-layer managers,
 * then resolves the host URL either through the deprecated platform mapping or through the
 * fallback chain in setHost. Any later call to either init is ignored because both overloads share
 * the isInit flag. Callers then read getHostUrl and the other getters.
 */
package com.nd.hy.android.ele.evaluation.config;

import com.nd.hy.android.ele.evaluation.service.utils.AppComponentManager;
import com.nd.hy.android.ele.evaluation.service.utils.DataLayerManager;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 评价模块配置类
 * <p/>
 */
public class EleEvaluationConfig {
    /**
     * Created on the first getInstance call. The null check is repeated inside the lock so that
     * two threads passing the outer check together do not both construct an instance.
     */
    private static EleEvaluationConfig instance = null;

    /**
     * Shared by both init overloads, so whichever runs first does the setup and every later call
     * to either one returns without effect.
     */
    private boolean isInit = false;

    @Deprecated
    private EleEvaluationPlatform platform = EleEvaluationPlatform.DEV;

    private IConfig iConfig;

    private boolean canUserEvaluate = true;
    /**
     * Null until init, setPlatform, setHost or setHostUrl assigns it.
     */
    private String hostUrl;

    public EleEvaluationConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EleEvaluationConfig getInstance() {
        if (instance == null) {
            synchronized (EleEvaluationConfig.class) {
                if (instance == null) {
                    instance = new EleEvaluationConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化各种配置
     *
     * @param iConfig
     */
    public void initConfig(IConfig iConfig) {
        this.iConfig = iConfig;
    }

    public IConfig getConfig() {
        return iConfig;
    }

    @Deprecated
    public void setPlatform(ProtocolConstant.ENV_TYPE env_type) {
        String eelearningHost = EleConfigPropertyUtils.getServerHost("com.nd.sdp.component.elearning-appraise",
                "eevaluation", "host");

        // A server host configured for the component takes priority. In that case platform keeps
        // its previous value.
        if (!eelearningHost.isEmpty()) {
            setHostUrl(eelearningHost);
        } else {
            switch (env_type) {
                case TEST:
                    platform = EleEvaluationPlatform.TEST;
                    break;
                case DEV:
                    platform = EleEvaluationPlatform.DEV;
                    break;
                case PRE_FORMAL:
                    platform = EleEvaluationPlatform.PRE_FORMAL;
                    break;
                case FORMAL:
                    platform = EleEvaluationPlatform.FORMAL;
                    break;
                default:
                    platform = EleEvaluationPlatform.DEV;
            }
            setHostUrl(platform.getBaseUrl());
        }
    }

    public void setHost(ProtocolConstant.ENV_TYPE env_type, String compId) {
        String eelearningHost = EleConfigPropertyUtils.getServerHost(compId, "eevaluation",
                "host");
        // Resolution order: the component server host, then the ele_appraise_host property of the
        // compId service bean, then the built-in URL for env_type. Each step runs only when the
        // previous one produced an empty string.
        if (eelearningHost.isEmpty()) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            eelearningHost = configManager.getServiceBean(compId).getProperty("ele_appraise_host", "");
        }
        if (eelearningHost.isEmpty()) {
            eelearningHost = getUrlFromPlatform(env_type);
        }
        setHostUrl(eelearningHost);
    }

    public String getUrlFromPlatform(ProtocolConstant.ENV_TYPE env_type){
        String baseUrl;
        switch (env_type) {
            case TEST:
                baseUrl = EleEvaluationPlatform.TEST.getBaseUrl();
                break;
            case DEV:
                baseUrl = EleEvaluationPlatform.DEV.getBaseUrl();
                break;
            case PRE_FORMAL:
                baseUrl = EleEvaluationPlatform.PRE_FORMAL.getBaseUrl();
                break;
            case FORMAL:
                baseUrl = EleEvaluationPlatform.FORMAL.getBaseUrl();
                break;
            // Any environment other than the four listed falls back to the DEV address.
            default:
                baseUrl = EleEvaluationPlatform.DEV.getBaseUrl();
        }
        return baseUrl;
    }

    @Deprecated
    public EleEvaluationPlatform getPlatform() {
        return platform;
    }

    public boolean canUserEvaluate() {
        return canUserEvaluate;
    }

    public void setCanUserEvaluate(boolean canUserEvaluate) {
        this.canUserEvaluate = canUserEvaluate;
    }

    public void setCanUserEvaluate(boolean canUserEvaluate, int tipTextId) {
        this.canUserEvaluate = canUserEvaluate;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void init(ProtocolConstant.ENV_TYPE env_type) {
        if (!isInit) {
            // The flag is set before the setup calls, so later calls still return early even if
            // one of those steps throws.
            isInit = true;
            AppComponentManager.init();
            DataLayerManager.init();
            setPlatform(env_type);
        }
    }

    public void init(ProtocolConstant.ENV_TYPE env_type, String compId) {
        if (!isInit) {
            isInit = true;
            AppComponentManager.init();
            DataLayerManager.init();
            setHost(env_type, compId);
        }
    }


}
