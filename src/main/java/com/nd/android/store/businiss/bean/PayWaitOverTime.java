package com.nd.android.store.businiss.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order whose payment was left waiting: the shop checks it again at its start.
 */
@DatabaseTable(tableName = "store_pay_wait_over_time")
public class PayWaitOverTime {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
