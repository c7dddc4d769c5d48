/*
 * Loads one order's details, as an OrderListItemVoV2, from the gateway API by order id. The stream
 * fails with EmptyDataException when the gateway yields null.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;

public class GetOrdersDetailStore extends BasePayStore {
    public GetOrdersDetailStore() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static GetOrdersDetailStore get() {
        return new GetOrdersDetailStore();
    }
    /**
     *
     * @param orderId  查询订单详情id
     * @return
     */
    public Observable<OrderListItemVoV2> getOrdersDetail(String orderId) {
        // The null check runs in doOnNext, ahead of the subscribers' onNext, so a null item never
        // reaches them and they receive onError instead.
        return getGatewayClientApi().getOrderDetail(orderId).doOnNext(new Action1<OrderListItemVoV2>() {
            @Override
            public void call(OrderListItemVoV2 orderListItemVoV2) {
                if (orderListItemVoV2 == null){
                    throw new EmptyDataException();

            }}
        });
    }
}
