/*
 * Declares Retrofit lookups on goods: the SKUs of a learning unit, whether a SKU can be bought,
 * and the links for a SKU.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.module.CmpVo;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSku;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSkuAvailableToBuyResult;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface EGoodsGatewayClientApi {

    /**
     * Path placeholder names; each must equal the matching braced segment in the URLs below, or
     * Retrofit cannot fill the path.
     */
    String LEARNING_UNIT_ID = "learning_unit_id";
    String SKU_ID = "sku_id";
    String SKU_IDS = "sku_ids";

    @GET("/v1/learning_units/{learning_unit_id}/skus")
    Observable<GoodsSku> getGoodsSkusByUnitId(@Path(LEARNING_UNIT_ID) String learningUnitId);

    @GET("/v1/skus/{sku_id}/actions/check_available_to_buy")
    Observable<GoodsSkuAvailableToBuyResult>  getSkuAvailableToBuyResult(@Path(SKU_ID) String skuId);

    @GET("/v1/skus/{sku_id}/links")
    Observable<CmpVo> getJumpCmp(@Path(SKU_ID) String skuId);

}
