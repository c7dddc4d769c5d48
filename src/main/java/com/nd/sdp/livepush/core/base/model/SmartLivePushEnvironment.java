/*
 * Keeps three server base URLs (live, replay and share) in static fields with built-in defaults,
 * which setBaseURL may overwrite from a service config bean. Each property replaces its default
 * only when the configured value is non-empty. If the config manager or the bean is missing,
 * setBaseURL logs an error and leaves all three unchanged. The getters return whatever is current,
 * so callers see the defaults until setBaseURL has run.
 */
package com.nd.sdp.livepush.core.base.model;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.language.StringUtils;

public class SmartLivePushEnvironment {

    private final static String TAG = "SmartLivePushEnvironment";

    private static String PROPERTY_LIVE_SERVER = "VIDEO_LIVE_SER_URL";
    private static String liveServerHost = "http://broadcasts.debug.example".trim();

    private static String PROPERTY_SHARE_URL = "VIDEO_LIVE_SHARE_URL";
    private static String shareUrlHost = "https://replay.example/v0.1";

    private static String  PROPERTY_REPLAY_SERVER="VIDEO_REPLAY_SER_URL";
    private static String replayServerHost = "http://replay.debug.example/v0.1";

    public SmartLivePushEnvironment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * cmpID selects the service bean. Each call overwrites only the hosts whose properties are
     * non-empty, so repeated calls never reset a host back to its default.
     */
    public static void setBaseURL(String cmpID) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(cmpID);
            if (configBean != null) {
                String tempLiveServer = configBean.getProperty(PROPERTY_LIVE_SERVER, null);
                if (!StringUtils.isEmpty(tempLiveServer)) {
                    liveServerHost = tempLiveServer;
                }
                String tempReplayServer = configBean.getProperty(PROPERTY_REPLAY_SERVER, null);
                if (!StringUtils.isEmpty(tempReplayServer)) {
                    replayServerHost = tempReplayServer;
                }

                String tempShareUrlHost = configBean.getProperty(PROPERTY_SHARE_URL, null);
                if (!StringUtils.isEmpty(tempShareUrlHost)) {
                    shareUrlHost = tempShareUrlHost;
                }
            } else {
                ApkLogger.get().loges(TAG, "getServiceBean return null");
            }
        } else {
            ApkLogger.get().loges(TAG, "setBaseURL configManager is null");
        }

        // Logs the live host whether it came from config or from the default, including on the
        // error paths.
        ApkLogger.get().logd(TAG, "liveServer : " + liveServerHost);

    }

    public static String getLiveServerHost(){
        return liveServerHost;
    }

    public static String getLiveShareHost(){
        return shareUrlHost;
    }

    public static String getReplayServerHost(){
        return replayServerHost;
    }

}
