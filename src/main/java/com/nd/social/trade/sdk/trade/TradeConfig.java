/*
 * Holds the trade API base URL and the relative endpoint paths joined to it.
 */
package com.nd.social.trade.sdk.trade;

import com.nd.sdp.imapp.fix.Hack;

public class TradeConfig {

	/**
	 * Mutable and empty until TradeSdkManager.init receives a non-null config; then it holds the
	 * URI plus /v0.1/.
	 */
	public static String TRADE_BASE_URL = "";
	public static final String TRADE_VERSION = "v0.1";//api version

	/**
	 * 	get  /ping    　　检查接口是否可用
	 */
	public static final String API_GET_TRADE_PING = "/ping";

	/**
	 * The {0} slot marks where an identifier is inserted, as in the other templates here.
	 */
	public static final String API_GET_PAY_VOUCHER = "/pay/{0}";

	/**
	 * 获取指定状态订单数量
	 */
	public static final String API_STATISTICS = "/orders/batch/statistics";

	/**
	 * 获取订单详情  有orderId
	 */
	public static final String API_GET_ORDER_DETAIL = "/orders/{0}";

	/**
	 * post  /orders  创建订单
	 */
	public static final String API_CREATE_ORDER = "/orders";

	/**
	 * put /deliveries/{0}/receive  {0}快递单号
	 */
	public static final String API_DO_RECEIVE_GOOD = "/deliveries/{0}/receive";

	/**
	 * get /orders/my   获取订单列表
	 */
	public static final String API_GET_MY_ORDER_LIST = "/orders/my";

	public TradeConfig() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
