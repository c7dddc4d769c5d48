/*
 * Forwards a pay cert to the handler of the "emoney_pay" app event. It copies the entries into a
 * new MapScriptable so the event receives its own map rather than the caller's, and it rejects a
 * null cert with IllegalArgumentException.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EmoneyPayChannel extends PaymentChannelBase {
	
	private Context context = null;

	public EmoneyPayChannel(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void startPay(MapScriptable<String, Object> param) {
		if (param == null) {
			throw new IllegalArgumentException(
					"the ndPay method does not surpport null param");
		}
		
		MapScriptable<String, Object> data = new MapScriptable<String, Object>();
		data.putAll(param);
		
		AppFactory.instance().triggerEvent(context, "emoney_pay", data);
	}

}
