/*
 * Holds process-wide settings for the collection feature: the gateway host URL and a cloud-atlas
 * context string. init(ComponentBase) initializes the client API manager, then reads the host from
 * the component's configured server property. When that property is empty, it picks the host from
 * the app's current environment through a fixed switch. The deprecated two-argument init also
 * loads emotion data and always uses the environment switch. The host field starts at the
 * formal-environment value, so getHostUrl returns that value before any init.
 */
package com.nd.ele.collection.config;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.ele.collection.constant.EleCollectionConstant;
import com.nd.ele.collection.service.init.ClientApiManager;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleCollectionConfig {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile EleCollectionConfig eleCollectionConfig;
    private String cloudAtlasContext = null;
    private String mHostUrl = "https://assist-gw.sdp.101.com";

    public static EleCollectionConfig getInstance() {

        if (eleCollectionConfig == null) {
            synchronized (EleCollectionConfig.class) {
                if (eleCollectionConfig == null) {
                    eleCollectionConfig = new EleCollectionConfig();
                }
            }
        }
        return eleCollectionConfig;
    }

    private void setPlatform(ProtocolConstant.ENV_TYPE envType) {
        // Maps each environment to its gateway host; FORMAL and any unlisted value both get the
        // same host as the field's default.
        switch (envType) {
            case TEST:
                mHostUrl = "http://assist-gw.debug.web.nd";
                break;
            case DEV:
                mHostUrl = "http://assist-gw.dev.web.nd";
                break;
            case PRE_FORMAL:
                mHostUrl = "https://assist-gw.beta.101.com";
                break;
            case FORMAL:
                mHostUrl = "https://assist-gw.sdp.101.com";
                break;
            default:
                mHostUrl = "https://assist-gw.sdp.101.com";
                break;
        }
    }

    /**
     * use method init(ComponentBase componentBase) instead
     */
    @Deprecated
    public void init(Context context, ProtocolConstant.ENV_TYPE envType) {
        ClientApiManager.init();
        EmotionManager.getInstance().initData(context);
        setPlatform(envType);
    }

    public void init(ComponentBase componentBase) {
        ClientApiManager.init();
        initHostUrl(componentBase.getId());
    }

    public void initHostUrl(String componentId) {
        String url = EleConfigPropertyUtils.getServerHost(componentId, EleCollectionConstant.SERVICE_COLLECTION, EleCollectionConstant.SERVICE_HOST);
        // A null or empty property means no host was configured for this component, so the app's
        // environment decides the host instead.
        if (TextUtils.isEmpty(url)) {
            setPlatform(AppFactory.instance().getConfigManager().getEnvironment());
        } else {
            mHostUrl = url;
        }
    }


    public String getHostUrl() {
        return mHostUrl;
    }

    /**
     * 获取CloudAtlasContext
     */
    public String getCloudAtlasContext() {
        return cloudAtlasContext;
    }

    /**
     * 设置CloudAtlasContext
     *
     * @param cloudAtlasContext CloudAtlasContext对象
     */
    public void setCloudAtlasContext(String cloudAtlasContext) {
        this.cloudAtlasContext = cloudAtlasContext;
    }
}
