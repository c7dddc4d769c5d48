/*
 * Supplies the trade server URI that TradeSdkManager.init turns into the base URL.
 */
package com.nd.social.trade.sdk.trade;

public interface ITradeSdkConfig {
	String getTradeUri();
}
