/*
 * Fetches one order form by id with a GET on .../forms/{id}, mapped to OrderFormInfo.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.order.OrderFormInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class OrderFormDao extends RestDao<OrderFormInfo> {

	public OrderFormDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.URL_ORDER_FORMS;
	}

	public OrderFormInfo getOrderFormInfoById(String pId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// The id goes into the path as given, and a null id becomes the text "null".
		url.append("/").append(pId);
		
		return get(url.toString(), null, OrderFormInfo.class);
	}
}
