/*
 * Shows the user's not-yet-started study units in a swipe-to-refresh list, fed by two paths that
 * both end in showContent or showEmpty. bindDefer subscribes to units held by
 * PagerResultUserStudyUnitVoStore, keyed by unitType plus businessType and status, while
 * requestData fetches pages from the same store, starting from page 0 on refresh and moving to the
 * next page when the list is scrolled to its end. The converted list `data` (shown by the adapter)
 * and the raw list `dataList` are filled and cleared together. Event-bus receivers rewrite the
 * type filter, re-query when counts change, and open a cancel-registration dialog for an item
 * chosen by index. afterCreate must run initView first, because the listener and view setup read
 * the views and adapter it creates.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.StudyTypeItem;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.ViewUtil;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.mystudy.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineLearningAdapter;
import com.nd.hy.android.elearning.mystudy.widget.CommonConfirmDlg;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Description:我的学习-未开始（我的课）
 */

public class EleStudyMineNotStartFragment extends BaseStudyTabFragment implements EleStudyMineOnClickListener,
        BaseViewBridge<List<UserStudyUnitVo>> {

    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvList;
    protected SimpleHeader mHeaderView;

    private EleMyStudyCommonStateView eleMyStudyCommonStateView;
    private LinearLayoutManager mLinearLayoutManager;
    private EleStudyMineLearningAdapter mAdapter;
    /**
     * Raw units in list order; onCmd picks the unit to cancel from here by position, so it is
     * appended and cleared together with data.
     */
    private List<UserStudyUnitVo> dataList = new ArrayList<>();
    /**
     * Converted units shown by the adapter; the adapter receives this same list reference, so
     * clearing or appending here changes what it shows once notified.
     */
    private List<LearningUnit> data = new ArrayList<>();
    /**
     * Number of units requested per page; also the threshold setBottomState uses to decide whether
     * a page was full.
     */
    private int pageSize = 15;
    /**
     * Zero-based page index; 0 means refresh and makes requestData clear both lists before
     * appending.
     */
    private int mPageNo = 0;
    protected PagerResultUserStudyUnitVo mEleStudyMine;
    public boolean isShowHeaderView = false;
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the last adapter row
     * is on screen.
     */
    private int lastVisibleItem;
    /**
     * Set from the app-bar offset event and used to enable or disable the pull-to-refresh gesture.
     */
    private boolean isAppBarAllVisible;// 是否支持下拉更新
    @Restore("is_new_ui")
    public boolean isNewUi = false;
    /**
     * Recomputed from the total count on each requestData success; gates scroll paging and the
     * bottom state chosen in setBottomState.
     */
    private boolean isCanPage = false;
    private int status = 0;
    /**
     * Handle on the cached-store subscription from bindDefer; onFilter cancels it.
     */
    private Subscription subscription;
    /**
     * Comma-separated unit types sent to the store; onFilter rebuilds it and restores this default
     * when the filter is empty.
     */
    private String unitType = "open-course,opencourse_2,auxo-specialty,plan,auxo-train";
    /**
     * Extra filter values sent with unitType; bindDefer concatenates the two strings as its store
     * key.
     */
    private String businessType = "";

    /**
     * Flags are assigned on the new instance directly rather than through an arguments Bundle.
     */
    public static EleStudyMineNotStartFragment newInstance(boolean isShowHeaderView, boolean isNewUi) {
        EleStudyMineNotStartFragment fragment = new EleStudyMineNotStartFragment();
        fragment.isShowHeaderView = isShowHeaderView;
        fragment.isNewUi = isNewUi;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.nd.app.factory.tbdx.R.layout.ele_mystudy_mine_tab_fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {

    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        eleMyStudyCommonStateView.showLoadFail();
    }

    @Override
    public void showLoading() {
        eleMyStudyCommonStateView.showLoading();
    }

    /**
     * Both lists are cleared and the adapter notified so no stale rows remain behind the
     * empty-state view.
     */
    @Override
    public void showEmpty() {
        if (!data.isEmpty()) {
            data.clear();
        }
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        eleMyStudyCommonStateView.showEmpty();
    }

    @Override
    public void showContent(List<UserStudyUnitVo> tempData) {
        eleMyStudyCommonStateView.showContent();
        if (tempData != null && tempData.size() > 0) {
            data.addAll(CommonUtils.convertData(tempData, false, false, true, isNewUi));
            dataList.addAll(tempData);
        }
        if (mAdapter == null) {
            mAdapter = new EleStudyMineLearningAdapter(getActivity(), data, this);
            mAdapter.setCanPage(isCanPage);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
            mAdapter.setCanPage(isCanPage);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLastCourseClick(EleStudyListItem eleStudyListItem) {

    }

    /**
     * Load state 1 is set by requestData's error handler, so tapping the footer retries; mPageNo
     * is not changed here, so the same page is requested again.
     */
    @Override
    public void onBottomLoadMoreClick() {
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

    /**
     * The dialog is built lazily through ViewUtil and tagged with the dialog class's simple name.
     */
    private void showCandleDialog(final UserStudyUnitVo item) {
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                    @Override
                    public CommonConfirmDlg build() {
                        return getCancelConfirmDlg(item);
                    }
                },
                CommonConfirmDlg.class.getSimpleName());
    }

    /**
     * Left button only closes the dialog; right button starts the cancel request for the given
     * unit, then closes.
     */
    private CommonConfirmDlg getCancelConfirmDlg(final UserStudyUnitVo item) {
        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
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
     * Every resume reloads from page 0.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestRefreshData();
    }

    @Override
    public void onItemClick(EleStudyListItem eleStudyListItem) {
        toStudyDdeil(eleStudyListItem);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        CloudAtlasUtil.eventMyStudyListStarting(getActivity(),
                getString(com.nd.app.factory.tbdx.R.string.ele_my_list_starting));
        initView();
        initListener();
        setView();
        bindDefer();
    }

    /**
     * defer makes the store call happen at subscription time, with the unitType and businessType
     * current then. Each emission replaces both lists; a null emission only overwrites
     * mEleStudyMine. isCanPage is not recomputed here, so setBottomState uses whatever the last
     * requestData set.
     */
    private void bindDefer() {
        subscription = Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {
            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return PagerResultUserStudyUnitVoStore.get().bindWithoutExam(unitType + businessType, status);
            }
        }).compose(EleStudyMineNotStartFragment.this.<PagerResultUserStudyUnitVo>applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {

                        mEleStudyMine = pagerResultUserStudyUnitVo;

                        if (pagerResultUserStudyUnitVo != null) {

                            // Cleared before setBottomState, so its comparison counts only this
                            // emission's items.
                            data.clear();
                            dataList.clear();

                            if (pagerResultUserStudyUnitVo.getItems() == null || pagerResultUserStudyUnitVo
                                    .getItems().size() == 0) {
                                showEmpty();
                            } else {
                                setBottomState(pagerResultUserStudyUnitVo, pageSize);
                                showContent(pagerResultUserStudyUnitVo.getItems());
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

    private void initView() {
        // The adapter is created here around `data`, so later code can call mAdapter without a
        // null check.
        eleMyStudyCommonStateView = (EleMyStudyCommonStateView) findViewCall(com.nd.app.factory.tbdx.R.id.ele_fl_common_state_learning);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(com.nd.app.factory.tbdx.R.id.ele_study_learning_swipe);
        mRvList = (RecyclerView) findViewCall(com.nd.app.factory.tbdx.R.id.ele_study_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new EleStudyMineLearningAdapter(getActivity(), data, this);
    }

    private void initListener() {
        // Pull-to-refresh first broadcasts a count-refresh event, then reloads page 0.
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.postEvent("event_refresh_my_study_status_count");
                requestRefreshData();
            }
        });
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging starts only when scrolling has stopped, the last row is visible, the
                // footer is in state 3 and more pages exist. Setting state 0 before the request
                // means further idle events do not trigger a second load until setBottomState runs
                // again.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItem + 1 == mAdapter.getItemCount())
                        && mAdapter.getLoadState() == 3 && isCanPage) {
                    mAdapter.setBottomState(0);
                    mPageNo++;
                    requestSearchLoadMore();
                }
            }
        });
    }

    private void setView() {
        setEmptyTips();
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The divider decoration is added only for the old UI.
        if (!isNewUi) {
            CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(),
                    mLinearLayoutManager.getOrientation(),
                    com.nd.app.factory.tbdx.R.color.ele_mystudy_pltCourseStudyListBackground, (int) (getResources()
                    .getDimension(com.nd.app.factory.tbdx.R.dimen.ele_mystudy_list_divider_15dp)));
            mRvList.addItemDecoration(itemDecoration);
        }
        mRvList.setAdapter(mAdapter);
        mRvList.setVisibility(View.VISIBLE);

        // The header is looked up and shown only when requested, so mHeaderView stays null
        // otherwise.
        if (isShowHeaderView) {
            mHeaderView = (SimpleHeader) findViewCall(com.nd.app.factory.tbdx.R.id.mHeaderView);
            mHeaderView.setVisibility(View.VISIBLE);
            initHeader();
        }
    }

    private void setEmptyTips() {
        eleMyStudyCommonStateView.setEmptyTipString1(getString(com.nd.app.factory.tbdx.R.string.ele_mystudy_mine_not_start_nodata));
    }

    private void initHeader() {
        // The back button closes the hosting activity.
        mHeaderView.bindLeftView((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(com.nd.app.factory.tbdx.R.string.ele_mystudy_optional_course);
    }

    private void requestData() {
        // The page index is captured so a late response can be dropped if mPageNo changed in the
        // meantime, for example when a refresh resets it to 0 while page 2 is loading.
        final int pageNo = mPageNo;
        bindLifecycle(PagerResultUserStudyUnitVoStore.get().getUserStudyList(status, unitType, businessType,
                pageSize, mPageNo))
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        if (pageNo != mPageNo) {
                            return;
                        }

                        mEleStudyMine = pagerResultUserStudyUnitVo;

                        if (pagerResultUserStudyUnitVo != null) {

                            if (mPageNo == 0) {
                                data.clear();
                                dataList.clear();
                            }

                            // Unlike bindDefer, emptiness here is judged by total count, so a page
                            // with items but a zero total still shows the empty state.
                            if (pagerResultUserStudyUnitVo.getItems() == null || pagerResultUserStudyUnitVo
                                    .getTotalCount() == 0) {
                                showEmpty();
                            } else {
                                isCanPage = CommonUtils.isCanPage(pagerResultUserStudyUnitVo.getTotalCount(),
                                        pageSize);
                                setBottomState(pagerResultUserStudyUnitVo, pageSize);
                                showContent(pagerResultUserStudyUnitVo.getItems());
                            }
                            dismissRefresh();
                        } else {
                            dismissRefresh();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        // The failure view replaces the list only when nothing is shown; otherwise
                        // the existing rows stay and footer state 1 lets onBottomLoadMoreClick
                        // retry.
                        if (data.size() == 0) {
                            showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                        dismissRefresh();
                    }
                });
    }

    /**
     * Called before showContent appends, so data.size() counts the earlier pages. Example: total
     * 40, first page of 15 items, data empty: 40 != 15, so state 3 and scrolling loads more. With
     * 15 entries already shown and 15 new items of a total of 30, 30 == 30, so the else branch
     * gives state 2 if isCanPage is true, otherwise 3. A page with fewer than pageSize items
     * always takes the else branch.
     */
    private void setBottomState(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, int pageSize) {
        if ((!pagerResultUserStudyUnitVo.getItems().isEmpty() && (pagerResultUserStudyUnitVo.getItems().size() >=
                pageSize)
                && (pagerResultUserStudyUnitVo.getTotalCount() != pagerResultUserStudyUnitVo.getItems().size() +
                (data.isEmpty() ? 0 : data.size())))) {
            mAdapter.setBottomState(3);
        } else {
            if (isCanPage) {
                mAdapter.setBottomState(2);
            } else {
                mAdapter.setBottomState(3);
            }
        }
    }

    private void requestSearchLoadMore() {
        requestData();
    }

    /**
     * Resetting to page 0 makes the response clear the lists, and makes any in-flight response for
     * a later page be dropped.
     */
    private void requestRefreshData() {
        mPageNo = 0;
        requestData();
    }

    /**
     * Logs an analytics event, then opens a public course or a training certification; null or
     * other object types only log the event.
     */
    private void toStudyDdeil(EleStudyListItem eleStudyListItem) {
        CloudAtlasUtil.eventMyStudyCourseStart(getActivity(),
                getString(com.nd.app.factory.tbdx.R.string.ele_my_course_start));
        //独立打开课程详情页
        if (eleStudyListItem.getObjectType() != null) {
            if (eleStudyListItem.getObjectType() == StudyTypeItem.TYPE_PUBLIC_COURSE) {
                // A non-empty component URI is opened with the object id appended; otherwise the
                // course module is called through its API with the activity and id.
                String uri = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).getCmpUri();
                if (TextUtils.isEmpty(uri)) {
                    ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).doAPICallWithActivity(getActivity(), eleStudyListItem.getObjectId());
                } else {
                    EleAppFactory.getInstance().goPage(getActivity(), uri + eleStudyListItem.getObjectId());
                }
                // 独立打开培训证书页面
            } else if (eleStudyListItem.getObjectType() == StudyTypeItem.TYPE_TRAIN) {
                callTrainCertification(eleStudyListItem);
            }
        }
    }

    /**
     * Same URI-or-API choice as for courses, but the API call also passes the object name.
     */
    private void callTrainCertification(EleStudyListItem eleStudyListItem) {
        MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
        String uri = methodProtocol.getCmpUri();
        if (TextUtils.isEmpty(uri)) {
            methodProtocol.doAPICallWithActivity(getActivity(), eleStudyListItem.getObjectId(), eleStudyListItem
                    .getObjectName());
        } else {
            EleAppFactory.getInstance().goPage(getActivity(), uri + eleStudyListItem.getObjectId());
        }
    }

    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean isAppBarAllVisible) {
        this.isAppBarAllVisible = isAppBarAllVisible;
        // Pull-to-refresh is enabled exactly when the event reports true.
        mSrlContainer.setEnabled(this.isAppBarAllVisible);
    }

    private void requestForCancel(UserStudyUnitVo item) {
        // Maps the unit type to the cancel type code: "auxo-train" gives 2, "open-course" gives 1,
        // and any other type, such as "plan" or "opencourse_2", gives 3.
        int type;
        if ("auxo-train".equals(item.getUnitType())) {
            type = 2;
        } else if ("open-course".equals(item.getUnitType())) {
            type = 1;
        } else {
            type = 3;
        }
        bindLifecycle(MyStudyStore.get().requestCancleRegister(item.getUnitId(), type)).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // On success, counts are refreshed through the event bus and the list
                        // reloads from page 0 before the toast is shown.
                        EventBus.postEvent("event_refresh_my_study_status_count");
                        requestRefreshData();
                        Toast.makeText(getActivity(), getString(com.nd.app.factory.tbdx.R.string.ele_mystudy_mine_cancle_signup_success),
                                Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                }
        );
    }

    @ReceiveEvents(name = "VtEventCmd")
    public void onCmd(String event, String data) {
        if (!TextUtils.isEmpty(data)) {
            String[] strArray = data.split(",");
            if (strArray.length == 2) {
                if ("learning".equals(strArray[0])) {
                    int position = Integer.parseInt(strArray[1]);
                    if (AppFactoryConfWrapper.get().isLearningDeleteSupport()) {
                        if (position >= 0 && position < dataList.size()) {
                            showCandleDialog(dataList.get(position));
                        }
                    }
                }
            }
        }
    }

    @ReceiveEvents(name = "event_on_study_status_studying_count_changed")
    public void onStudingCuntChanged() {
        // Any change in the studying count reloads from page 0.
        requestRefreshData();
    }

    @ReceiveEvents(name = "ele_my_study_event_on_filter")
    public void onFilter(List<SingleFilterResult> singleFilterResultArrayList) {
        EventBus.clearStickyEvents("ele_my_study_event_on_filter");
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A missing or empty first filter result restores the default types, clears businessType
        // and reloads.
        if (singleFilterResultArrayList.isEmpty() ||
                singleFilterResultArrayList.get(0) == null ||
                singleFilterResultArrayList.get(0).getValueList() == null ||
                singleFilterResultArrayList.get(0).getValueList().isEmpty()) {
            unitType = "open-course,opencourse_2,auxo-specialty,plan,auxo-train";
            businessType = "";
            requestRefreshData();
            return;
        }
        List<String> values = singleFilterResultArrayList.get(0).getValueList();
        int size = values.size();
        unitType = "";
        businessType = "";
        // Values of the form "a;b" put a into unitType and b into businessType; plain values go to
        // unitType only. Example: ["open-course;x", "plan"] gives unitType "open-course,plan" and
        // businessType "x". Later "a;b" values are appended only when not already contained as a
        // substring.
        for (int i = 0; i < size; i++) {
            String filterValue = values.get(i);
            // Empty values are skipped.
            if (TextUtils.isEmpty(filterValue)) {
            } else if (filterValue.contains(";")) {
                String[] types = filterValue.split(";");
                if (i == 0) {
                    unitType = types[0];
                    businessType = types[1];
                } else {
                    if (!unitType.contains(types[0])) {
                        unitType += "," + types[0];
                    }
                    if (!businessType.contains(types[1])) {
                        businessType += "," + types[1];
                    }
                }
            } else {
                if (TextUtils.isEmpty(unitType)) {
                    unitType = filterValue;
                } else {
                    unitType += "," + filterValue;
                }
            }
        }
        requestRefreshData();
    }
}
