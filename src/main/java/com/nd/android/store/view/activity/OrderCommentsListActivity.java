/*
 * Lists comment rows for the goods of one order, passed in the intent, skipping goods whose
 * comment flag is 0. While alive it is registered on the event bus for order-list update events.
 * When an event of type 6 names this order and a shown row's goods and SKU ids, it sets that row's
 * flag to 2 and redraws it. start is the launch path that supplies the goods list and order id.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.itemview.OrderCommentItem;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderCommentsListActivity extends NewStoreBaseActivity implements EventReceiver<Object> {

    private LinearLayout commentList;
    private List<OrderCommentItem> items = new ArrayList<>();
    private List<OrderGoodsInfo> orderGoodsInfos;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the event class's simple name; onDestroy unregisters it so events stop
        // reaching a destroyed screen.
        EventBus.registerReceiver(this, OrderListUpdateEvent.class.getSimpleName());
        setContentView(R.layout.store_activity_order_comments_list);
        // initViews must run first because initDatas adds rows to commentList.
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterReceiver(this);
        super.onDestroy();
    }

    private void initDatas() {
        // The "order_good" extra must be present; a null list makes the loop below throw.
        orderGoodsInfos = (List<OrderGoodsInfo>) getIntent().getSerializableExtra("order_good");
        orderId = getIntent().getStringExtra("ORDER_ID");
        for(OrderGoodsInfo orderGoodsInfo : orderGoodsInfos){
            // Goods with flag 0 get no row; every other flag value is shown.
            if(orderGoodsInfo.getCommentFlag() == 0){
                continue;
            }
            OrderCommentItem item = new OrderCommentItem(this);
            item.updateView(orderId, orderGoodsInfo);
            commentList.addView(item.getRoot());
            // Rows are kept so onEvent can find and redraw the one an event names.
            items.add(item);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.store_order_commnent_list_title);
        setSupportActionBar(toolbar);
        commentList = (LinearLayout) findViewById(R.id.ll_comments_list_container);
    }

    public static void start(Context context, String orderId, List<OrderGoodsInfo> orderGoodsInfos) {
        Intent intent = new Intent(context, OrderCommentsListActivity.class);
        // The list must be a Serializable implementation such as ArrayList for the cast and the
        // extra to work.
        intent.putExtra("order_good", (Serializable) orderGoodsInfos);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onEvent(String s, Object o) {
        if(o instanceof OrderListUpdateEvent){
            OrderListUpdateEvent orderListUpdateEvent = (OrderListUpdateEvent) o;
            // Events for other orders are ignored.
            if(!orderId.equals(orderListUpdateEvent.getOrderId())){
                return;
            }
            if(orderListUpdateEvent.getEventType() == 6){
                for(OrderCommentItem item : items){
                    // Only the first row matching both goods id and SKU id is updated, then the
                    // method returns.
                    if(item.getOrderGoodsInfo().getGoodsId().equals(orderListUpdateEvent.getGoodId())&&item.getOrderGoodsInfo()
                            .getSkuId().equals(orderListUpdateEvent.getSkuId())) {
                        OrderGoodsInfo orderGoodsInfo = item.getOrderGoodsInfo();
                        orderGoodsInfo.setCommentFlag(2);
                        item.updateView(orderId, orderGoodsInfo);
                        return;
                    }
                }
            }
        }
    }
}
