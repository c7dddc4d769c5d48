/*
 * Declares one Retrofit GET that loads a promotion by the id substituted into the {sales_id} path
 * segment.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.PromotionAct;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface ESalesServiceClientApi {
    String SALES_ID = "sales_id";
    @GET("/v1/sales/{sales_id}")
    Observable<PromotionAct> getPromotionAct(
            @Path(SALES_ID) String learningID
    );
}
