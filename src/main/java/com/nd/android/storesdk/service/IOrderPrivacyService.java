/*
 * Declares two operations on an order's privacy data.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.OrderPrivacy;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Commit and verify take the same body and order id, and both return a FoShiOrderDetail.
 */
public interface IOrderPrivacyService {

	/*提交隐私信息 */
	public FoShiOrderDetail commitOrderPrivacy(OrderPrivacy body, String orderId) throws DaoException;

	/**
	 * 校验隐私信息
	 */
	public FoShiOrderDetail verifyOrderPrivacy(OrderPrivacy body, String orderId) throws DaoException;

}
