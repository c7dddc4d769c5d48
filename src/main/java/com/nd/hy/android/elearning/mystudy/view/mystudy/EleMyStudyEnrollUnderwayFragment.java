/*
 * Shows a paged list of registrations for the status held in status, with pull-to-refresh,
 * scroll-to-load and cancel on long press. afterCreate finds the views, builds the adapter, wires
 * listeners, subscribes to the store's bound list, then requests page 0. Both the bound list and
 * every page request feed showContent. showContent clears mDataList when pageNo is 0, appends
 * items and sets the adapter's bottom state. Scrolling to the end while the bottom state is 3
 * increments pageNo and fetches the next page. Refresh, a successful cancel and the
 * enrolling-count event reset pageNo to 0 and reload.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.ViewUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineEnrollUnderwayAdapter;
import com.nd.hy.android.elearning.mystudy.widget.CommonConfirmDlg;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleMyStudyEnrollUnderwayFragment extends BaseStudyTabFragment implements EleStudyMineOnClickListener, SwipeRefreshLayout.OnRefreshListener, EleStudyMineEnrollUnderwayAdapter.IOnLongClick {

    private SimpleHeader mHeaderView;
    private EuiSwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvObligations;
    private EleMyStudyCommonStateView mCommonStateView;

    /**
     * Read once when bindDefer subscribes and again on every requestData, so a later change only
     * affects page requests.
     */
    private int status = 4;
    /**
     * Zero-based page index sent with each request; while it is 0 the next showContent replaces
     * mDataList instead of appending to it.
     */
    private int pageNo = 0;
    /**
     * Set in showContent as the ceiling of totalCount divided by pageSize.
     */
    private int maxPage = 0;
    private int pageSize = 15;
    private List<Registration> mDataList = new ArrayList<>();
    private EleStudyMineEnrollUnderwayAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Refreshed on every scroll and compared with the adapter's item count once scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Read only when the adapter is built in initListView, so it must hold its value before
     * afterCreate runs.
     */
    @Restore("is_new_ui")
    public boolean isNewUi = false;

    /**
     * 是否可以上拉加载更多
     */
    private boolean isCanPage = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment_enroll_underway;
    }

    /**
     * The order matters: views must be found before initListView uses them, and the adapter must
     * exist before initEvents registers the long-click listener on it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();

        initListView();
        initEvents();

        bindDefer();

        requestData();

    }

    /**
     * defer postpones the store's bindList call until subscription; errors here go to showMessage,
     * while page-request errors go to the snack bar.
     */
    private void bindDefer() {

        bindLifecycle(Observable.defer(new Func0<Observable<PagerResultRegistrations>>() {
            @Override
            public Observable<PagerResultRegistrations> call() {
                return PagerResultRegistrationsStore.get().bindList(status);
            }
        }))//
                .subscribe(new Action1<PagerResultRegistrations>() {
                    @Override
                    public void call(PagerResultRegistrations pagerResultRegistrations) {
                        showContent(pagerResultRegistrations);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Fetches the page at the current pageNo. On failure pageNo is not rolled back, so a retry
     * through onBottomLoadMoreClick asks for the same page again.
     */
    private void requestData() {
        bindLifecycle(PagerResultRegistrationsStore
                .get()
                .getRegistrations(pageSize, pageNo, status))//
                .subscribe(new Action1<PagerResultRegistrations>() {
                    @Override
                    public void call(PagerResultRegistrations result) {
                        showContent(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        // Bottom state 1 is set only for later pages, because a failed first page
                        // has no list footer to retry from.
                        if (pageNo > 0) {
                            mAdapter.setBottomState(1);
                        }
                    }
                });

    }

    /**
     * Rows are appended to mDataList, so a page that arrives twice for the same pageNo is added
     * twice unless pageNo is 0.
     */
    private void showContent(PagerResultRegistrations pagerResultRegistrations) {

        if (mRvObligations.getVisibility() == View.GONE) {
            mRvObligations.setVisibility(View.VISIBLE);
        }

        // The list is made visible before this check, so an early return still leaves it shown.
        if (mCommonStateView == null) {
            return;
        }

        if (mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(false);
        }
        if (pageNo == 0) {
            mDataList.clear();
        }
        // getItems() is dereferenced without a null check, so the store must return a list, even
        // an empty one.
        if (pagerResultRegistrations != null && !pagerResultRegistrations.getItems().isEmpty()) {
            mCommonStateView.showContent();

            // Ceiling division: totalCount 31 with pageSize 15 leaves 1, giving 31 / 15 + 1 = 3
            // pages; totalCount 30 gives exactly 2.
            if (pagerResultRegistrations.getTotalCount() % pageSize == 0) {
                maxPage = pagerResultRegistrations.getTotalCount() / pageSize;
            } else {
                maxPage = pagerResultRegistrations.getTotalCount() / pageSize + 1;
            }

            mDataList.addAll(pagerResultRegistrations.getItems());
            isCanPage = CommonUtils.isCanPage(pagerResultRegistrations.getTotalCount(), pageSize);
            setBottomState(pagerResultRegistrations, pageSize);
            mAdapter.setData(mDataList);
            mAdapter.setCanPage(isCanPage);
            mAdapter.notifyDataSetChanged();

        } else {
            // After a page 0 request the list was just cleared, so an empty first page shows the
            // empty view. An empty later page keeps the rows and marks the footer with state 2.
            if (mDataList.size() == 0) {
                mCommonStateView.showEmpty();
            } else {
                mAdapter.setBottomState(2);
            }
        }
    }

    /**
     * Worked example with total 31 and pages of 15. After page 0, res 15 and before 0 give 15 !=
     * 31, so state is 3. After page 1, 30 != 31 gives 3 again. Page 2 returns 1 item, which is
     * below requestCount, so state becomes 2. With total 30, page 1 makes 30 == 30, so state 2
     * follows once isCanPage is true.
     */
    private void setBottomState(PagerResultRegistrations pagerResultRegistrations, int requestCount) {
        if (!pagerResultRegistrations.getItems().isEmpty() && pagerResultRegistrations.getItems().size() >= requestCount) {
            int total = pagerResultRegistrations.getTotalCount();
            int res = pagerResultRegistrations.getItems().size();
            // mDataList already holds this page here, so before leaves it out; state 3 is kept
            // while items remain beyond those loaded.
            int before = mDataList.size() - res;
            if (total != res + before || !isCanPage) {
                mAdapter.setBottomState(3);
                return;
            }
        }
        mAdapter.setBottomState(2);
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        mRvObligations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading triggers only when the scroll has stopped and the last visible position
                // is the adapter's final position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                    // The state is switched to 0 before requesting, so further idle events at the
                    // bottom cannot start a second request for the next page.
                    if (mAdapter.getLoadState() == 3) {
                        //修改底部状态为正在加载
                        mAdapter.setBottomState(0);
                        pageNo++;
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mAdapter.setiOnLongClick(this);
    }

    /**
     * mCommonStateView is switched to content first, so no empty view shows before the first
     * response arrives.
     */
    private void initListView() {
        mCommonStateView.showContent();
        mAdapter = new EleStudyMineEnrollUnderwayAdapter(getActivity(), this, isNewUi);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvObligations.setLayoutManager(mLinearLayoutManager);
        mRvObligations.setHasFixedSize(true);
        mRvObligations.setAdapter(mAdapter);
    }


    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mSrlContainer = (EuiSwipeRefreshLayout) findViewCall(R.id.ele_esrl_obligations);
        mRvObligations = (RecyclerView) findViewCall(R.id.ele_rv_obligations);
        mCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.ele_fl_common_state_obligations);
    }

    public static EleMyStudyEnrollUnderwayFragment newInstance() {
        return new EleMyStudyEnrollUnderwayFragment();
    }

    @Override
    public void onItemClick(EleStudyListItem item) {

    }

    @Override
    public void onItemLastCourseClick(EleStudyListItem item) {

    }

    /**
     * 当底部加载更多按钮CompleteView被点击时触发
     *
     * @see #mAdapter
     */
    @Override
    public void onBottomLoadMoreClick() {
        // Only the failure state 1 is retried, and pageNo already points at the failed page, so it
        // is fetched again without incrementing.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        requestRefreshData();
        //刷新报名中tab数
        EventBus.postEvent("event_refresh_my_study_status_count");
    }

    /**
     * Resetting pageNo to 0 makes the next showContent clear mDataList, so the reload replaces the
     * list instead of extending it.
     */
    private void requestRefreshData() {
        pageNo = 0;
        requestData();
    }

    @Override
    public void onLongClick(final String unitId) {
        showCancleDialog(unitId);
    }

    /**
     * The dialog is built lazily through the builder and shown under CommonConfirmDlg.TAG; the
     * cancel request only starts from its right button.
     */
    private void showCancleDialog(final String unitId) {

        ViewUtil.IDialogBuilder<CommonConfirmDlg> builder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getCancelConfirmDlg(unitId);
            }
        };
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), builder, CommonConfirmDlg.TAG);
    }

    /**
     * The left button only dismisses. The right button starts the cancel request for unitId and
     * then dismisses, so the request is already subscribed when the dialog closes.
     */
    private CommonConfirmDlg getCancelConfirmDlg(final String unitId) {
        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
        cancelConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancelConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestForCancel(unitId);
                cancelConfirmDlg.dismiss();
            }
        });
        return cancelConfirmDlg;
    }

    /**
     * On success it resets to page 0, posts the count refresh event, reloads the list and shows a
     * toast; on failure it shows only the error message, leaving the list untouched.
     */
    private void requestForCancel(String unitId) {
        bindLifecycle(PagerResultRegistrationsStore.get()//
                .cancelRegister(unitId))//
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        pageNo = 0;
                        //刷新报名中tab数
                        EventBus.postEvent("event_refresh_my_study_status_count");
                        requestData();
                        Toast.makeText(getActivity(), getString(R.string.ele_mystudy_mine_cancle_signup_success), Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }
    /**报名中数量变化时重新加载列表*/
    @ReceiveEvents(name = "event_on_study_status_enrolling_count_changed")
    public void onEnrollingCountChanged(){
        // Reuses the refresh path, so the reload clears mDataList and starts again from page 0.
        requestRefreshData();
    }
}
