/*
 * Provides one shared manager that sets the trade base URL and hands out the trade and query
 * services.
 */
package com.nd.social.trade.sdk.trade;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.trade.sdk.trade.service.IQueryService;
import com.nd.social.trade.sdk.trade.service.ITradeService;
import com.nd.social.trade.sdk.trade.service.impl.QueryService;
import com.nd.social.trade.sdk.trade.service.impl.TradeService;

public class TradeSdkManager {

	public TradeSdkManager(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * The holder class is loaded on the first getInstance call, so INSTANCE is created once, on
	 * first use, through class initialization.
	 */
	private static class SingletonHolder {
		public static final TradeSdkManager INSTANCE = new TradeSdkManager();

		private SingletonHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static TradeSdkManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public TradeSdkManager init(ITradeSdkConfig config) {
		if (config != null) {
			// Example: URI U becomes U/v0.1/; a null config leaves the previous value, and init
			// returns this for chaining.
			TradeConfig.TRADE_BASE_URL = config.getTradeUri() + "/" + TradeConfig.TRADE_VERSION + "/";
		}
		return this;
	}

	public ITradeService getTradeService(){
        return TradeService.getInstance();
	}

	public IQueryService getQueryService(){
        return QueryService.getInstance();
	}

}
