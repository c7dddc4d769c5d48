package com.nd.android.sdp.im_plugin.chat_activity_skin;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The address of the chat background server: the IM component's CHAT_BACKGROUND_URL setting.
 */
public final class SkinServerConfig {
    private static final String IM_COMPONENT = "com.nd.social.im";
    private static final String CHAT_BACKGROUND_URL = "CHAT_BACKGROUND_URL";

    private SkinServerConfig() {
    }

    public static String getBaseUri() {
        return AppFactory.instance().getConfigManager().getServiceBean(IM_COMPONENT)
                .getProperty(CHAT_BACKGROUND_URL, "");
    }
}
