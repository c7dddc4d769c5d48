/*
 * Declares one Retrofit call that pages through the SKUs of a sales promotion using offset and
 * limit query parameters.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.PagerResultPromotionSKU;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ESalesGatewayClientApi {
    String SALES_ID = "sales_id";
    String OFFSET = "offset";
    String LIMIT = "limit";

    /**
     * The promotion id fills {sales_id}; offset and limit go into the query string in this order,
     * e.g. ?offset=20&limit=10.
     */
    @GET("/v1/sales/{sales_id}/sku/actions/page_query")
    Observable<PagerResultPromotionSKU> getPromotionActSkuList(
            @Path(SALES_ID) String learningID,
            @Query(OFFSET) int offset,
            @Query(LIMIT) int limit
    );

}
