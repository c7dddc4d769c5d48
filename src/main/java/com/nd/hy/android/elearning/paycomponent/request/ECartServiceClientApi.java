/*
 * Declares the Retrofit endpoints that change or evaluate the cart: adding SKUs, removing them and
 * calculating a selection. Adding and deleting both answer with the cart info.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.CartSkuParam;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartSelectedGoods;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface ECartServiceClientApi {

    /**
     * Query parameter name used by the delete call; it must match the name the server reads.
     */
    String SKU_IDS = "sku_ids";

    @POST("/v1/cart/skus")
    Observable<ShoppingCartMashUpInfo> addShoppingCart(
            @Body List<CartSkuParam> cartSkuParams
    );

    @DELETE("/v1/cart/skus")
    Observable<ShoppingCartMashUpInfo> deleteShoppingCartGoods(
            @Query(SKU_IDS) List<String> skuIds);

    /**
     * Here the selected SKU ids travel in the request body, not in the query string as in the
     * delete call.
     */
    @POST("/v1/cart/actions/calculate")
    Observable<ShoppingCartSelectedGoods> calculate(
            @Body List<String> skuIds
    );
}
