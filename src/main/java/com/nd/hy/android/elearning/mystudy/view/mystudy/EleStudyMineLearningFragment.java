/*
 * A tab fragment that lists the user's in-progress study units in a paged, pull-to-refresh
 * RecyclerView. Rows come from two sources. bindDefer subscribes to a store binding keyed by
 * unitType plus businessType that replaces the whole list, and requestData fetches pages by
 * mPageNo, clearing on page 0 and appending after that. Both feed showContent and showEmpty, which
 * keep two parallel lists: the raw UserStudyUnitVo items and the converted LearningUnit cards the
 * adapter draws. Event-bus handlers react to filter changes, count changes, app bar offsets and a
 * "learning,<index>" command that opens a cancel-registration dialog; every path relies on the
 * views and adapter assigned in afterCreate.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.config.StudyStatus;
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

public class EleStudyMineLearningFragment extends BaseStudyTabFragment implements EleStudyMineOnClickListener, BaseViewBridge<List<UserStudyUnitVo>> {

    private EleMyStudyCommonStateView eleMyStudyCommonStateView;

    private SwipeRefreshLayout mSrlContainer;

    private RecyclerView mRvList;

    /**
     * Raw units, appended alongside data in showContent; onCmd looks up the item to cancel by
     * index in this list.
     */
    private List<UserStudyUnitVo> dataList = new ArrayList<>();
    /**
     * Converted cards drawn by the adapter; initView hands this same list instance to the adapter,
     * so clearing it here empties the adapter's rows once it is notified.
     */
    private List<LearningUnit> data = new ArrayList<>();

    private EleStudyMineLearningAdapter mAdapter;
    /**
     * Page size sent to the store and compared against each page's item count in setBottomState.
     */
    private int pageSize = 15;
    /**
     * Zero-based page index: requestRefreshData resets it to 0 and the scroll listener increments
     * it before loading the next page.
     */
    private int mPageNo = 0;
    private LinearLayoutManager mLinearLayoutManager;
    protected PagerResultUserStudyUnitVo mEleStudyMine;
    protected SimpleHeader mHeaderView;
    public boolean isShowHeaderView = false;
    @Restore("is_new_ui")
    public boolean isNewUi = false;
    private int lastVisibleItem;
    /**
     * Set from the total count in requestData; it gates scroll paging and picks the footer state
     * in setBottomState.
     */
    private boolean isCanPage = false;
    private boolean isAppBarAllVisible;
    /**
     * Status passed to both store calls; it stays 1 in this class.
     */
    private int status = 1;
    /**
     * Default comma-separated unit filter, restored by onFilter when the filter has no values;
     * businessType starts empty to match.
     */
    private String unitType = "open-course,opencourse_2,auxo-specialty,plan,auxo-train";
    private String businessType = "";
    /**
     * Handle of the store binding from bindDefer, unsubscribed by onFilter.
     */
    private Subscription subscription;

    /**
     * Sets the header and UI flags directly on the new instance; isNewUi is also restored from
     * saved state under "is_new_ui".
     */
    public static EleStudyMineLearningFragment newInstance(boolean isShowHeaderView, boolean isNewUi, StudyStatus status) {
        EleStudyMineLearningFragment fragment = new EleStudyMineLearningFragment();
        fragment.isShowHeaderView = isShowHeaderView;
        fragment.isNewUi = isNewUi;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment;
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
    public void setRefreshEnable(boolean isEnable) {
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showToast(String msg) {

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
     * Clears both lists and notifies the adapter before showing the empty view, so no stale rows
     * stay behind the empty state.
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

    /**
     * Appends rather than replaces: callers clear data and dataList first when they want a fresh
     * list. Because initView already creates mAdapter, the creation branch runs only if it is
     * null.
     */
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
    public void onItemLastCourseClick(EleStudyListItem item) {

    }

    @Override
    public void onBottomLoadMoreClick() {
        // Acts only on load state 1, the value requestData's error handler passes to
        // setBottomState; mPageNo is not incremented, so the tap retries the page that failed.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

    /**
     * Shows the dialog through ViewUtil.safeShowDialogFragment, tagged with the dialog's simple
     * class name; the builder creates the dialog only when it is asked to.
     */
    private void showCandleDialog(final UserStudyUnitVo item) {

        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {

            @Override
            public CommonConfirmDlg build() {
                return getCancelConfirmDlg(item);
            }
        }, CommonConfirmDlg.class.getSimpleName());
    }

    private CommonConfirmDlg getCancelConfirmDlg(final UserStudyUnitVo item) {

        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
        cancelConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancelConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // The right button sends the cancel request and then dismisses; the left button
                // only dismisses.
                requestForCancel(item);
                cancelConfirmDlg.dismiss();
            }
        });
        return cancelConfirmDlg;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every ready-resume reloads from page 0.
        requestRefreshData();
    }

    @Override
    public void onItemClick(EleStudyListItem item) {
        toStudyDdeil(item);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Sends the analytics start event before any view setup.
        CloudAtlasUtil.eventMyStudyListStarting(this.getActivity(), this.getString(R.string.ele_my_list_starting));
        initView();
        initListener();
        setView();
        // bindDefer runs last because its callback calls showEmpty and showContent, which use the
        // state view, adapter and list set up above.
        bindDefer();
    }


    private void bindDefer() {
        // defer builds the store key when the subscription starts, from the unitType and
        // businessType current at that moment; with the defaults, the empty businessType leaves
        // the key equal to unitType.
        subscription = Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {

            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return PagerResultUserStudyUnitVoStore.get().bindWithoutExam(unitType + businessType, status);
            }
        }).compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers()).subscribe(new Action1<PagerResultUserStudyUnitVo>() {
            @Override
            public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {

                // Each emission replaces both lists. Unlike requestData, it leaves isCanPage as it
                // is, and errors are only printed.
                mEleStudyMine = pagerResultUserStudyUnitVo;
                if (pagerResultUserStudyUnitVo != null) {
                    data.clear();
                    dataList.clear();
                    if (pagerResultUserStudyUnitVo.getItems() == null || pagerResultUserStudyUnitVo.getItems().size() == 0) {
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
                ThrowableExtension.printStackTrace(throwable);
            }
        });
    }

    private void initView() {

        eleMyStudyCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        mRvList = (RecyclerView) findViewCall(R.id.ele_study_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        // The adapter is created here so that showEmpty, the scroll listener and setView can use
        // it before any data arrives.
        mAdapter = new EleStudyMineLearningAdapter(getActivity(), data, this);
    }

    private void initListener() {

        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks listeners to refresh the status counts, then reloads page 0.
                EventBus.postEvent("event_refresh_my_study_status_count");
                requestRefreshData();
            }
        });

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remembers the last visible position so onScrollStateChanged can tell whether the
                // list end is on screen.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when scrolling stops with the adapter's last position visible,
                // the load state is 3 and isCanPage is set; for example, with 16 adapter items,
                // lastVisibleItem must be 15.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getLoadState() == 3 && isCanPage) {
                    mAdapter.setBottomState(0);
                    // Incremented before the request so that requestData captures the new page
                    // number as the current one.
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
            CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(), mLinearLayoutManager.getOrientation(), R.color.ele_mystudy_pltCourseStudyListBackground, (int) getResources()
                    .getDimension(R.dimen.ele_mystudy_list_divider_15dp));
            mRvList.addItemDecoration(itemDecoration);
        }
        mRvList.setAdapter(mAdapter);
        mRvList.setVisibility(View.VISIBLE);

        // The header is looked up and shown only when isShowHeaderView is set; its back button
        // finishes the activity.
        if (isShowHeaderView) {
            mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
            mHeaderView.setVisibility(View.VISIBLE);
            initHeader();
        }

    }

    private void setEmptyTips() {

        eleMyStudyCommonStateView.setEmptyTipString1(getString(R.string.ele_mystudy_mine_learning_nodata));
    }

    private void initHeader() {

        mHeaderView.bindLeftView((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(R.string.ele_mystudy_optional_course);
    }

    private void requestData() {
        // Captures the page being requested; a response for a page that is no longer current, such
        // as page 2 arriving after a refresh reset mPageNo to 0, is dropped.
        final int pageNo = mPageNo;
        bindLifecycle(PagerResultUserStudyUnitVoStore.get().getUserStudyList(status, unitType, businessType, pageSize, mPageNo)).subscribe(new Action1<PagerResultUserStudyUnitVo>() {

            @Override
            public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                if (pageNo != mPageNo) {
                    return;
                }
                mEleStudyMine = pagerResultUserStudyUnitVo;

                if (pagerResultUserStudyUnitVo != null) {
                    // Page 0 starts a fresh list; later pages append.
                    if (mPageNo == 0) {
                        data.clear();
                        dataList.clear();
                    }
                    // The empty check uses totalCount, while bindDefer checks the item list size.
                    if (pagerResultUserStudyUnitVo.getItems() == null || pagerResultUserStudyUnitVo.getTotalCount() == 0) {
                        showEmpty();
                    } else {
                        // isCanPage is computed before setBottomState because setBottomState reads
                        // it.
                        isCanPage = CommonUtils.isCanPage(pagerResultUserStudyUnitVo.getTotalCount(), pageSize);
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
                // A load-fail view appears only when nothing is shown yet. Bottom state 1 lets
                // onBottomLoadMoreClick retry.
                showSnackBar(throwable);
                if (data.size() == 0) {
                    showLoadFail();
                }
                mAdapter.setBottomState(1);
                dismissRefresh();
            }
        });
    }

    /**
     * A page shorter than count gives state 2 if isCanPage is set, else 3. For a full page, the
     * page size is added to the rows already held, since data has not yet received this page.
     * Example with totalCount 30 and count 15: page 0 clears data, so countA is 15, which differs
     * from 30, giving 3 so scrolling can load more. On page 1, countA is 15 + 15 = 30, giving 2
     * when isCanPage is set.
     */
    private void setBottomState(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, int count) {
        if (pagerResultUserStudyUnitVo.getItems().isEmpty() || pagerResultUserStudyUnitVo.getItems().size() < count) {
            if (isCanPage) {
                mAdapter.setBottomState(2);
            } else {
                mAdapter.setBottomState(3);
            }
        } else {
            int totalCount = pagerResultUserStudyUnitVo.getTotalCount();
            int countA = pagerResultUserStudyUnitVo.getItems().size() + (data.isEmpty() ? 0 : data.size());

            if (totalCount != countA) {
                mAdapter.setBottomState(3);
            } else {
                if (isCanPage) {
                    mAdapter.setBottomState(2);
                } else {
                    mAdapter.setBottomState(3);
                }
            }
        }
    }

    private void requestSearchLoadMore() {

        requestData();
    }

    private void requestRefreshData() {

        // Restarts paging at page 0, so requestData clears the lists on success.
        mPageNo = 0;
        requestData();
    }

    /**
     * method desc：去课程详情学习<br>
     */
    private void toStudyDdeil(EleStudyListItem item) {
        // Dispatches on object type. A public course opens the configured URI when there is one,
        // otherwise it makes the facade API call. A train goes to callTrainCertification. Other
        // types only send the analytics event.
        CloudAtlasUtil.eventMyStudyCourseStart(this.getActivity(), this.getString(R.string.ele_my_course_start));
        if (item.getObjectType() != null) {
            if (item.getObjectType() == StudyTypeItem.TYPE_PUBLIC_COURSE) {

                String str = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).getCmpUri();
                if (TextUtils.isEmpty(str)) {
                    ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).doAPICallWithActivity(getActivity(), item.getObjectId());
                } else {
                    // The page address is the configured URI with the object id appended.
                    EleAppFactory.getInstance().goPage(getActivity(), str + item.getObjectId());
                }

            } else if (item.getObjectType() == StudyTypeItem.TYPE_TRAIN) {
                callTrainCertification(item);
            }
        }
    }

    private void callTrainCertification(EleStudyListItem item) {
        // Follows the same pattern as the course branch, but the API call also receives the object
        // name.
        MethodProtocol p = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
        String s = p.getCmpUri();

        if (TextUtils.isEmpty(s)) {
            p.doAPICallWithActivity(getActivity(), item.getObjectId(), item.getObjectName());
        } else {
            EleAppFactory.getInstance().goPage(getActivity(), s + item.getObjectId());
        }
    }

    /**
     * Swipe refresh is enabled only while this event reports the app bar as fully visible.
     */
    @ReceiveEvents(name = {"StudyMineAppBarLayoutOffsetChanged"})
    private void setAppBarAllVisible(boolean isAllVisible) {
        this.isAppBarAllVisible = isAllVisible;
        mSrlContainer.setEnabled(isAppBarAllVisible);
    }

    private void requestForCancel(UserStudyUnitVo item) {
        // Maps the unit type to the cancel request's object type: "auxo-train" gives 2,
        // "open-course" gives 1, and anything else, such as "opencourse_2" or "plan", gives 3.
        int objectType;
        if ("auxo-train".equals(item.getUnitType())) {
            objectType = 2;
        } else if ("open-course".equals(item.getUnitType())) {
            objectType = 1;
        } else {
            objectType = 3;
        }

        bindLifecycle(MyStudyStore.get().requestCancleRegister(item.getUnitId(), objectType)).subscribe(new Action1<String>() {
            @Override
            public void call(String string) {
                // On success it refreshes the status counts, reloads page 0 and shows a toast; on
                // failure it shows the error message in a snackbar.
                EventBus.postEvent("event_refresh_my_study_status_count");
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
     * Expects a message of the form "learning,<index>". For example, "learning,3" opens the cancel
     * dialog for dataList item 3 when learning deletion is supported and the index is in range;
     * other prefixes or part counts are ignored.
     */
    @ReceiveEvents(name = {"VtEventCmd"})
    public void onCmd(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            String[] msgs = msg.split(",");
            if (msgs.length == 2 && "learning".equals(msgs[0])) {
                int position = Integer.parseInt(msgs[1]);
                if (AppFactoryConfWrapper.get().isLearningDeleteSupport() && position >= 0 && position < dataList.size()) {
                    showCandleDialog(dataList.get(position));
                }
            }
        }
    }

    @ReceiveEvents(name = "event_on_study_status_studying_count_changed")
    public void onStudingCuntChanged() {
        // Reloads page 0 whenever the studying count changes.
        requestRefreshData();
    }

    /**
     * on filter changed
     */
    @ReceiveEvents(name = "ele_my_study_event_on_filter")
    public void onFilter(List<SingleFilterResult> sorters) {
        // Clears the sticky event so it is not delivered again, then stops the store binding from
        // bindDefer, which is not subscribed again here.
        EventBus.clearStickyEvents("ele_my_study_event_on_filter");
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A missing or empty first filter result restores the default unit types and clears
        // businessType.
        if (sorters.isEmpty() || sorters.get(0) == null || sorters.get(0).getValueList() == null || sorters.get(0).getValueList().isEmpty()) {
            unitType = "open-course,opencourse_2,auxo-specialty,plan,auxo-train";
            businessType = "";
        } else {
            List<String> value = sorters.get(0).getValueList();
            int size = value.size();

            unitType = "";
            businessType = "";

            // Values containing ";" are unit;business pairs. The first value sets both fields, and
            // later pairs are appended only if a substring check finds them absent. Values without
            // ";" extend only unitType. Example: "plan;b1", "auxo-train;b2", "open-course" gives
            // unitType "plan,auxo-train,open-course" and businessType "b1,b2".
            for (int i = 0; i < size; i++) {
                String filterValue = value.get(i);
                if (!TextUtils.isEmpty(filterValue)) {
                    if (filterValue.contains(";")) {
                        String[] types = filterValue.split(";");
                        if (i == 0) {
                            unitType = types[0];
                            businessType = types[1];
                        } else {
                            if (!unitType.contains(types[0]))
                                unitType = unitType + "," + types[0];
                            if (!businessType.contains(types[1]))
                                businessType = businessType + "," + types[1];
                        }
                    } else {
                        if (TextUtils.isEmpty(unitType)) {
                            unitType = filterValue;
                        } else {
                            unitType = unitType + "," + filterValue;
                        }
                    }
                }
            }
        }
        // Reloads from page 0 with the new unitType and businessType.
        requestRefreshData();
    }

}
