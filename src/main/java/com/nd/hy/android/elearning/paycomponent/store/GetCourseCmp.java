/*
 * Looks up, by sku id, the CmpVo returned by getJumpCmp on the EGoods gateway API, and fails the
 * Observable with EmptyDataException when the response is null.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.CmpVo;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;

public class GetCourseCmp extends BasePayStore {
    public GetCourseCmp() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static GetCourseCmp get() {
        return new GetCourseCmp();
    }
    /**
     * The skuId goes unchanged to getJumpCmp; no order data is read by this method.
     */
    public Observable<CmpVo> getOrdersDetail(String skuId) {
        return getEGoodsGatewayClientApi().getJumpCmp(skuId).doOnNext(new Action1<CmpVo>() {
            @Override
            public void call(CmpVo cmpVo) {
                if (cmpVo == null){
                    throw new EmptyDataException();
                }
            }
        });
    }
}
