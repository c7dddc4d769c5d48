package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.dao.DeliveryDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.android.storesdk.service.IDeliveryService;

/**
 * The deliveries of the user's orders.
 */
public class DeliveryService implements IDeliveryService {
    private final DeliveryDao mDeliveryDao = new DeliveryDao();

    @Override
    public String receiveGoods(String orderId) throws DaoException {
        return mDeliveryDao.receiveGoods(orderId);
    }
}
