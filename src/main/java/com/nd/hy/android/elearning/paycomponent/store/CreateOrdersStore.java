/*
 * Creates orders through the ClientApi from BasePayStore. It offers the older request built from
 * an OrderForCreateVo and the V2 request built from CreateOrderParams. get returns a fresh store
 * each time.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.CreateOrderParams;
import com.nd.hy.android.elearning.paycomponent.module.OrderForCreateVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderResultVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;

public class CreateOrdersStore extends BasePayStore {
    public CreateOrdersStore() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static CreateOrdersStore get() {
      return new CreateOrdersStore();
    }

    public Observable<OrderResultVo> createOrderStore(OrderForCreateVo orderForCreateVo) {
        // doOnNext runs before subscribers see the item. A null result therefore becomes an
        // EmptyDataException delivered through onError, and a null OrderResultVo never reaches
        // onNext.
        return getClientApi().createOrder(orderForCreateVo).doOnNext(new Action1<OrderResultVo>() {
            @Override
            public void call(OrderResultVo orderResultVo) {
                if (orderResultVo == null){
                    throw new EmptyDataException();
                }
            }
        });
    }

    public Observable<OrderV2> creatOrderByV2Api(CreateOrderParams createOrderParams){
        // The V2 call is returned as is, without the null check applied to the older request.
        return getClientApi().createOrderByV2Api(createOrderParams);
    }


}
