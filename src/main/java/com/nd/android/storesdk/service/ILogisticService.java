/*
 * Declares a single lookup of logistics details by a String id.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.logistics.LogisticsInfo;
import com.nd.smartcan.frame.exception.DaoException;

public interface ILogisticService {
	/**
	 * 获取物流详细信息
	 */
	public LogisticsInfo getLogisticsInfo(String logisticsId)
			throws DaoException;
}
