/*
 * Base for payment channels. handlePayCert validates the cert, stores its order id in componentId
 * and only then calls the subclass's startPay, so result notifications sent during startPay carry
 * that id. An invalid cert throws IllegalArgumentException before componentId changes.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import com.nd.sdp.android.ndpayment.PaymentManager;
import com.nd.sdp.android.ndpayment.pay.PayCertHandler;
import com.nd.sdp.android.ndpayment.pay.PayCertValidator;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public abstract class PaymentChannelBase implements PayCertHandler {
    protected PayCertValidator validator = null;
    protected String componentId = "";

	@Override
	public void handlePayCert(MapScriptable<String, Object> payCert) {
		validator = new PayCertValidatorImpl();
		if (!validator.isPayCertValid(payCert)) {
			throw new IllegalArgumentException("the paycert is invalid");
		}

		componentId = PaymentManager.getOrderId(payCert);

		startPay(payCert);
	}

	public abstract void startPay(MapScriptable<String, Object> payCert);
}
