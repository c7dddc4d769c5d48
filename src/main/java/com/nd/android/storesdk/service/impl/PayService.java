package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.PayDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.android.storesdk.service.IPayService;

/**
 * Pays an order through a payment channel.
 */
public class PayService implements IPayService {
    private final PayDao mPayDao = new PayDao();

    @Override
    public OrderPostResult payOrderPost(String orderId, String channel, String clientIp) throws DaoException {
        return mPayDao.payOrderPost(orderId, channel, clientIp);
    }
}
