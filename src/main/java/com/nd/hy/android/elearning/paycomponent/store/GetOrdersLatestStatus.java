/*
 * Reads an order's latest PayOrder status through ClientApi, with one method per API version. Both
 * versions apply the same rule: a null PayOrder fails the Observable with EmptyDataException. get
 * returns a new instance on each call.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.PayOrder;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;

public class GetOrdersLatestStatus extends BasePayStore {

  public GetOrdersLatestStatus() {
      if(Boolean.FALSE){ System.out.println(Hack.class);}
  }

  public static GetOrdersLatestStatus get() {
      return new GetOrdersLatestStatus();
  }
    public Observable<PayOrder> getOrdersLateStatus(String orderId) {
        return getClientApi().getOrdersLateStatus(orderId).doOnNext(new Action1<PayOrder>() {
            @Override
            public void call(PayOrder payOrder) {
                if (payOrder == null) {
                    throw new EmptyDataException();
                }
            }
        });
    }

    /**
     * Works like getOrdersLateStatus but calls getOrdersLateStatusV2; the order id is passed
     * through unchanged, and the caller picks the version.
     */
    public Observable<PayOrder> getOrdersLateStatusV2(String orderId) {
        return getClientApi().getOrdersLateStatusV2(orderId).doOnNext(new Action1<PayOrder>() {
            @Override
            public void call(PayOrder payOrder) {
                if (payOrder == null) {
                    throw new EmptyDataException();
                }
            }
        });
    }
}
