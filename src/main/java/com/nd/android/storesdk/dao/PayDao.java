/*
 * Starts payment for an existing order on the pay endpoint, either through a chosen pay channel or
 * from the wallet balance. Both methods build a small JSON body from a map with JsonUtils, with
 * pay_source fixed at 2 and the client IP checked. The body is then posted to a path that carries
 * the order id, and the reply is read as OrderPostResult.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class PayDao extends RestDao<OrderPostResult> {

	public PayDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.PAY_URL;
	}

	public OrderPostResult payOrderPost(String orderId, String channel, String clientIp) throws DaoException {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("pay_channel", channel);
		paramsMap.put("pay_source", 2);
		if (!TextUtils.isEmpty(clientIp) && ToolUtils.isValidIP(clientIp)) {
			paramsMap.put("ip", clientIp);
		} else {
			paramsMap.put("ip", "127.0.0.1");
		}

		String jsonStr = "";
		// A serialization failure is only logged, leaving the empty initial string as the posted
		// body.
		try {
			jsonStr = JsonUtils.map2jsonStr(paramsMap);
		} catch (IOException e) {
			Logger.e(PayDao.class, e.getMessage());
		}

		StringBuilder url = new StringBuilder(getResourceUri());
		// For order 5 this posts to .../pay/5.
		url.append("/").append(orderId);

		return post(url.toString(), jsonStr, null, OrderPostResult.class);
	}
	
	/**
	 * 使用钱包账户支付
	 * 
	 * @param orderId
	 * @param clientIp
	 * @return
	 * @throws DaoException
	 */
	public OrderPostResult payOrderPostVirtualCurrency(String orderId, String clientIp) throws DaoException {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// No pay_channel is sent here; the wallet path is told apart by the /virtual_currency
		// suffix instead.
		paramsMap.put("pay_source", 2);
		if (!TextUtils.isEmpty(clientIp) && ToolUtils.isValidIP(clientIp)) {
			paramsMap.put("ip", clientIp);
		} else {
			paramsMap.put("ip", "127.0.0.1");
		}

		String jsonStr = "";
		try {
			jsonStr = JsonUtils.map2jsonStr(paramsMap);
		} catch (IOException e) {
			Logger.e(PayDao.class, e.getMessage());
		}

		StringBuilder url = new StringBuilder(getResourceUri());
		// Gives .../pay/{orderId}/virtual_currency, with the order id before the suffix.
		url.append("/").append(orderId).append("/virtual_currency");

		return post(url.toString(), jsonStr, null, OrderPostResult.class);
	}
}
