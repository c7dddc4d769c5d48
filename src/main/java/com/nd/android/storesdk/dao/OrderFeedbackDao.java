/*
 * Pages through the caller's order feedback entries with a GET on the order_feedbacks endpoint,
 * building the whole query string from one map.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderFeedbackList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 访问订单反馈信息
 * 
 *
 */
public class OrderFeedbackDao extends RestDao<OrderFeedbackList> {

	public OrderFeedbackDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.ORDER_FEEDBACK_URL;
	}

	/**
	 * 获取订单反馈信息
	 * 
	 * @param pOffset
	 * @param pLimitNum
	 * @param pFilter
	 * @return
	 * @throws DaoException
	 */
	public OrderFeedbackList getMyOrderFeedbackList(long pOffset, int pLimitNum, String pFilter) throws DaoException {
		Map<String, String> pamaMap = new HashMap<String, String>();
		pamaMap.put("offset", String.valueOf(pOffset));
		pamaMap.put("limit", String.valueOf(pLimitNum));
		// count=true goes out on every page alongside offset and limit.
		pamaMap.put("count", "true");

		// Unlike the order lists, the filter is passed as a plain filter parameter through
		// getParamString rather than spliced into a $filter clause. It is left out when null or
		// empty.
		if (!TextUtils.isEmpty(pFilter)) {
			pamaMap.put("filter", pFilter);
		}

		StringBuilder url = new StringBuilder(getResourceUri());
		url.append("?").append(ToolUtils.getParamString(pamaMap));

		return get(url.toString(), null, OrderFeedbackList.class);
	}

}
