/*
 * Shows the user's registrations for one fixed status in a swipe-to-refresh RecyclerView, loading
 * more pages as the user scrolls to the end. afterCreate builds the views and subscribes to the
 * store's cached list through bindDefer. Every resume, swipe and cancel then runs a page-0 request
 * through requestData. Both paths end in showContent, which converts registrations into
 * LearningUnit rows and appends them to the shared data list that the adapter is built from, while
 * isLoading and mPageNo guard and track the paged requests. Item taps open course or train
 * details, and a "VtEventCmd" bus event of the form "review,<index>" opens a confirm dialog whose
 * right button cancels that registration.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.StudyTypeItem;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.ViewUtil;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.mystudy.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineReviewAdapter;
import com.nd.hy.android.elearning.mystudy.widget.CommonConfirmDlg;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 审核中
 */

public class EleStudyMineReviewFragment extends BaseStudyTabFragment implements BaseViewBridge<List<Registration>>, EleStudyMineOnClickListener {
    public static final String TAG = EleStudyMineReviewFragment.class.getSimpleName();

    private boolean isCanPage = false;
    private List<Registration> dataList = new ArrayList<>();
    /**
     * Holds the converted rows shown by the adapter, which is built from this list and reset to it
     * in showContent. A page-0 result or a bindDefer emission clears it, and later pages append to
     * it. onCmd indexes into it by position.
     */
    private List<LearningUnit> data = new ArrayList<>();

