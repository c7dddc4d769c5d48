/*
 * Holds the host app's microblog configuration in one enum instance and answers through it.
 * setMicroblogConfig stores the supplied interface, then binds the normalized service URL as the
 * global ClientResource argument "MicroBlogUrl". Until it is called, the getters return 0 or
 * throw.
 */
package com.nd.android.weibo;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 *
 * 微博配置管理器
 */
public enum MicroblogConfigManager implements IMicroblogConfigInterface {
	INSTANCE;
	
	private IMicroblogConfigInterface mConfigInterface;
	
	MicroblogConfigManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    /**
     * 设置
     * @param configInterface 微博配置接口
     */
	public void setMicroblogConfig(IMicroblogConfigInterface configInterface) {
		this.mConfigInterface = configInterface;
		
		try {
			// A missing or empty URL throws here and is only logged, so the new interface stays
			// stored even though no URL gets bound.
			ClientResource.bindGlobalArgument("MicroBlogUrl", getMicroblogUrl());
		} catch (IllegalArgumentException e) {
			Logger.e(MicroblogConfigManager.class.getSimpleName(), e.getMessage());
		}
	}
	
	@Override
	public long getCurrentUid() {
		// Returns 0 until setMicroblogConfig has supplied a configuration.
		return null == mConfigInterface ? 0 : mConfigInterface.getCurrentUid();
	}

	@Override
	public String getMicroblogUrl() {
		if (null == mConfigInterface
				|| TextUtils.isEmpty(mConfigInterface.getMicroblogUrl())) {
			throw new IllegalArgumentException("微博服务域名配置");
		}

		String url = mConfigInterface.getMicroblogUrl();
		// Appends a slash only when one is missing, so "host/v1" becomes "host/v1/" and callers
		// can append paths directly.
		if (!url.endsWith("/")) {
			url += "/";
		}

		return url;
	}
}
