/*
 * Pages through orders filtered by status with the V2 gateway API and caches the first page for
 * each status in the local DBFlow database. createOrderStore builds an OrderBodyV2 from status,
 * offset and limit and posts it. On the first page it passes the response to save, which keys the
 * row by the current user id combined with the status. bindList reads the row back for the same
 * key through createQuery.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.OrderBodyV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVoV2_Table;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

public class GetOrdersListV2Store extends BasePayStore{

    public GetOrdersListV2Store() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static GetOrdersListV2Store get() {
       return new GetOrdersListV2Store();
    }
    /**
     * 获取订单列表
     * @param status   订单状态
     * @param offset   偏移量
     * @param limit    数量
     * @return
     */
    public Observable<OrderListVoV2> createOrderStore(final Integer status, final int offset , int limit) {
        OrderBodyV2 orderBody=  new  OrderBodyV2();
        orderBody.setOffset(offset);
        orderBody.setLimit(limit);
        orderBody.setStatus(status);
        // A null response becomes an EmptyDataException through onError before any caching is
        // attempted.
        return getGatewayClientApi().getOrderListv2(orderBody).doOnNext(new Action1<OrderListVoV2>() {
            @Override
            public void call(OrderListVoV2 OrderListVoV2) {
                if (OrderListVoV2 == null) {
                    throw new EmptyDataException();
                }
                // An offset of 0 marks the first page. A call with offset 0 is cached, while
                // offset 20 with limit 20 only reaches subscribers.
                if (offset == 0){
                    save(OrderListVoV2, status);
                }

            }
        });


    }
    public void save(OrderListVoV2 data,Integer status) {
        // The key here is built with the same expression as in createQuery. Changing one without
        // the other leaves bindList unable to find the saved rows.
        data.setUserId(UCManagerUtil.getUserId() + status);
        DbflowBrite.save(data, new OrderListVoV2[0]);

    }

    private BaseModelQueriable<OrderListVoV2> createQuery(Integer status) {
        return new Select().from(OrderListVoV2.class).where(OrderListVoV2_Table.user_id.eq(UCManagerUtil.getUserId() + status));
    }

    public Observable<OrderListVoV2> bindList(Integer status) {
        // querySingle emits the one OrderListVoV2 row matching the user-and-status key, read from
        // the OrderListVoV2 table of elePayDatabase.
        return DbflowBrite.Query.from("elePayDatabase", "OrderListVoV2", OrderListVoV2.class).sql(createQuery(status).getQuery()).querySingle();

    }
}
