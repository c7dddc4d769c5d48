package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.PayDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Pays an order through a payment channel.
 */
public interface IPayService {

    OrderPostResult payOrderPost(String orderId, String channel, String clientIp) throws DaoException;
}
