package com.nd.android.store.view.bean;

import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.storesdk.bean.order.OrderDetail;

import java.io.Serializable;

/**
 * A row of my after-sale requests: the request and the order it is about.
 */
public class AfterSaleListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final AfterSaleInfo saleInfo;
    private final OrderDetail orderDetail;

    public AfterSaleListItem(AfterSaleInfo saleInfo, OrderDetail orderDetail) {
        this.saleInfo = saleInfo;
        this.orderDetail = orderDetail;
    }

    public AfterSaleInfo getSaleInfo() {
        return saleInfo;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }
}
