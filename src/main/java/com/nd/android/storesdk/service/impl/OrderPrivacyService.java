/*
 * Submits and verifies order privacy data by forwarding the privacy object and order id to one
 * OrderPrivacyDao held by each service instance. Both calls return the order detail the DAO
 * produces, and a DaoException from the DAO reaches the caller unchanged.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.OrderPrivacy;
import com.nd.android.storesdk.dao.OrderPrivacyDao;
import com.nd.android.storesdk.service.IOrderPrivacyService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class OrderPrivacyService implements IOrderPrivacyService{

	private OrderPrivacyDao mOrderPrivacyDao = new OrderPrivacyDao();

	public OrderPrivacyService() {
		// Never runs; keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public FoShiOrderDetail commitOrderPrivacy(OrderPrivacy orderPrivacy, String orderID) throws DaoException {
		return mOrderPrivacyDao.commitOrderPrivacy(orderPrivacy, orderID);
	}

	@Override
	public FoShiOrderDetail verifyOrderPrivacy(OrderPrivacy orderPrivacy, String orderID) throws DaoException {
		return mOrderPrivacyDao.verifyOrderPrivacy(orderPrivacy, orderID);
	}

}
