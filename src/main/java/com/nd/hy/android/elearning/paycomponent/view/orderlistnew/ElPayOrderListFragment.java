/*
 * Shows a paged list of orders filtered by status in a RecyclerView with a footer, and handles the
 * cancel, pay, delete and detail actions on each row. afterCreate builds the views and maps mType
 * to the integer filter mIntType. It then subscribes both to stored data (initLocalData) and to a
 * remote page starting at mOffset (remoteData). Scrolling to the bottom calls loadMore, which
 * moves mOffset to the loaded count so the next page is appended. Pull-to-refresh, a successful
 * cancel or delete, and the bus events reset mOffset to 0 so the list is replaced. mOrderList,
 * mTotalCount, mOffset and isLoadingMore are shared between the scroll listener and the
 * subscription callbacks.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.request.exception.BizException;
import com.nd.hy.android.elearning.paycomponent.store.GetOrdersListV2Store;
import com.nd.hy.android.elearning.paycomponent.store.OrderV2Store;
import com.nd.hy.android.elearning.paycomponent.utils.ViewUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.elearning.paycomponent.widget.custom.SimpleHeader;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

public class ElPayOrderListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Source of rows for mOrderListAdapter; notifyData hands it the current mOrderList before each
     * redraw.
     */
    protected OrderListInterNewMediary mInterMediary;

    /**
     * The key must match the one newInstance writes into the arguments.
     */
    @Restore("key_order_type")  //null 全部；0 待付款；1 已完成；-1 取消
    OrderType mType;



    /**
     * Status filter passed to both stores; initData sets it from mType, and it stays null for
     * ORDERALL.
     */
    Integer mIntType;
    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    ImageView mIvStatus;
    TextView mTvEmpty;
    TextView mTvRetry;
    RelativeLayout mVgEmptyContainer;
    EuiSwipeRefreshLayout mSwipeRefreshLayout;
    protected LinearLayoutManager mLayoutManager;
    protected RecyclerViewHeaderFooterAdapter mOrderListAdapter;
    /**
     * Null until the first data arrives; a page at offset 0 replaces it, and later pages are
     * appended to it.
     */
    protected List<OrderListItemVoV2> mOrderList;
    /**
     * Set before loadMore so that further scroll events do not start a second request; both
     * remoteData callbacks clear it.
     */
    protected boolean isLoadingMore = false;
    /**
     * Start index of the next request: 0 for the first page, otherwise the number of orders
     * already loaded.
     */
    private int mOffset = 0;
    private int mLimit = 20;
    /**
     * Server-side total, compared with mOrderList.size() to decide whether another page exists.
     */
    private int mTotalCount;
    protected SimpleHeader mSimpleHeader;

    protected View mFooterView;//脚布局View
    protected TextView mTvFooter;//脚布局文本
    protected ProgressBar mPbFooter;//脚布局圆形进度
    protected RelativeLayout mRlFooter;//脚布局可点击View


    public static ElPayOrderListFragment newInstance(OrderType orderType) {
        ElPayOrderListFragment elPayOrderListFragment = new ElPayOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_order_type", orderType);
        elPayOrderListFragment.setArguments(bundle);
        return elPayOrderListFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_order_list_new;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        bindListener();
        showLoading();
        initLocalData();
        remoteData();
    }

    /**
     * 下拉刷新，从第一页重新加载
     */
    @Override
    public void onRefresh() {
        // With offset 0, remoteData's callback replaces mOrderList instead of appending to it.
        mOffset = 0;
        remoteData();
    }

    /**
     * 监听事件
     */
    protected void bindListener() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The count includes data rows and headers but not the footer, so the test fires
                // once the last order row or the footer is visible. Example: 20 orders and 1
                // header give 21, so loading starts when the last visible position is 20 or more.
                // Another page is requested only if mTotalCount exceeds the loaded count; once
                // they are equal, any scroll state change shows the no-more footer.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mOrderListAdapter.getIntermediaryItemCount() + mOrderListAdapter.getHeaderCount();
                // 滚动到底部时，根据已加载条数与mTotalCount的对比，判断数据是否全部加载完毕
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !isLoadingMore
                        && mOrderList != null && mTotalCount > mOrderList.size()) {
                    isLoadingMore = true;
                    loadMore();
                } else if (mOrderList != null && mTotalCount == mOrderList.size()) {
                    showNoMoreView();
                }
            }
        });
    }

    private void initData() {
        switch (mType) {
            case ORDERALL:
                mIntType = null;
                break;
            case ORDERWAIT:
                mIntType = 0;
                break;
            case ORDERPURCHASED:
                mIntType = 1;
                break;
            case ORDERCANCEL:
                mIntType = -1;
                break;
        }
    }

    private void initView() {
        // initFootView must run after the adapter is created, because it adds the footer to that
        // adapter.
        mRecyclerView = (RecyclerView) findViewCall(R.id.rv_order_list);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findViewCall(R.id.swipe_refresh);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInterMediary = new OrderListInterNewMediary(getActivity(), this);
        mOrderListAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mInterMediary);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mOrderListAdapter);
        initFootView();

    }

    private void initLocalData() {
        // Applies only a non-empty stored list, and only while attached to an activity; an empty
        // or missing list leaves the loading view for remoteData to resolve. Errors are ignored.
        bindLifecycle(GetOrdersListV2Store.get().bindList(mIntType)).subscribe(new Action1<OrderListVoV2>() {
            @Override
            public void call(OrderListVoV2 orderListVo) {
                if (null != orderListVo && null != getActivity() && orderListVo.getItems() != null && orderListVo.getItems().size() > 0) {
                    mOrderList = orderListVo.getItems();
                    mTotalCount = orderListVo.getTotal();
                    completeRefresh();
                    notifyData();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private void remoteData() {
        // The offset is captured so the callback knows which page it is answering, even if mOffset
        // changes before the reply.
        final int offset = mOffset;
        bindLifecycle(GetOrdersListV2Store.get().createOrderStore(mIntType, offset, mLimit)).subscribe(new Action1<OrderListVoV2>() {
            @Override
            public void call(OrderListVoV2 orderListVo) {
                hideSwipeRefresh();

                mTotalCount = orderListVo.getTotal();
                if (offset == 0) {
                    mOrderList = orderListVo.getItems();
                } else {
                    if (null != orderListVo.getItems()) {
                        mOrderList.addAll(orderListVo.getItems());
                    }
                }
                // The empty view is shown only for a non-null empty list; a null list takes the
                // completeRefresh branch.
                if (mOrderList != null && mOrderList.size() == 0) {
                    showEmptyView();
                } else {
                    completeRefresh();
                }
                isLoadingMore = false;
                notifyData();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Clearing isLoadingMore lets a later scroll retry the page. A BizException of
                // kind NETWORK selects the network-error text; any other failure selects the
                // generic load-failure text.
                Ln.e(throwable.getMessage());
                hideSwipeRefresh();
                isLoadingMore = false;
                showErrFooterLoading();
                showMessage(throwable.getMessage());

                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                        isNetWoriErr = true;
                    } else {
                        isNetWoriErr = false;
                    }
                } else {
                    isNetWoriErr = false;
                }
                showErr(isNetWoriErr);
            }
        });
    }

    /**
     * Set by remoteData's error handler just before it is passed to showErr.
     */
    protected boolean isNetWoriErr;

    protected void loadMore() {
        if (null != mOrderList) {
            // Example: after one full page of 20, the next request starts at offset 20 with limit
            // 20.
            mOffset = mOrderList.size();
        }
        showFooterLoading();
        remoteData();
    }

    /**
     * Pushes the current list into the mediary, then redraws the whole adapter, headers and footer
     * included.
     */
    public synchronized void notifyData() {
        mInterMediary.setData(mOrderList);
        mOrderListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Ignores clicks that FastClickUtils reports as a rapid repeat.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        // Each row control carries its OrderListItemVoV2 in the view tag, and the view id selects
        // the action.
        final int id = v.getId();
        // Retry refetches at the current mOffset, so a failed later page is requested again rather
        // than the first page.
        if (R.id.tv_retry == id) {
            showLoading();
            remoteData();
        } else if (R.id.ll_root == id) {
            OrderListItemVoV2 orderResultVo = (OrderListItemVoV2) v.getTag();
            ElPayOrderDetaiActivity.start(getActivity(), orderResultVo.getId());
        } else if (R.id.tv_cancel == id) {  //取消订单
            OrderListItemVoV2 orderResultVo = (OrderListItemVoV2) v.getTag();
            orderCancel(orderResultVo);
        } else if (R.id.tv_payment == id) {   //支付
            OrderListItemVoV2 orderResultVo = (OrderListItemVoV2) v.getTag();
            sendPaymentEvent(orderResultVo);
        } else if (R.id.tv_del == id) {  //删除
            OrderListItemVoV2 orderResultVo = (OrderListItemVoV2) v.getTag();
            delOrder(orderResultVo);
        }
    }


    protected void sendPaymentEvent(final OrderListItemVoV2 orderResultVo) {
        // The dialog is built lazily and shown through ViewUtil under the simple class name of
        // OrderListItemVoV2 as its tag.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ElPayLoadingNewDialog elPayLoadingDialog = ElPayLoadingNewDialog.newInstance(orderResultVo);
                return elPayLoadingDialog;
            }
        }, OrderListItemVoV2.class.getSimpleName());

    }


    /**
     * On failure only a message is shown, and the list is left unchanged.
     */
    private void orderCancel(OrderListItemVoV2 orderResultVo) {

        bindLifecycle(OrderV2Store.get().OrderCancelStore(orderResultVo.getId())).subscribe(new Action1<OrderV2>() {
            @Override
            public void call(OrderV2 orderV2) {
                // A successful cancel reloads from the first page, replacing the list. The delete
                // handler below works the same way.
                onRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());

            }
        });
    }

    /**
     * On success the list is reloaded from the first page; on failure only a message is shown.
     */
    private void delOrder(OrderListItemVoV2 orderResultVo) {
        bindLifecycle(OrderV2Store.get().OrderDelStore(orderResultVo.getId())).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    public void initFootView() {

        // 加载底部布局
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.el_payct_include_footer_view, null);
        mTvFooter = (TextView) mFooterView.findViewById(R.id.tv_foot_message);
        mPbFooter = (ProgressBar) mFooterView.findViewById(R.id.pb_foot_loader);
        mRlFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_view);

        // The footer is added once, and INVISIBLE keeps its space until showFooterLoading or
        // showNoMoreView updates it.
        mOrderListAdapter.addFooter(mFooterView);
        mFooterView.setVisibility(View.INVISIBLE);
    }



    /**
     * Pull-to-refresh is disabled while the empty/error container is visible and enabled
     * otherwise; the spinner and loading text replace any retry button.
     */
    private void showLoading() {
        if (null == mProgressBar || null == mVgEmptyContainer) return;
        if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.el_payct_wait_for_loading);
        mTvRetry.setVisibility(View.GONE);
    }

    /**
     * 结束下拉刷新数据
     */
    protected void completeRefresh() {
        // Unlike hideSwipeRefresh, this also hides the empty/error container, so it is used when
        // there is content to show.
        if (null == getActivity() || null == mSwipeRefreshLayout) return;
        mSwipeRefreshLayout.setRefreshing(false);
        hideLoading();
    }

    protected void hideSwipeRefresh() {
        if (null == getActivity() || null == mSwipeRefreshLayout) return;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void hideLoading() {
        if (null == getActivity() || null == mVgEmptyContainer) return;

        mSwipeRefreshLayout.setEnabled(true);
        mVgEmptyContainer.setVisibility(View.GONE);

    }

    /**
     * Resets the footer to its "more" text with no spinner after a failed request; the footer's
     * visibility is left as it was.
     */
    protected void showErrFooterLoading() {

        if (null == getActivity() || null == mRlFooter) return;

        mTvFooter.setText(R.string.el_payct_more);
        mPbFooter.setVisibility(View.GONE);
    }

    protected void showEmptyView() {

        if (null == getActivity() || null == mVgEmptyContainer) return;
        mSwipeRefreshLayout.setEnabled(true);
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mTvEmpty.setText(getString(R.string.el_payct_no_order));
        mProgressBar.setVisibility(View.GONE);
        mIvStatus.setImageResource(R.drawable.el_paycet_general_not_icon);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
    }
    /**
     * Builds a two-line message: a title, a newline, then a subtitle at 0.86 size in color4. The
     * icon differs between network and other errors, and the retry button is shown.
     */
    protected void showErr(boolean isNetWoriErr) {
        if (null == getActivity() || null == mProgressBar) return;
        mProgressBar.setVisibility(View.GONE);
        SpannableStringBuilder textStr;
        if (isNetWoriErr) {   //网络错误
            textStr = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_payct_net_work_err));
            textStr.append("\n");
            SpannableString subTitleStr = new SpannableString(getActivity().getResources().getString(R.string.el_payct_seems_to_be_in_strange_place));
            subTitleStr.setSpan(new RelativeSizeSpan(0.86f), 0, subTitleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subTitleStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textStr.append(subTitleStr);
            mIvStatus.setImageResource(R.drawable.general_not_icon_network);
        } else {  //非网络错误
            textStr = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_payct_load_fail));
            textStr.append("\n");
            SpannableString subTitleStr = new SpannableString(getActivity().getResources().getString(R.string.el_payct_network_error_2));
            subTitleStr.setSpan(new RelativeSizeSpan(0.86f), 0, subTitleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subTitleStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textStr.append(subTitleStr);
            mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
        }
        mTvEmpty.setText(textStr);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
    }


    /**
     * 展示没有更多了
     */
    protected void showNoMoreView() {
        if (null == mRlFooter) return;
        // The footer is made visible only when the list does not fit on one screen.
        if (isContentOverScreen()) {
            mRlFooter.setVisibility(View.VISIBLE);
        } else {
            mRlFooter.setVisibility(View.INVISIBLE);
        }
        mPbFooter.setVisibility(View.GONE);
        mTvFooter.setText(R.string.el_payct_no_more_data);
    }

    /**
     * 展示加载更多
     */
    protected void showFooterLoading() {
        if (null == mTvFooter) return;
        if (isContentOverScreen()) {
            mRlFooter.setVisibility(View.VISIBLE);
        } else {
            mRlFooter.setVisibility(View.INVISIBLE);
        }
        mTvFooter.setText(R.string.el_payct_loading);
        mPbFooter.setVisibility(View.VISIBLE);
    }


    /**
     * Compares the on-screen span (first fully visible to last visible position) with the total of
     * orders plus headers plus footers; any difference counts as overflowing. Example: 5 orders, 1
     * header and 1 footer give 7; if positions 0–6 are all on screen, the span is 7, the result is
     * false, and the footer stays invisible. The result is false when mLayoutManager is null.
     */
    private boolean isContentOverScreen() {
        boolean isScreen = false;
        if (null != mLayoutManager) {
            int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            int act_itemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
            int item_count = mTotalCount + mOrderListAdapter.getHeaderCount() + mOrderListAdapter.getFooterCount();
            if (act_itemCount != item_count) {
                isScreen = true;
            } else {
                isScreen = false;
            }
        }
        return isScreen;

    }


    /**
     * The sticky event is cleared so it is not delivered again. The switch lists all four order
     * types, so any non-null mType triggers a refresh; the two handlers below follow the same
     * pattern.
     */
    @ReceiveEvents(name = "el_payct_event_order_cancel")
    private void orderCancel() {
        EventBus.clearStickyEvents("el_payct_event_order_cancel");
        switch (mType) {
            case ORDERALL:
            case ORDERWAIT:
            case ORDERPURCHASED:
            case ORDERCANCEL:
                onRefresh();
                break;
        }

    }


    @ReceiveEvents(name = "el_payct_event_order_del")
    private void orderDel() {
        EventBus.clearStickyEvents("el_payct_event_order_del");
        switch (mType) {
            case ORDERALL:
            case ORDERWAIT:
            case ORDERPURCHASED:
            case ORDERCANCEL:
                onRefresh();
                break;
        }
    }

    @ReceiveEvents(name = "el_payct_event_order_scuess")
    private void orderPay() {
        EventBus.clearStickyEvents("el_payct_event_order_scuess");
        switch (mType) {
            case ORDERALL:
            case ORDERWAIT:
            case ORDERPURCHASED:
            case ORDERCANCEL:
                onRefresh();
                break;
        }
    }


    @ReceiveEvents(name = "el_payct_event_pay_result_for_order")
    private void payResultRorOrder(MapScriptable param) {
        EventBus.clearStickyEvents("el_payct_event_pay_result_for_order");
        // The offset is reset before the activity check. The list is then refetched through
        // remoteData directly rather than onRefresh; a non-null "name" in param is shown as a
        // message.
        mOffset = 0;
        if (null == getActivity()) {
            return;
        }
        switch (mType) {
            case ORDERALL:
            case ORDERWAIT:
            case ORDERPURCHASED:
            case ORDERCANCEL:
                remoteData();
                break;
        }
        if (param == null || param.get("name") == null) {
            return;
        }
        showMessage((String) param.get("name"));

    }

    /**
     * initData maps these to the integer filter: null, 0, 1 and -1.
     */
    public enum OrderType {
        ORDERALL,  //订单全部
        ORDERWAIT,//待付款
        ORDERPURCHASED,//已完成
        ORDERCANCEL; //已取消
    }
}
