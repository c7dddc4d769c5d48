/*
 * Table access for PayWaitOverTime records keyed by Integer, with a helper that creates a record
 * from just an order id.
 */
package com.nd.android.store.businiss.dao;

import com.nd.android.store.businiss.bean.PayWaitOverTime;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

public class PayWaitOverTimeDao extends OrmDao<PayWaitOverTime, Integer> {
    public PayWaitOverTimeDao() {
    }

    public List<PayWaitOverTime> getPayWaitOverTimeList() {
        return this.queryForAll();
    }

    /**
     * Creates a record with only the order id set and returns the result of the inherited insert.
     */
    public boolean insert(String orderId) {
        PayWaitOverTime payWaitOverTime = new PayWaitOverTime();
        payWaitOverTime.setOrderId(orderId);
        return this.insert(payWaitOverTime);
    }
}
