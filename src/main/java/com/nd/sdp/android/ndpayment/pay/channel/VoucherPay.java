/*
 * Starts a voucher payment with the cert's payment_channel and order_id. Unlike the other voucher
 * channels, it does not set PayResultNotifier.sourceComponentId here, so that field is set only
 * once the request succeeds.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class VoucherPay extends CashPayBase {
	public VoucherPay(Context context) {
		super(context);
	}
	
	@Override
	public void startPay(MapScriptable<String, Object> payCert) {
		String sourceComid = (String)payCert.get("source_component_id");
		String payment_channel = (String)payCert.get("payment_channel");
		String internalOrderId = (String)payCert.get("order_id");
		payByVoucher(sourceComid, payment_channel, internalOrderId);
	}
}
