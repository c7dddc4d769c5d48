package com.nd.module_emotion.smiley.sdk.manager.http;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The emotion mall's host: EMOTIONMALL_ENVKEY of the emotion panel component's configuration.
 */
public final class EmotionMallHostConfig {

    private static final String COMPONENT_ID = "com.nd.sdp.component.ui-emotion-panel";
    private static final String KEY_BASE_URL = "EMOTIONMALL_ENVKEY";
    private static final EmotionMallHostConfig INSTANCE = new EmotionMallHostConfig();

    private EmotionMallHostConfig() {
    }

    public static EmotionMallHostConfig INSTANCE() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(COMPONENT_ID);
        return bean == null ? "" : bean.getProperty(KEY_BASE_URL, "");
    }
}
