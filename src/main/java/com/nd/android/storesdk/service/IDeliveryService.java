package com.nd.android.storesdk.service;

import com.nd.android.storesdk.dao.DeliveryDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The deliveries of the user's orders.
 */
public interface IDeliveryService {

    String receiveGoods(String orderId) throws DaoException;
}