    private SwipeRefreshLayout mSrlContainer;
    private EleMyStudyCommonStateView eleMyStudyCommonStateView;
    private RecyclerView mRvList;
    private EleStudyMineReviewAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Updated on every scroll from the layout manager, then compared with the adapter's item count
     * when scrolling stops.
     */
    private int lastVisibleItem;
    private int page_Size = 10;
    /**
     * Sent to the store as the page number. It starts at 0, is reset to 0 by requestRefreshData,
     * and is advanced only by the scroll listener.
     */
    private int mPageNo = 0;
    /**
     * Set at the start of requestData and cleared only in its success or error callback, so at
     * most one paged request runs at a time and a refresh is skipped while one is running.
     */
    private boolean isLoading = false;
    /**
     * Passed both to getRegistrations and to bindList, so the cached list and the paged requests
     * ask for the same set.
     */
    private int status = 3;
    protected PagerResultRegistrations mEleStudyMine;
    private RelativeLayout lllist;
    private boolean isAppBarAllVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment_review;
    }

    /**
     * Bus handler that turns the swipe-to-refresh gesture on only while the received flag is true.
     * It touches mSrlContainer, which initView assigns.
     */
    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean bool) {
        this.isAppBarAllVisible = bool;
        mSrlContainer.setEnabled(isAppBarAllVisible);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first: the bindDefer callback ends in showContent, which does nothing
        // while mRvList is still null.
        initView();
        bindDefer();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every resume reloads from page 0, so returning to the tab refreshes the rows.
        requestRefreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Appends converted rows to data without clearing it, then asks an existing adapter to redraw.
     * A null list changes nothing.
     */
    public void bindView(List<Registration> datas) {
        if (datas != null) {
            data.addAll(CommonUtils.convertRegistrationData(datas));
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs one paged request for mPageNo on the IO scheduler and handles the result on the main
     * thread. The isLoading check drops any call made while a request is in flight.
     */
    private void requestData() {
        if (!isLoading) {
            isLoading = true;
            PagerResultRegistrationsStore
                    .get()
                    .getRegistrations(page_Size, mPageNo, status)
                    .subscribeOn(SchedulerFactory.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PagerResultRegistrations>() {
                        @Override
                        public void call(PagerResultRegistrations pagerResultRegistrations) {
                            EleStudyMineReviewFragment.this.mEleStudyMine = pagerResultRegistrations;
                            if (pagerResultRegistrations != null && pagerResultRegistrations.getItems() != null) {
                                // On page 0 the old rows are cleared before the new ones are
                                // added, so a refresh replaces the list instead of growing it.
                                if (mPageNo == 0) {
                                    data.clear();
                                }
                                if (pagerResultRegistrations.getTotalCount() > 0) {
                                    EventBus.postEvent("event_mystudy_checking_show", true);
                                } else {
                                    EventBus.postEvent("event_mystudy_checking_show", false);
                                }
                                // isCanPage is computed before setBottomState and showContent
                                // because both read it.
                                isCanPage = CommonUtils.isCanPage(pagerResultRegistrations.getTotalCount(), page_Size);
                                setBottomState(pagerResultRegistrations, page_Size);
                                showContent(pagerResultRegistrations.getItems());
                                // The result is non-null but may hold no rows; with nothing
                                // appended, the empty view replaces the list.
                                if (data.isEmpty()) {
                                    showEmpty();
                                }
                            } else {
                                showEmpty();
                            }
                            // Both success branches stop the spinner and release isLoading, so the
                            // next refresh or page can start.
                            dismissRefresh();
                            isLoading = false;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The load-fail view is shown only when there are no rows yet.
                            // Otherwise existing rows stay and the footer is set to state 1, the
                            // only state in which onBottomLoadMoreClick retries.
                            showSnackBar(throwable);
                            if (data.size() == 0) {
                                showLoadFail();
                            }
                            if (mAdapter != null) {
                                mAdapter.setBottomState(1);
                            }
                            dismissRefresh();
                            isLoading = false;
                        }
                    });
        }
    }

    /**
     * The store's bindList is called at subscription time on the IO scheduler. Each emitted value
     * replaces data completely. Errors are only printed, and isLoading is never touched here.
     */
    private void bindDefer() {
        Observable.defer(new Func0<Observable<PagerResultRegistrations>>() {
            @Override
            public Observable<PagerResultRegistrations> call() {
                return PagerResultRegistrationsStore
                        .get()
                        .bindList(status);
            }
        })
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultRegistrations>() {
                    @Override
                    public void call(PagerResultRegistrations eleStudyMine) {
                        EleStudyMineReviewFragment.this.mEleStudyMine = eleStudyMine;
                        if (eleStudyMine != null) {
                            data.clear();
                            // A null or empty item list shows the empty view and leaves data
                            // cleared.
                            if (eleStudyMine.getItems() == null || eleStudyMine.getItems().size() == 0) {
                                showEmpty();
                            } else {
                                setBottomState(eleStudyMine, page_Size);
                                showContent(eleStudyMine.getItems());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void requestRefreshData() {
        // A refresh restarts at page 0, which makes requestData clear the existing rows. It is not
        // started while another page request is still running.
        if (isLoading) {
            return;
        }
        mPageNo = 0;
        requestData();
    }

    /**
     * Loads whatever page mPageNo points to. Callers decide whether to advance it first.
     */
    private void requestSearchLoadMore() {
        requestData();
    }

    /**
     * Picks the footer state before showContent appends, so data.size() counts only the earlier
     * rows. The list counts as finished when the page is empty, shorter than pageSize, or
     * completes the total. Example: total 20, 10 rows held and 10 arriving gives 10 + 10 == 20, so
     * state 2 if isCanPage, else 3. A full page below the total also gives state 3.
     */
    private void setBottomState(PagerResultRegistrations eleStudyMine, int pageSize) {
        if (mAdapter != null) {
            if (eleStudyMine.getItems().isEmpty() || eleStudyMine.getItems().size() < pageSize
                    || (eleStudyMine.getTotalCount() == eleStudyMine.getItems().size() + (data.isEmpty() ? 0 : data.size()))) {
                if (isCanPage) {
                    mAdapter.setBottomState(2);
                } else {
                    mAdapter.setBottomState(3);
                }
            } else {
                mAdapter.setBottomState(3);
            }
        }
    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefreshData();
            }
        });
        eleMyStudyCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.ele_fl_common_state_review);
        mRvList = (RecyclerView) findViewCall(R.id.ele_study_list);
        mRvList.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);
        // Paging trigger: when scrolling stops with the last adapter position visible, the footer
        // is in state 3 and isCanPage is true, the footer goes to state 0, the page number
        // advances and the next page is requested.
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (mAdapter != null &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == mAdapter.getItemCount() &&
                        mAdapter.getLoadState() == 3 &&
                        isCanPage) {
                    mAdapter.setBottomState(0);
                    mPageNo++;
                    requestSearchLoadMore();
                }
            }
        });

        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(
                getActivity(),
                mLinearLayoutManager.getOrientation(),
                R.color.ele_mystudy_color_10,
                (int) getResources().getDimension(R.dimen.ele_mystudy_list_divider_15dp)
        );
        mRvList.addItemDecoration(itemDecoration);
        // On first creation mAdapter is still null, so no adapter is attached here. showContent
        // creates and attaches one when rows first arrive.
        mRvList.setAdapter(mAdapter);
        mRvList.setVisibility(View.VISIBLE);

        lllist = (RelativeLayout) findViewCall(R.id.lllist);
        lllist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void showLoading() {
        eleMyStudyCommonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        eleMyStudyCommonStateView.showEmpty();
    }

    /**
     * The parameter shadows the data field. Rows are converted and appended to this.data, then the
     * adapter is either created from that list or reset to it and redrawn. While mRvList is null
     * nothing is appended.
     */
    @Override
    public void showContent(List<Registration> data) {
        if (mRvList != null) {
            if (eleMyStudyCommonStateView != null) {
                eleMyStudyCommonStateView.showContent();
            }

            if (data != null) {
                this.data.addAll(CommonUtils.convertRegistrationData(data));
            }
            if (mAdapter == null) {
                mAdapter = new EleStudyMineReviewAdapter(getActivity(), this.data, this);
                mAdapter.setCanPage(isCanPage);
                mRvList.setAdapter(mAdapter);
            } else {
                mAdapter.setData(this.data);
                mAdapter.setCanPage(isCanPage);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean isEnable) {
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
    }

    @Override
    public void dismissRefresh() {
        if (mSrlContainer != null) {
            mSrlContainer.setRefreshing(false);
        }
    }

    @Override
    public void showLoadFail() {
        if (eleMyStudyCommonStateView != null) {
            eleMyStudyCommonStateView.showLoadFail();
        }
    }

    @Override
    public void showToast(String res) {
        showSnackBar(res);
    }

    @Override
    public void onItemClick(EleStudyListItem item) {
        toStudyDetail(item);
    }

    /**
     * A null object type does nothing. Public courses and trains each fetch a MethodProtocol from
     * the facade: with an empty cmpUri the protocol's own call is made with the object id,
     * otherwise the page cmpUri + objectId is opened. Any other type is ignored.
     */
    private void toStudyDetail(EleStudyListItem item) {
        if (item.getObjectType() == null) {
            return;
        }
        String cmpUri;
        if (item.getObjectType() == (StudyTypeItem.TYPE_PUBLIC_COURSE)) {
            MethodProtocol courseStudyMothod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false);
            cmpUri = courseStudyMothod.getCmpUri();
            if (TextUtils.isEmpty(cmpUri)) {
                courseStudyMothod.doAPICallWithActivity(getActivity(), item.getObjectId());
            } else {
                EleAppFactory.getInstance().goPage(getActivity(), cmpUri + item.getObjectId());
            }
        } else if (item.getObjectType() == StudyTypeItem.TYPE_TRAIN) {
            MethodProtocol trainMothod = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
            cmpUri = trainMothod.getCmpUri();
            if (TextUtils.isEmpty(cmpUri)) {
                trainMothod.doAPICall(item.getObjectId());
            } else {
                EleAppFactory.getInstance().goPage(getActivity(), cmpUri + item.getObjectId());
            }
        }
    }

    @Override
    public void onItemLastCourseClick(EleStudyListItem item) {

    }

    @Override
    public void onBottomLoadMoreClick() {
        // Retries only from state 1, which the request error handler sets. mPageNo is not
        // advanced, so the page that failed after the scroll listener incremented it is requested
        // again.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

    /**
     * The dialog is built lazily through the builder and shown by ViewUtil under
     * CommonConfirmDlg.TAG.
     */
    private void showCandleDialog(final LearningUnit unit) {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> dlgIDialogBuilder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getCancelConfirmDlg(unit);
            }
        };
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), dlgIDialogBuilder, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getCancelConfirmDlg(final LearningUnit item) {
        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
        // The left button only closes the dialog. The right button first starts the cancel request
        // for this unit and then closes it.
        cancelConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancelConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestForCancel(item);
                cancelConfirmDlg.dismiss();
            }
        });
        return cancelConfirmDlg;
    }

    /**
     * Cancels the registration by unit id and handles the outcome on the main thread. On success
     * it refreshes from page 0, which requestRefreshData skips if a load is running, and shows a
     * toast. On failure it shows the error message.
     */
    private void requestForCancel(final LearningUnit item) {
        PagerResultRegistrationsStore.get().cancelRegister(item.getUnitId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        requestRefreshData();
                        Toast.makeText(getActivity(), getString(R.string.ele_mystudy_mine_cancle_signup_success), Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    /**
     * cmd is not read. A value such as "review,3" splits into two parts, parses 3, and, if data
     * holds at least 4 rows, opens the cancel dialog for data.get(3). Empty values, a part count
     * other than two, other prefixes and out-of-range indexes are ignored.
     */
    @ReceiveEvents(name = "VtEventCmd")
    public void onCmd(String cmd, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] arr = value.split(",");
        if (arr.length != 2) {
            return;
        }
        if ("review".equals(arr[0])) {
            int pos = Integer.parseInt(arr[1]);
            if (pos < 0 || pos >= this.data.size()) {
                return;
            }
            LearningUnit unit = this.data.get(pos);
            showCandleDialog(unit);
        }
    }
}
