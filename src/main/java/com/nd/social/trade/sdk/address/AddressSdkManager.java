/*
 * Gives out one lazily created shared instance whose init writes the process-wide address base
 * URL. Each getAddressService or getAreaService call then returns a new service object.
 */
package com.nd.social.trade.sdk.address;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.trade.sdk.address.service.IAddressService;
import com.nd.social.trade.sdk.address.service.IAreaService;
import com.nd.social.trade.sdk.address.service.impl.AddressService;
import com.nd.social.trade.sdk.address.service.impl.AreaService;

/**
 * 首先调用init()方法进行初始化
 */
public class AddressSdkManager {

	/**
	 * The JVM creates INSTANCE on the first access to this holder, so getInstance builds the
	 * manager once, only when first needed and without locking.
	 */
	private static class SingletonHolder {
		public static final AddressSdkManager INSTANCE = new AddressSdkManager();

		private SingletonHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public AddressSdkManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static AddressSdkManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	/**
	 * Builds the URL as uri + "/" + "v0.1/", so "api" becomes "api/v0.1/". A null config leaves
	 * the previous value. Returns this so calls can be chained.
	 */
	public AddressSdkManager init(IAddressConfig config) {
		if(config != null)
			AddressConfig.ADDRESS_BASE_URL = config.getAddressUri() + "/" + AddressConfig.ADDRESS_VERSION;
		return this;
	}

	/**
	 * 获取地址服务接口
	 */
	public IAddressService getAddressService() {
		return new AddressService();
	}

	/**
	 * 获取地区服务接口
	 */
	public IAreaService getAreaService() { return new AreaService(); }

	private String host_url = null;
	public String getHost_url() {
		return host_url;
	}

	public void setHost_url(String host_url) {
		this.host_url = host_url;
	}

}
