/*
 * Declares Retrofit order calls: paged order lists in v1 and v2 form, order creation and the v2
 * detail of one order.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.OrderBodyV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderForCreateVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderResultVo;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface GatewayClientApi {

    /**
     * Query names for the v1 list call, appended as ?page=…&size=….
     */
    String PAGE = "page";

    String SIZE = "size";

    @GET("/v1/orders/mine")
    Observable<OrderListVo> getOrderList(
            @Query(PAGE) int page,
            @Query(SIZE) int size
    );

    /**
     * Unlike getOrderList, the v2 list sends its criteria as an OrderBodyV2 request body rather
     * than in the query string.
     */
    @POST("/v2/order/actions/query_current_user_orders")
    Observable<OrderListVoV2> getOrderListv2(
            @Body OrderBodyV2 orderBody
    );

    /**
     * Same path, body and result types as ClientApi.createOrder.
     */
    @POST("/v1/orders")
    Observable<OrderResultVo> createOrder(@Body OrderForCreateVo orderForCreateVo);

    @GET("/v2/orders/{order_id}")
    Observable<OrderListItemVoV2> getOrderDetail(@Path("order_id") String orderId);

}
