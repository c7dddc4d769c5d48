/*
 * Starts a voucher payment from a pay cert: it records source_component_id in the shared
 * PayResultNotifier field, then hands payment_channel and order_id to the inherited payByVoucher
 * request.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class WechatVoucherPay extends CashPayBase {
	public WechatVoucherPay(Context context) {
		super(context);
	}
	
	@Override
	public void startPay(MapScriptable<String, Object> payCert) {
		String sourceComid = (String)payCert.get("source_component_id");
		PayResultNotifier.sourceComponentId = sourceComid;
		String payment_channel = (String)payCert.get("payment_channel");
		String internalOrderId = (String)payCert.get("order_id");
		payByVoucher(sourceComid, payment_channel, internalOrderId);
	}
}
