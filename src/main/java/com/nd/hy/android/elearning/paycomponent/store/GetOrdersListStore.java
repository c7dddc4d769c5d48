/*
 * Fetches pages of the order list from the gateway API and caches the first page in the local
 * DBFlow database under the current user's id. createOrderStore feeds responses through save into
 * the OrderListVo table. bindList reads the row back with a query filtered on the same user id.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.OrderListVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVo_Table;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

public class GetOrdersListStore extends BasePayStore{

  public GetOrdersListStore() {
      if(Boolean.FALSE){ System.out.println(Hack.class);}
  }

  public static GetOrdersListStore get() {
      return new GetOrdersListStore();
  }

    /**
     * 获取订单列表
     *
     * @param page
     * @param size
     * @return
     */
    public Observable<OrderListVo> createOrderStore(final int page, int size) {
        return getGatewayClientApi().getOrderList(page, size).doOnNext(new Action1<OrderListVo>() {
            @Override
            public void call(OrderListVo orderListVo) {
                if (orderListVo == null) {
                    throw new EmptyDataException();
                }
                // Only the first page is cached: a response for page 0 is saved, while pages 1 and
                // later only reach subscribers.
                if (page == 0) {
                    save(orderListVo);
                }
            }
        });
    }
    public void save(OrderListVo data) {
        // The user id is stamped onto the row before saving, so that the user_id filter in
        // createQuery finds it.
        data.setUserId(UCManagerUtil.getUserId() + "");
        DbflowBrite.save(data, new OrderListVo[0]);

    }


    private BaseModelQueriable<OrderListVo> createQuery() {
        return new Select().from(OrderListVo.class).where(OrderListVo_Table.user_id.eq(UCManagerUtil.getUserId()));
    }

    public Observable<OrderListVo> bindList() {
        // querySingle emits one OrderListVo read from the OrderListVo table of elePayDatabase,
        // using the SQL text built by createQuery.
        return DbflowBrite.Query.from("elePayDatabase", "OrderListVo", OrderListVo.class).sql(createQuery().getQuery()).querySingle();

}
}
