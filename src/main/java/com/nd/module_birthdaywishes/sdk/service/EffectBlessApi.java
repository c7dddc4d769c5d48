/*
 * Wraps the effect-bless REST endpoints: listing effect blessings page by page and creating a
 * payment order for one of them. Each call starts from the cached base URL of
 * BirthdayWishesServiceUrl and builds a ClientResource through RestClientFactory. The request runs
 * in the calling thread and declares ResourceException on failure.
 */
package com.nd.module_birthdaywishes.sdk.service;

import android.text.TextUtils;

import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBlessList;
import com.nd.module_birthdaywishes.sdk.rest.RestClientFactory;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特效祝福API管理类
 * 
 *
 */
public class EffectBlessApi {

	/**
	 * 拉取特效祝福列表
	 * 
	 * @param itemType
	 *            特定类型，可不填
	 * @param page
	 *            分页
	 * @param size
	 *            分页大小
	 * @return
	 * @throws ResourceException
	 */
	public static EffectBlessList listEffectBless(String itemType, int page,
			int size) throws ResourceException {

		// 拼接URL
		StringBuffer url = new StringBuffer(BirthdayWishesServiceUrl.getInstance().getUrl());
		url.append("/effectbless");
		// Page is clamped to at least 0 and size to the range 0 to 100. For example, page -2 with
		// size 250 becomes "?page=0&size=100".
		page = Math.max(page, 0);
		url.append("?page=").append(page);
		size = Math.max(size, 0);
		size = Math.min(size, 100);
		url.append("&size=").append(size);
		// The type filter is added only when non-empty, so a null or "" itemType sends no type
		// parameter.
		if (!TextUtils.isEmpty(itemType)) {
			url.append("&type=").append(itemType);
		}

		ClientResource clientResource = RestClientFactory
				.createResource(url);

		return clientResource.get(EffectBlessList.class);
	}

	/**
	 * 生成特效祝福支付订单
	 * 
	 * @param blessUserId
	 *            祝福接收者用户ID
	 * @param effectId
	 *            特效祝福ID
	 * @param blessInfo
	 *            特效祝福信息
	 * @param currency
	 *            货币类型
	 * @return
	 * @throws ResourceException
	 */
	public static String createPaymentOrder(String blessUserId,
			String effectId, BlessInfo blessInfo, String currency)
			throws ResourceException {

		// Any missing argument returns null without contacting the server.
		if (TextUtils.isEmpty(blessUserId) || blessInfo == null
				|| TextUtils.isEmpty(effectId) || TextUtils.isEmpty(currency)) {
			return null;
		}

		// 拼接URL
		StringBuffer url = new StringBuffer(BirthdayWishesServiceUrl.getInstance().getUrl());
		url.append("/payment/${effect_id}/order");

		ClientResource clientResource = RestClientFactory
				.createResource(url);
		// Fills the ${effect_id} placeholder in the path appended above.
		clientResource.bindArgument("effect_id", effectId);

		// 请求体字段
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("currency", currency);
		postMap.put("client_ip", BirthdayWishesUtils.getLocalIpAddress());
		postMap.put("pay_source", 2);
		postMap.put("bless_user_id", blessUserId);
		// The blessing content is sent as the XML produced by BlessInfo.parseToXml, alongside the
		// value from getLocalIpAddress.
		postMap.put("content", BlessInfo.parseToXml(blessInfo, false));

		clientResource.addField(postMap);

		// Returns the raw response body string; parsing the order is left to the caller.
		return clientResource.post();
	}

	public static List<EffectBless> getEffectBlessItems(String itemType, int page,
			int size) throws ResourceException {
		EffectBlessList effectBlessList = listEffectBless(itemType, page, size);
		// A null list yields null rather than an empty list.
		return effectBlessList != null ? effectBlessList.getItems() : null;
	}
}
