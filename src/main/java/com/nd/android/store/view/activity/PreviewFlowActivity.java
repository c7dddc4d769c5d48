/*
 * Shows the delivery trace of one order. When the order is finished and still has goods open for
 * comment, it also shows a footer button that leads to commenting. onCreate reads the order id,
 * status and goods list from the intent, creates a PreviewFlowPresenter attached to this activity
 * as its PreviewFlowView, sets up the footer, registers an event receiver and then asks the
 * presenter to load the trace. showFlow turns a trace result into list rows, and the lock, unlock
 * and failure methods drive the loading indicator and the error toast. Comment-success events
 * update the goods list and re-evaluate the footer.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.presenter.PreviewFlowPresenter;
import com.nd.android.store.view.activity.view.PreviewFlowView;
import com.nd.android.store.view.adapter.FlowAdapter2;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.order.OrderFlow;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:PreviewFlowActivity</p>
 * <p>Description: 预览物流</p>
 */
public class PreviewFlowActivity extends NewStoreBaseActivity implements PreviewFlowView {
    private static final String KEY_ORDER_STATUS = "KEY_ORDER_STATUS";
    private static final String KEY_ORDER_GOODS_INFO = "KEY_ORDER_GOODS_INFO";

    private String mOrderId;
    private int mOrderStatus;
    private Toolbar mToolbar;
    private ListView mListView;
    private FlowAdapter2 mAdapter;
    private PreviewFlowPresenter mPresenter;
    protected EventReceiver mReceiver;
    private List<OrderGoodsInfo> mOrderGoodsInfos;
    private View mFooterView;
    private Button mBtnComment;

    public static void start(Context context, String orderId, int orderStatus, List<OrderGoodsInfo> orderGoodsInfoList) {
        Intent intent = new Intent(context, PreviewFlowActivity.class);
        // The order id uses a literal key while status and goods use the constants; onCreate reads
        // back with the same keys.
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra(KEY_ORDER_STATUS, orderStatus);
        // The list travels as a Serializable extra, so this cast throws at runtime for a List
        // implementation that is not Serializable; onCreate casts it back without a type check.
        intent.putExtra(KEY_ORDER_GOODS_INFO, (Serializable) orderGoodsInfoList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview_flow_activity);
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        mOrderStatus = getIntent().getIntExtra(KEY_ORDER_STATUS, 0);
        mOrderGoodsInfos = (List<OrderGoodsInfo>) getIntent().getSerializableExtra(KEY_ORDER_GOODS_INFO);

        // initView must run before loadFlow because it creates and attaches mPresenter;
        // updateControlView looks up its own views, so it only needs the layout to be set.
        initView();
        updateControlView();
        initReceiver();

        mPresenter.loadFlow(mOrderId);
    }

    private void initReceiver() {
        // The receiver is created once and kept in the field so onDestroy can unregister the same
        // instance. It is subscribed under the simple class name of OrderListUpdateEvent.
        if (null == mReceiver) {
            mReceiver = new EventReceiver<Object>() {

                @Override
                public void onEvent(String s, Object o) {
                    if (o instanceof OrderListUpdateEvent) {
                        OrderListUpdateEvent event = (OrderListUpdateEvent) o;
                        // For type 6 events, every goods entry whose goods id and SKU id both
                        // match gets comment flag 2. The footer is then re-evaluated, so it can
                        // hide once hasCommentable finds nothing left.
                        if (event.getEventType() == 6) { // 评论成功
                            for (OrderGoodsInfo info : mOrderGoodsInfos) {
                                if (info.getGoodsId().equals(event.getGoodId()) && info.getSkuId().equals(event.getSkuId())) {
                                    // 更新评论状态
                                    info.setCommentFlag(2);
                                }
                            }
                            updateControlView();
                        }
                    }
                }
            };
        }
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_preview_flow_activity_title);
        mPresenter = new PreviewFlowPresenter();
        mPresenter.onViewAttach(this);
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new FlowAdapter2(this);
        mListView.setAdapter(mAdapter);
    }

    private void updateControlView() {
        mFooterView = findViewById(R.id.footer_layout);
        mBtnComment = (Button) findViewById(R.id.btn_comment);
        // The footer shows only when the status maps to FINISH_RECEIVE and hasCommentable holds
        // for the goods list. The click listener is set again on each call.
        if (ServiceConstants.getOrderStatus(mOrderStatus) == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE
                && OrderUtils.hasCommentable(mOrderGoodsInfos)) {
            mFooterView.setVisibility(View.VISIBLE);
            mBtnComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!OrderUtils.isListEmpty(mOrderGoodsInfos)) {
                        // More than one goods entry opens the comment list for the whole order,
                        // and exactly one goes straight to CommentActivity for that entry. When
                        // isListEmpty reports the list empty, the click does nothing.
                        if (mOrderGoodsInfos.size() > 1) {
                            OrderCommentsListActivity.start(PreviewFlowActivity.this.getActivity(), mOrderId, mOrderGoodsInfos);
                        } else {
                            CommentActivity.start(PreviewFlowActivity.this.getActivity(), mOrderId, mOrderGoodsInfos.get(0));
                        }
                    }
                }
            });
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that initReceiver registered and clears the
        // field.
        if (null != mReceiver) {
            EventBus.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showFlow(OrderFlowList orderFlowList) {
        // A null result or an empty trace list leaves the adapter's current rows unchanged.
        if (null != orderFlowList) {
            List<OrderFlow> traces = orderFlowList.getTraces();
            if (null != traces && !traces.isEmpty()) {
                List<FlowAdapter2.FlowItem> items = new ArrayList<>();
                for (OrderFlow orderFlow : traces) {
                    String time = TimeUtil2.formatTime(orderFlow.getCreateTime());
                    // Each trace becomes one row according to its status: 1 is order created with
                    // an empty detail, 2 is goods arrived with the pickup code, 3 is goods taken
                    // with a null detail. Any other status adds no row, so statuses 1, 2, 5 give
                    // two rows.
                    if (orderFlow.getTraceStatus() == 1) {  // 下单
                        items.add(new FlowAdapter2.FlowItem(getString(R.string.store_order_create_time), time, new SpannableStringBuilder()));
                    } else if (orderFlow.getTraceStatus() == 2) {  // 到货
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        String takeId = getString(R.string.store_goods_take_id, orderFlowList.getCode());
                        SpannableString spannableString = new SpannableString(takeId);
                        // The color span covers exactly the formatted take-code text and is
                        // exclusive at both ends, so the description appended next stays
                        // uncolored.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_preview_flow_take_code)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                        spannableStringBuilder.append(getString(R.string.store_goods_take_describe));
                        items.add(new FlowAdapter2.FlowItem(getString(R.string.store_goods_has_reached), time, spannableStringBuilder));
                    } else if (orderFlow.getTraceStatus() == 3) {  // 取货
                        items.add(new FlowAdapter2.FlowItem(getString(R.string.store_goods_has_been_take), time, null));
                    }
                }
                mAdapter.setItems(items);
            }
        }
    }

    @Override
    public void lockProgress() {
        // Progress and error UI here and in the next two methods are skipped while the activity is
        // finishing.
        if (!isFinishing()) {
            lockLoadData();
        }
    }

    @Override
    public void unLockProgress() {
        if (!isFinishing()) {
            unLockLoadData();
        }
    }

    @Override
    public void onFail(Exception e) {
        if (!isFinishing()) {
            ToastUtil2.showToast(e, R.string.store_network_unavailable);
        }
    }

}
