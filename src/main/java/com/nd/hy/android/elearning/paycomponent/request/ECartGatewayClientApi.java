/*
 * Declares a single Retrofit GET that fetches the whole cart as one ShoppingCartMashUpInfo
 * Observable.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo;

import retrofit.http.GET;

import rx.Observable;

public interface ECartGatewayClientApi {

    @GET("/v1/carts")
    Observable<ShoppingCartMashUpInfo> getCarts();
}
