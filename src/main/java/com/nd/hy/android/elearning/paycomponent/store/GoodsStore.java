/*
 * Reads goods data through the EGoods gateway API from BasePayStore: the sku list of a learning
 * unit, and whether a given sku can be bought. Both Observables are returned without any null
 * check.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.GoodsSku;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSkuAvailableToBuyResult;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class GoodsStore extends BasePayStore {

    public GoodsStore() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static GoodsStore get() {
        return new GoodsStore();
    }

    /**
     * 获取 商品Sku列表
     *
     * @param learningUnitId
     * @return
     */
    public Observable<GoodsSku> getGoodsSkusByUnitId(String learningUnitId) {
        return getEGoodsGatewayClientApi().getGoodsSkusByUnitId(learningUnitId);
    }


    /**
     * 判断该商品SKU是否可购买
     *
     * @param skuId
     * @return
     */
    public Observable<GoodsSkuAvailableToBuyResult> getSkuAvailableToBuyResult(String skuId) {
        // The skuId is forwarded unchanged, and the answer comes back as a
        // GoodsSkuAvailableToBuyResult.
        return getEGoodsGatewayClientApi().getSkuAvailableToBuyResult(skuId);
    }


}
