/*
 * Wraps the shopping-cart requests as Rx Observables. Reading the cart goes through the
 * ECartGatewayClientApi from BasePayStore, while adding, pricing and deleting go through the
 * ECartServiceClientApi. Results pass through unchanged, with no empty-data check. get builds a
 * new store on each call, so callers share no state through it.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.CartSkuParam;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartSelectedGoods;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

public class CartStore extends BasePayStore {

    public CartStore() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static CartStore get() {
        return new CartStore();
    }


    /**
     * 获取购物车
     *
     * @return
     */
    public Observable<ShoppingCartMashUpInfo> getCarts() {
        return getECartGatewayClientApi().getCarts();
    }
    /**
     * 加入购物车
     *
     * @param cartSkuParam
     * @return
     */
    public Observable<ShoppingCartMashUpInfo> addShoppingCart(List<CartSkuParam> cartSkuParam) {
        return getECartServiceClientApi().addShoppingCart(cartSkuParam);
    }
    /**
     * 结算 商品
     */
    public Observable<ShoppingCartSelectedGoods>  calculate(List<String> skuIds){
        // The sku ids chosen in the cart are sent to the service, which answers with a
        // ShoppingCartSelectedGoods for exactly that selection.
        return getECartServiceClientApi().calculate(skuIds);
    }

    /**
     * 删除购物车 选中的商品
     * @param skuIds
     * @return
     */
    public Observable<ShoppingCartMashUpInfo> deleteShoppingCartGoods(List<String> skuIds){
        return getECartServiceClientApi().deleteShoppingCartGoods(skuIds);
    }

}
