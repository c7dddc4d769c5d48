/*
 * Shows a paged list of one unit's enroll vouchers, filtered by verification status. getData
 * builds a query from mUnitId, mStatus, mPageNo and a page size of 20, cancels any pending request
 * and fetches on io, with results on the main thread. Page 0 replaces the list and later pages
 * append to it; pull-to-refresh and the fail-view retry reset mPageNo to 0, while load-more
 * increments it. When the server total changes, the new count is posted on EventBus under an event
 * name chosen by status.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.adapter.intermediary.VerificationHistoryIntermediary;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.PagerResultUserEnrollVoucherVo;
import com.nd.hy.android.enroll.model.UcUserEnrollVoucherVo;
import com.nd.hy.android.enroll.model.UserEnrollVoucherQueryParam;
import com.nd.hy.android.enroll.store.VerificationHistoryStore;
import com.nd.hy.android.enroll.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.enroll.view.EnrollStateView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 验证记录列表
 */

public class VerificationHistoryFragment extends BaseEnrollFragment {

    public static final String UNIT_ID = "unit_id";
    public static final String STATUS = "status";
    /**
     * Items requested per page; a total of 45, for example, takes pages 0, 1 and 2.
     */
    private final static int DEFAULT_PAGE_SIZE = 20;
    @Restore(UNIT_ID)
    private String mUnitId;
    @Restore(STATUS)
    private int mStatus;
    /**
     * Page index shared by the listeners and getData's callbacks, where 0 means replace and any
     * higher value means append.
     */
    private int mPageNo = 0;
    /**
     * Last total posted on EventBus. Because it starts at 0, the first non-empty result always
     * posts a count and an empty first result posts none.
     */
    private int mTotal;

    /**
     * Compared with mStatus to choose the event name; any status other than VERIFIED uses the
     * unverified event.
     */
    public static final int VERIFIED = 1;

    public static final int UNVERIFIED = 0;

    private SwipeRefreshLayout mSrlHistory;
    private RecyclerView mRvHistory;
    private VerificationHistoryIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    private EnrollStateView mEnrollStateView;
    private Subscription mSubscription;


    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_verification_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        initEvents();
        getData();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending page request so its callbacks don't touch destroyed views.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mSrlHistory = (SwipeRefreshLayout) findViewCall(R.id.srl_history);
        mSrlHistory.setColorSchemeResources(R.color.color14, R.color.color17);
        mRvHistory = (RecyclerView) findViewCall(R.id.rv_history);
        mIntermediary = new VerificationHistoryIntermediary(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        // Load-more watches mRvHistory and drives the bottom state of mAdapter; its listener is
        // attached in initEvents.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvHistory, mAdapter);
        mRvHistory.setLayoutManager(linearLayoutManager);
        mRvHistory.setAdapter(mAdapter);
        mEnrollStateView = (EnrollStateView) findViewCall(R.id.enroll_common_state);
        mEnrollStateView.setLodingFailClickString();
    }

    /**
     * 绑定事件
     */
    private void initEvents() {
        mSrlHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // COMMON_STATE_EMPTY is taken to be the fail or empty view, which a refresh swaps
                // back to loading.
                if (mEnrollStateView.getState() == EnrollStateView.COMMON_STATE_EMPTY) {
                    mEnrollStateView.showLoading();
                }
                mPageNo = 0;
                getData();
            }
        });
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back on error, so a
                // failed load-more asks for that page again on the next try.
                mPageNo++;
                getData();
            }
        });
        mEnrollStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnrollStateView.showLoading();
                // The fail-view retry restarts from the first page, just as pull-to-refresh does.
                mPageNo = 0;
                getData();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        UserEnrollVoucherQueryParam param = new UserEnrollVoucherQueryParam(mUnitId, mStatus, mPageNo, DEFAULT_PAGE_SIZE, true);
        // Cancelling the previous request means only the newest request's callbacks run, so an
        // older page cannot land after a refresh.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = VerificationHistoryStore.get(param).network().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PagerResultUserEnrollVoucherVo>() {
            @Override
            public void call(PagerResultUserEnrollVoucherVo pagerResultUserEnrollVoucherVo) {
                mSrlHistory.setRefreshing(false);
                // A null response or a total of 0 clears the list and hides the bottom bar. A
                // count of 0 is posted only if a non-zero count was posted before.
                if (pagerResultUserEnrollVoucherVo == null || pagerResultUserEnrollVoucherVo.getTotal() == 0) {
                    mEnrollStateView.showEmpty();
                    mIntermediary.setData(null);
                    mAdapter.notifyDataSetChanged();
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
                    if (mTotal != 0) {
                        mTotal = 0;
                        if (mStatus == VERIFIED) {
                            EventBus.postEvent("e_enroll_event_refresh_verified_num", mTotal);
                        } else {
                            EventBus.postEvent("e_enroll_event_refresh_unverified_num", mTotal);
                        }
                    }
                } else {
                    mEnrollStateView.showContent();


                    List<UcUserEnrollVoucherVo> data = pagerResultUserEnrollVoucherVo.getItems();

                    // The count is posted only when it differs from the last one sent, so paging
                    // through an unchanged total posts nothing.
                    if (pagerResultUserEnrollVoucherVo.getTotal() != mTotal) {
                        mTotal = pagerResultUserEnrollVoucherVo.getTotal();
                        if (mStatus == VERIFIED) {
                            EventBus.postEvent("e_enroll_event_refresh_verified_num", mTotal);
                        } else {
                            EventBus.postEvent("e_enroll_event_refresh_unverified_num", mTotal);
                        }
                    }


                    // When the items are empty despite a non-zero total, the list and the bottom
                    // state are left as they were.
                    if (data != null && data.size() > 0) {
                        if (mPageNo == 0) {
                            showLatestHistory(data);
                        } else {
                            showMoreHistory(data);
                        }

                        // Bottom state NO_MORE_DATE means everything is loaded and LOAD_IDLE means
                        // more remains. For example, 40 loaded of a total of 40 gives NO_MORE_DATE;
                        // 20 of 45 gives LOAD_IDLE.
                        if (mIntermediary.getItemCount() >= mTotal) {
                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                        } else {
                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure, first page or later, switches to the load-fail state; the rollback
                // below never takes mPageNo under 0.
                mEnrollStateView.showLoadFail();
                mSrlHistory.setRefreshing(false);
                if (mPageNo > 0) {
                    mPageNo--;
                }
            }
        });
    }

    /**
     * 显示最新记录
     *
     * @param data 验证记录列表
     */
    private void showLatestHistory(List<UcUserEnrollVoucherVo> data) {
        // Replaces the whole list with the first page.
        mIntermediary.setData(data);
        mAdapter.notifyDataSetChanged();
        mRvHistory.scrollToPosition(mRvHistory.getTop());
    }

    /**
     * 显示更多记录
     *
     * @param data
     */
    private void showMoreHistory(List<UcUserEnrollVoucherVo> data) {
        // Appends the page after the items already shown.
        mIntermediary.addData(data);
        mAdapter.notifyDataSetChanged();
    }
}
