/*
 * Implements ClientApi on top of BaseMockData, whose constructor receives the Context. Each of the
 * seven request methods ignores its arguments and returns null instead of an Observable. A caller
 * that chains operators such as doOnNext on the result, as the stores do, therefore needs a null
 * check first.
 */
package com.nd.hy.android.elearning.paycomponent.request.mock;

import android.content.Context;

import com.nd.hy.android.elearning.paycomponent.module.AccountVo;
import com.nd.hy.android.elearning.paycomponent.module.CreateOrderParams;
import com.nd.hy.android.elearning.paycomponent.module.OrderForCreateVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderResultVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.module.PayOrder;
import com.nd.hy.android.elearning.paycomponent.request.ClientApi;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.http.Body;
import retrofit.http.Path;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {
    /**
     * The Context goes straight to BaseMockData; this class adds no fields of its own.
     */
    public MockClientApi(Context context) {
        super(context);
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    @Override
    public Observable<OrderResultVo> createOrder(@Body OrderForCreateVo orderForCreateVo) {
        return  null;
    }

    @Override
    public Observable<PayOrder> getOrdersLateStatus(@Path("order_id") String orderId) {
        return  null;
    }

    @Override
    public Observable<OrderV2> OrderCancel(@Path("order_id")String orderId) {
        return   null;
    }

    @Override
    public Observable<Void> DelOrder(@Path("order_id")String orderId) {
      return null;
    }

    @Override
    public Observable<AccountVo> getAccountId() {
        return null;
    }

    @Override
    public Observable<OrderV2> createOrderByV2Api(@Body CreateOrderParams createOrderParams) {
        return null;
    }

    @Override
    public Observable<PayOrder> getOrdersLateStatusV2(@Path("order_id") String orderId) {
        return null;
    }


}
