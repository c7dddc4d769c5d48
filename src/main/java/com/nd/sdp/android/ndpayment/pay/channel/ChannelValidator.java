/*
 * Checks a channel string against a fixed list of eleven names by exact, case-sensitive
 * comparison; null and any unlisted value give false.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

public class ChannelValidator {
	// returns true when the channel is one of the known payment channels
	public static boolean isInvalidChannel(String channel) {
		boolean ret = false;
		
		// The null check comes first, so equals is never called on null.
		if (channel != null && (channel.equals("CHANNEL_CASH")
					|| channel.equals("CHANNEL_ALIPAY")
					|| channel.equals("CHANNEL_WECHAT")
					|| channel.equals("CHANNEL_ALIPAY_WISE")
					|| channel.equals("CHANNEL_WECHAT_WISE")
					|| channel.equals("CHANNEL_PAYPAL")
					|| channel.equals("CHANNEL_ADYEN_WEB")
					|| channel.equals("CHANNEL_EMONEY")
					|| channel.equals("CHANNEL_POINT")
					|| channel.equals("CHANNEL_EMONEY_RMB")
					|| channel.equals("CHANNEL_ADYEN_SDK"))) {
			ret = true;
		}
		return ret;
	}
}
