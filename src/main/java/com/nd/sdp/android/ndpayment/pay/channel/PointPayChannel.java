/*
 * Pays an order with points through two chained wallet requests. It first fetches a dynamic key,
 * then builds a PointRequestParam from uid, point_name and order_id, calls getSign with that key
 * and sends the request with payWithPoints. Each outcome is reported through PayResultNotifier
 * with componentId.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PointPayResultInfo;
import com.nd.sdp.android.ndpayment.entity.PointRequestParam;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PointPayChannel extends PaymentChannelBase {
	
	private Context context = null;
	
	public PointPayChannel(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void startPay(MapScriptable<String, Object> payCert) {
		// The cert values are copied into final locals so the nested callbacks can still use them
		// after startPay returns.
		final String uid = (String)payCert.get("uid");
		final String order_id = (String)payCert.get("order_id");
		final String sourceComid = (String)payCert.get("source_component_id");
		final String point_name = (String)payCert.get("point_name");
		PayResultNotifier.sourceComponentId = sourceComid;
		
		WalletPaymentApi.getDynamicKey(new WalletPaymentHttpCallback() {
			@Override
			public void onHttpSuccess(Object t) {
				handleDynamicKey((ModuleWalletGetDynamicKeyResultInfo) t);
			}
			
			private void handleDynamicKey(ModuleWalletGetDynamicKeyResultInfo resultInfo) {
				String dynamicKey = resultInfo.getKey();
				
				PointRequestParam reqParam = new PointRequestParam(uid, point_name, order_id);
				reqParam.getSign(dynamicKey);
				
				WalletPaymentApi.payWithPoints(reqParam, new WalletPaymentHttpCallback() {
					@Override
					public void onHttpSuccess(Object t) {
						handlePointPayResult((PointPayResultInfo) t);
					}
					
					private void handlePointPayResult(PointPayResultInfo resultInfo) {
						// A reply whose result flag is false is reported as a failure with an
						// empty message, the same as a failed payWithPoints request.
						if (resultInfo.isResult()) {
							PayResultNotifier.notifyPaySuccess(context, componentId);
						} else {
							PayResultNotifier.notifyPayFail(context, "PAYMENT/PAY_FAIL", "", componentId);
						}
					}
					
					@Override
					public void onHttpFail(Exception e) {
						PayResultNotifier.notifyPayFail(context, "PAYMENT/PAY_FAIL", "", componentId);
					}
				});
			}
			
			@Override
			public void onHttpFail(Exception e) {
				// Only a failure to fetch the key passes the exception's message along.
				PayResultNotifier.notifyPayFail(context, "PAYMENT/PAY_FAIL", e.getMessage(), componentId);
			}
		});
	}

}
