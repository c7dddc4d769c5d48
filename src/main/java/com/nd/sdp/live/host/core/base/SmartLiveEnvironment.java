/*
 * Lazily reads the live, replay and share server hosts from the videolive component's service
 * configuration and caches them in static fields. Each getter calls init while its own cached
 * value is empty, and init refreshes all three at once. A host missing from the configuration is
 * therefore looked up again on every call, and its getter returns null until a value appears.
 */
package com.nd.sdp.live.host.core.base;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * SmartLive环境
 * <p>
 * 从组件配置中读取直播、回放和分享的服务器地址。
 */
public class SmartLiveEnvironment {

	private final static String TAG = "SmartLiveEnvironment";

	private static String PROPERTY_LIVE_SERVER = "VIDEO_LIVE_SER_URL";
	private static String liveServerHost = null;

	private static  String PROPERTY_REPLAY_SERVER = "VIDEO_REPLAY_SER_URL";
	private static String replayServerHost = null;


	private static  String PROPERTY_SHARE_URL = "VIDEO_LIVE_SHARE_URL";
	private static String shareUrlHost = null;

	public SmartLiveEnvironment() {
	}

	private static void init() {
		// A null bean leaves every cached host unchanged, so the getters return null or whatever
		// they cached before.
		IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.component.videolive");
		if (configBean != null) {
			String tempLiveServer = configBean.getProperty(PROPERTY_LIVE_SERVER, null);
			// Only non-empty values overwrite the cache, so a blank property never clears a host
			// read earlier.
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
		}
	}

	public static String getLiveServerHost() {
		if(TextUtils.isEmpty(liveServerHost)){
			 init();
		}
		return liveServerHost;
	}

	public static String getReplayServerHost() {
		if(TextUtils.isEmpty(replayServerHost)){
			init();
		}
		return replayServerHost;
	}

	public static String getLiveShareHost() {
		if(TextUtils.isEmpty(shareUrlHost)){
			init();
		}
		return shareUrlHost;
	}

}
