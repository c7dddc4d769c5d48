/*
 * Declares the Retrofit endpoints for account lookup and order handling, mixing v1 and v2 paths;
 * each method returns an RxJava Observable carrying the parsed response. Order ids are substituted
 * into the {order_id} segment of the path.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.AccountVo;
import com.nd.hy.android.elearning.paycomponent.module.CreateOrderParams;
import com.nd.hy.android.elearning.paycomponent.module.OrderForCreateVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderResultVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.module.PayOrder;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface ClientApi {



    @GET("/v1/account")
    Observable<AccountVo> getAccountId();

    @POST("/v1/orders")
    Observable<OrderResultVo> createOrder(@Body OrderForCreateVo orderForCreateVo);

    /**
     * The Observable carries Void, so callers learn only of completion or an error, not of any
     * body.
     */
    @DELETE("/v2/orders/{order_id}")
    Observable<Void> DelOrder(@Path("order_id") String orderId);

    @POST("/v2/orders/{order_id}/actions/cancel")
    Observable<OrderV2> OrderCancel(@Path("order_id")String orderId);

    /**
     * 请求最新订单状态
     *
     * @param orderId 订单id
     * @return 订单
     */
    @GET("/v1/orders/{order_id}/latest")
    Observable<PayOrder> getOrdersLateStatus(@Path("order_id") String orderId);

    /**
     * Same lookup as getOrdersLateStatus, but against the v2 path.
     */
    @GET("/v2/orders/{order_id}/latest")
    Observable<PayOrder> getOrdersLateStatusV2(@Path("order_id") String orderId);

    /**
     * Unlike createOrder, this posts CreateOrderParams to /v2/orders and answers with an OrderV2.
     */
    @POST("/v2/orders")
    Observable<OrderV2> createOrderByV2Api(@Body CreateOrderParams orderForCreateVo);

}
