package com.nd.paysdk;

import com.google.gson.reflect.TypeToken;
import com.nd.paysdk.model.ChargeData;

/**
 * 订单信息ChargeData的Gson类型
 */
final class ChargeDataType extends TypeToken<ChargeData> {

	/**
	 * @hide Constructs a new instance.
	 */
	ChargeDataType(PayManager pa) {
		manager = pa;
	}

	final PayManager manager;
}
