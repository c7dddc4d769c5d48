/*
 * Cancels and deletes orders through ClientApi by order id. Cancelling fails the stream with
 * EmptyDataException when the server returns a null OrderV2. Deleting yields an Observable<Void>
 * with no result check. get returns a new store per call, since the class holds no fields.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;

public class OrderV2Store extends BasePayStore {

    public OrderV2Store() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static OrderV2Store get() {
        return new OrderV2Store();
    }

    /**
     * 取消订单
     * @param orderId
     * @return
     */
    public Observable<OrderV2> OrderCancelStore(String orderId) {
        return getClientApi().OrderCancel(orderId).doOnNext(new Action1<OrderV2>() {
            @Override
            public void call(OrderV2 orderV2) {
                // The check runs in doOnNext, so a null OrderV2 turns into onError and the
                // subscribers' onNext never sees null.
                if (orderV2 == null){
                    throw new EmptyDataException();
                }
            }
        });
    }

    /**
     * 删除订单
     * @param orderId
     * @return
     */
    public Observable<Void> OrderDelStore(String orderId) {
        // The order id is passed unchanged to ClientApi.DelOrder, whose Observable carries no
        // data, only completion or an error.
        return getClientApi().DelOrder(orderId).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
    }

}
