package com.nd.paysdk;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;

/**
 * @hide
 */
public interface IntervalPayCallback {
	/**
	 * @param state
	 *            {@link PayState}
	 * @param errorCode
	 *            错误码。
	 * @param msg
	 *            成功/失败原因等提示。
	 */
	void onComplete(ChargeInfo data, PayState state, int errorCode ,String msg);

	/**
	 * 解析充值信息
	 */
	void onParserChargeInfo(ChargeInfo info);
}
