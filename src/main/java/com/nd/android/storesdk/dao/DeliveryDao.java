package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import java.util.HashMap;

/**
 * The delivery of an order: the buyer confirms its receipt.
 */
public class DeliveryDao extends RestDao<String> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.DELIVERY_URL;
    }

    /** Confirms that the order's goods arrived; answers the order id. */
    public String receiveGoods(String orderId) throws DaoException {
        HashMap<?, ?> result = post(getResourceUri() + "/" + orderId + "/receive", "{}", null, HashMap.class);
        return result == null ? orderId : String.valueOf(result.get("order_id"));
    }
}
