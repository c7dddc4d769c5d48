package com.nd.sdp.star.wallet.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The wallet component's settings.
 */
public final class PropertiesUtils {
    private PropertiesUtils() {
    }

    /**
     * Whether the wallet's requests trust only the wallet certificate (prevent_sniffer_packet,
     * on unless the component's settings turn it off).
     */
    public static boolean isPreventSnifferPacket() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean bean = manager == null ? null : manager.getComponentConfigBean(WalletEnv.COMPONENT_ID);
        return bean == null || bean.getPropertyBool("prevent_sniffer_packet", true);
    }
}
