/*
 * Reads logistics tracking for an order by appending the order id straight to LOGISTIC_INFO_URL,
 * which already ends in a slash, and issuing an uncached GET.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.logistics.LogisticsInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class LogisticDao extends RestDao<LogisticsInfo> {

	public LogisticDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.LOGISTIC_INFO_URL;
	}
	
	public LogisticsInfo getLogisticsInfo(String pOrderId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri());
		// A null id is appended by StringBuilder as the text "null".
		url.append(pOrderId);
		return get(url.toString(), null, LogisticsInfo.class);
	}

}
