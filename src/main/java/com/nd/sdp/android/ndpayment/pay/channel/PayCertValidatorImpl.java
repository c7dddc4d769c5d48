/*
 * Decides whether a pay cert may be processed. A null cert is rejected. A cert passes when the
 * channel read by PaymentManager.getPaymentChannel is null or is a name that
 * ChannelValidator.isInvalidChannel accepts. Any other channel string is rejected.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import com.nd.sdp.android.ndpayment.PaymentManager;
import com.nd.sdp.android.ndpayment.pay.PayCertValidator;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

public class PayCertValidatorImpl implements PayCertValidator {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPayCertValid(MapScriptable<String, Object> payCert) {
		boolean ret = false;
		if (payCert != null) {
			Logger.i("DataValidation", "the payCert param can't be null");

			String channel = PaymentManager.getPaymentChannel(payCert);
			if (channel != null) {
				if (ChannelValidator.isInvalidChannel(channel)) {
					Logger.i("DataValidation", "the payment_channel is invalid");
					ret = true;
				}
			}
			
			if (channel == null) {
				ret = true;
			}
		}

		return ret;
	}
}
