/*
 * Shows exams from the exam center service as a paged RecyclerView list, filtered by tag ids, a
 * sort order and a status type, with a header row of sort, status and filter controls. Sort,
 * status and tag changes, pull-to-refresh and the tag event all end in
 * loadExamListByTagIds(false), which restarts at page 0; reaching the bottom calls it with true to
 * fetch the next page. Responses are accepted only from the latest request, and updateExamList
 * turns each server exam into a LearningUnit for the adapter. mPageNo, mTotalCount, mIsLoading and
 * mRequestSeq are paging state shared by these paths.
 */
package com.nd.hy.android.e.exam.center.main.view.list.center;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.utils.DataAnalysisUtil;
import com.nd.hy.android.e.exam.center.main.utils.EleExamCenterDialogUtil;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.StatusTypeDialog;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.search.tag.dialogfragment.TagDialogFragment;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.ExamUnitExtra;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 试卷库列表
 *
 */
public class ExamCenterListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ExamCenterListFragment";
    private RecyclerView mRvList;
    private LinearLayoutManager mLayoutManager;
    private List<LearningUnit> mExamList;
    private ExamCenterListIntermediary mExamCenterListIntermediary;
    private StatusTypeDialog mStatusTypeDialog;// 类型弹出框

    private CommonStateView mCommonStateView;
    private SwipeRefreshLayout mSrlContainer;//下拉刷新布局
    private RadioButton mRbSortComprehensive; // 综合排序
    private RadioButton mRbSortNew;// 最新排序
    private RadioButton mRbSortHot;// 最热排序
    private RadioButton mRbFilter;  // 筛选

    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;// 加上header添加的adapter
    private TextView mTvStatusType;// 头部进行中状态按钮
    private RadioGroup mRgSortHead;     // 综合排序 - 最新 - 最热 头部

    private int mMaxPageNo;//最大页码
    private int mPageNo;//当前页码
    private int mTotalCount;//总个数
    private boolean mIsLoading; // 是否正在加载
    private int mRequestSeq; // sequence number of the latest list request
    /**
     * Index into R.array.hyeec_status_type for the header label; loadExamListByTagIds maps 0 to no
     * sub-type filter and 1 to 3 to the strings "1" to "3".
     */
    private int currentStatusType = 0;// 当前的状态
    /**
     * Items requested per page; also the divisor for the page count.
     */
    private static final int PAGE_SIZE = 20;
    private static final String SEPARATOR = " • ";
    private static final String CUSTOM_TYPE = "auxo-exam-center";
    @Restore("SORT_TYPE")
    private int mOrderBy;
    /**
     * Tag ids sent with every request; it is cleared and refilled in place, so the same instance
     * is also given to the tag dialog as its selection.
     */
    private List<String> mTagIdsOfFilterCondition;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_center_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run first because the load reads mExamList, and initView must precede
        // initEvents, which attaches listeners to the views it binds; the first page is then
        // requested.
        super.afterCreate(savedInstanceState);
        Ln.d("start");
        initData();
        initView();
        initEvents();
        loadExamListByTagIds(false);
        Ln.d("end");
    }

    @Override
    public void onHandleReadyResume() {
        // Stops a refresh spinner that is still showing when the fragment becomes ready again,
        // after logging the analytics event.
        super.onHandleReadyResume();
        DataAnalysisUtil.onAnalyticsEvent(getContext(), "ele2_exam_list");

        if (mSrlContainer != null && mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(false);
        }
    }

    public static ExamCenterListFragment newInstance(String tagIds) {
        // Stores the tag ids as a serializable argument under "TAG_ID_FROM_RECOMMEND".
        return FragmentBuilder.create(new ExamCenterListFragment())
                              .putSerializable("TAG_ID_FROM_RECOMMEND", tagIds)
                              .build();
    }

    public static ExamCenterListFragment newInstance() {
        return FragmentBuilder.create(new ExamCenterListFragment()).build();
    }

    /**
     * 通过 Tag Id 加载 Exam 列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadExamListByTagIds(final boolean isLoadMore) {

        // Offline: no request is sent and mIsLoading is left as it is; the network-failure state
        // replaces the list only when nothing is displayed.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            Logger.write(4, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_network_exception));
            return;
        }

        // Ceiling division: a total of 45 gives 45 % 20 = 5 > 0, so 45 / 20 + 1 = 3 pages; 40
        // gives 2; 0 gives 0, which blocks load-more until a response supplies a total.
        if (mTotalCount % PAGE_SIZE > 0) {
            mMaxPageNo = mTotalCount / PAGE_SIZE + 1;
        } else {
            mMaxPageNo = mTotalCount / PAGE_SIZE;
        }
        if (isLoadMore) {
            // mPageNo counts pages loaded so far and is also the next page index; with 3 pages and
            // mPageNo 2, page index 2 is still fetched, while mPageNo 3 stops.
            if (mMaxPageNo <= 0 || (mPageNo >= mMaxPageNo)) {
                return;
            }
        } else {
            // A fresh load starts at page 0; a request still running is superseded and its
            // response is ignored when it arrives.
            mPageNo = 0;
        }
        // A load-more arriving while a request runs is dropped, not queued, and mIsLoading is
        // cleared only in the success and error callbacks of the latest request.
        if (mIsLoading && isLoadMore) {
            return;
        } else {
            mIsLoading = true;
        }
        // Each request takes a new sequence number; the callbacks compare it with mRequestSeq so
        // only the newest request changes state.
        final int requestSeq = ++mRequestSeq;
        Logger.write(4, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_listview_loading));

        // Any status value outside 0 to 3 also leaves examSubType null, so it is requested
        // unfiltered.
        String examSubType = null;
        switch (currentStatusType) {
            case 0:
                examSubType = null;
                break;
            case 1:
                examSubType = "1";
                break;
            case 2:
                examSubType = "2";
                break;
            case 3:
                examSubType = "3";
                break;
        }

        final Observable.Transformer<ExamList, ExamList> transformer = transformSchedulers();
        getDataLayer().getExamCenterService()
                      .getExamListByTagIds(mPageNo, PAGE_SIZE, mTagIdsOfFilterCondition, mOrderBy, examSubType)
                      .compose(transformer)
                      .subscribe(new Action1<ExamList>() {

                          @Override
                          public void call(ExamList examList) {
                              // The isAdded check keeps detached fragments from touching views;
                              // mPageNo advances only on success, so a failed page is retried with
                              // the same index.
                              if (isAdded() && requestSeq == mRequestSeq) {
                                  Logger.write(4,
                                          "E-EXAM-CENTER",
                                          TAG + getString(R.string.hyeec_listview_loading_success));
                                  mIsLoading = false;
                                  mPageNo++;
                                  if (mSrlContainer.isRefreshing()) {
                                      mSrlContainer.setRefreshing(false);
                                  }
                                  // Passes isLoadMore through so the page is appended or replaces
                                  // the list.
                                  updateExamList(examList, isLoadMore);
                              }
                          }
                      }, new Action1<Throwable>() {

                          @Override
                          public void call(Throwable throwable) {
                              // On failure mPageNo and the displayed items are unchanged; the
                              // error text is shown as a message.
                              if (isAdded() && requestSeq == mRequestSeq) {
                                  Logger.write(6,
                                          "E-EXAM-CENTER",
                                          TAG + getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());
                                  mIsLoading = false;
                                  // On failure the bottom state moves to LOAD_FAIL, but only when
                                  // the load-more state is LOADING.
                                  if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                      mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                  }
                                  if (mSrlContainer.isRefreshing()) {
                                      mSrlContainer.setRefreshing(false);
                                  }
                                  showMessage(throwable.getMessage());
                              }
                          }
                      });
    }

    /**
     * 更新Exam List 列表
     */
    private void updateExamList(ExamList examList, boolean isLoadMore) {
        // A null response changes nothing, not even the total count.
        if (null != examList) {
            // Stored so the next call to loadExamListByTagIds can compute the page count.
            mTotalCount = examList.getTotalCount();
            List<ExamList.Exam> exams = examList.getItems();
            List<LearningUnit> units = new ArrayList<LearningUnit>();
            if (exams != null) {
                for (ExamList.Exam exam : exams) {
                    LearningUnit.Builder<ExamUnitExtra> builder = new LearningUnit.Builder<ExamUnitExtra>().setTitle(exam.getTitle())
                                                                                                            .setCover(exam.getCoverUrl())
                                                                                                            .setUnitId(exam.getExamId())
                                                                                                            .setUnitType("exam_painter");

                    // A status that is not a number stays 0, which matches none of 50, 60 or 70,
                    // so the builder's status is left unset.
                    int status = 0;
                    try {
                        status = Integer.valueOf(exam.getStatus());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //状态，50未考试，60正在考试，70已结束
                    if (status == 60) {
                        builder.setStatus(1);
                    } else if (status == 50) {
                        builder.setStatus(0);
                    } else if (status == 70) {
                        builder.setStatus(2);
                    }
                    ExamUnitExtra.ExtraData extraData = new ExamUnitExtra.ExtraData();
                    extraData.setBeginTime(exam.getBeginTime());
                    extraData.setEndTime(exam.getEndTime());
                    // Duration and examinee count are turned into strings by concatenation, as
                    // ExtraData takes strings.
                    extraData.setDuration("" + exam.getDuration());
                    extraData.setUserCount(exam.getExamineeCount() + "");

                    ExamUnitExtra examUnitExtra = new ExamUnitExtra(extraData);
                    builder.setExtraData(examUnitExtra);
                    // Attaches the click command built from this exam by ExamCenterGoPageHelper.
                    builder.addCmd(ExamCenterGoPageHelper.getExamClickCmp(exam));

                    units.add(builder.createLearningUnit());
                }
            }
            mCommonStateView.showContent();
            // An empty page replaces the whole list with one placeholder unit with id
            // "ITEM_IS_EMPTY", for load-more as well as fresh loads, and hides the bottom loading
            // row.
            if (exams == null || exams.isEmpty()) {
                mExamList.clear();
                LearningUnit item = new LearningUnit.Builder().setUnitId("ITEM_IS_EMPTY").createLearningUnit();
                mExamList.add(item);
                mExamCenterListIntermediary.setDataList(mExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
            } else {
                // Load-more appends the new page; a fresh load replaces the current items.
                if (isLoadMore) {
                    mExamList.addAll(units);
                } else {
                    mExamList.clear();
                    mExamList.addAll(units);
                }
                mExamCenterListIntermediary.setDataList(mExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                // Bottom state NO_MORE_DATE when the displayed count covers the server total,
                // otherwise LOAD_IDLE so more can be loaded.
                if (mExamCenterListIntermediary.getItemCount() >= examList.getTotalCount()) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both lists are created once here and later only cleared and refilled, never reassigned.
        mExamList = new ArrayList<LearningUnit>();
        mTagIdsOfFilterCondition = new ArrayList<String>();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_exam_center_list);
        mRvList = (RecyclerView) findView(R.id.rv_exam_center_paper_list);
        mCommonStateView = (CommonStateView) findView(R.id.hyeec_fl_common_state_learning);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mExamCenterListIntermediary = new ExamCenterListIntermediary(getContext());
        // The header/footer adapter wraps the intermediary, and the load-more helper works on the
        // same RecyclerView and adapter.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager,
                mExamCenterListIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvList, mRecyclerViewHeaderFooterAdapter);

        // The sort, status and filter controls are inflated as a header row of the list, so they
        // scroll with the items.
        View sortSearchView = LayoutInflater.from(getContext()).inflate(R.layout.hyeec_paper_sort_search_view, null);
        mTvStatusType = (TextView) sortSearchView.findViewById(R.id.tv_status_type);
        mRgSortHead = (RadioGroup) sortSearchView.findViewById(R.id.rg_sort_search);
        mRbSortComprehensive = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_comprehensive);
        mRbSortNew = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_new);
        mRbSortHot = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_hot);
        mRbFilter = (RadioButton) sortSearchView.findViewById(R.id.hyeec_filter);
        mRbFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTagDialog();
            }
        });
        // mStatusTypeDialog is still null here, which updateStatusTypeSilence allows; it only sets
        // the label text.
        updateStatusTypeSilence(currentStatusType);

        mRecyclerViewHeaderFooterAdapter.addHeader(sortSearchView);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);

        //底部的下拉框
        mStatusTypeDialog = new StatusTypeDialog();
        // The dialog is created after the label was set, so the current status is given to it
        // explicitly.
        mStatusTypeDialog.setCurrentStatusType(currentStatusType);
        mStatusTypeDialog.setOnTypeClickListener(new StatusTypeDialog.OnTypeClickListener() {

            @Override
            public void onClick(View view, int statusType) {
                // Choosing the status already shown does nothing; otherwise the label and dialog
                // are updated and page 0 is reloaded with the spinner showing.
                if (currentStatusType != statusType) {
                    updateStatusTypeSilence(statusType);
                    mSrlContainer.setRefreshing(true);
                    loadExamListByTagIds(false);
                }
            }
        });
    }

    private void showTagDialog() {
        // Builds the tag dialog through safeShowDialogFragment, using this fragment's toString()
        // as the dialog tag, with the current tag ids as its selection.
        EleExamCenterDialogUtil.safeShowDialogFragment(getFragmentManager(),
                new EleExamCenterDialogUtil.IDialogBuilder<TagDialogFragment>() {

                    @Override
                    public TagDialogFragment build() {
                        TagDialogFragment tagDialogFragment = new TagDialogFragment();
                        tagDialogFragment.setSelectTagIds(mTagIdsOfFilterCondition);
                        tagDialogFragment.setOnSelectChangeListener(new TagDialogFragment.OnSelectChangeListener() {

                            @Override
                            public void onSelectChangeListener(List<String> selectTagIds) {
                                // The filter button shows as selected whenever at least one tag is
                                // chosen.
                                if (mRbFilter != null && selectTagIds != null) {
                                    if (selectTagIds.isEmpty()) {
                                        mRbFilter.setSelected(false);
                                    } else {
                                        mRbFilter.setSelected(true);
                                    }
                                }

                                mTagIdsOfFilterCondition.clear();
                                mTagIdsOfFilterCondition.addAll(selectTagIds);
                                // A full reset rather than a plain load: the shown items and
                                // paging counters are cleared before page 0 is requested with the
                                // new tags.
                                resetLoadExamListByTagIds();
                            }
                        });
                        tagDialogFragment.setCustomType(CUSTOM_TYPE);
                        return tagDialogFragment;
                    }
                },
                this.toString());
    }

    /**
     * 初始化事件监听
     */
    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this); //下拉刷新
        bindScrollListener();   //滚动滑动监听
        mTvStatusType.setOnClickListener(this);//状态类型切换按钮
        setLoadMoreListener();
        setOnCheckedChangeListener();
    }

    /**
     * 综合 - 最新 - 最热 切换
     */
    private void setOnCheckedChangeListener() {
        // Setting a button with setChecked, as updateSortStatus does, also fires this listener, so
        // it is the only place the sort order changes and reloads.
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_comprehensive) {
                    // Rechecking the current order leaves isChange false, so no reload happens.
                    if (mOrderBy != 0) {
                        mOrderBy = 0;
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (mOrderBy != 1) {
                        mOrderBy = 1;
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (mOrderBy != 2) {
                        mOrderBy = 2;
                        isChange = true;
                    }
                }
                if (isChange) {
                    // The bottom state is set to LOAD_IDLE before reloading the first page for the
                    // new order.
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    mSrlContainer.setRefreshing(true);
                    loadExamListByTagIds(false);
                }
            }
        });
    }

    private void setLoadMoreListener() {
        // The load-more helper calls back when the list reaches its end; this requests the next
        // page.
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadExamListByTagIds(true);
            }
        });
    }

    /**
     * 列表的滑动的监听
     */
    private void bindScrollListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) mRvList.getLayoutManager();
                int firPos = lm.findFirstVisibleItemPosition();
                if (firPos > 1) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRvList != null) {
            mRvList.clearOnScrollListeners();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the status label is handled; it opens the status dialog.
        switch (v.getId()) {
            case R.id.tv_status_type:
                mStatusTypeDialog.show(getFragmentManager(), "StatusTypeDialog");
                break;
            default:
                break;
        }
    }

    @ReceiveEvents(name = "VtEventCmd")
    public void onCmd(String event, String data) {
        // Data of the form "exam:<id>" opens the prepare screen for that exam; for "exam:123" the
        // id is "123", the text between the first and second colon.
        if (data != null && data.startsWith("exam:")) {
            String examId = data.split(":")[1];
            PrepareConfig prepareConfig = new PrepareConfig.Builder()
                    .setExamId(examId)
                    .build();
            MeasurePrepareActivity.launchCompetition(getContext(), prepareConfig);
        }
    }

    /**
     * 更新 当前的试卷的状况
     *
     * @param statusType 状态类型
     */
    public void updateStatusTypeSilence(int statusType) {
        // Sets the status and its label without loading anything; callers start the reload.
        // statusType must be a valid index into R.array.hyeec_status_type.
        currentStatusType = statusType;
        mTvStatusType.setText(getResources().getStringArray(R.array.hyeec_status_type)[currentStatusType]);

        if (mStatusTypeDialog != null) {
            mStatusTypeDialog.setCurrentStatusType(statusType);
            if (mStatusTypeDialog.isVisible()) {
                mStatusTypeDialog.dismiss();
            }
        }
    }

    /**
     * SwipeRefreshLayout 刷新事件监听
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the shown items until the page-0 response replaces them.
        loadExamListByTagIds(false);
    }

    /**
     * 更新 排序的状态
     *
     * @param changeOrderBy 排序方式
     */
    public void updateSortStatus(int changeOrderBy) {
        // Reloading happens through the radio group listener, and only when mOrderBy differs; if
        // the button is already checked, no event fires. Unknown values select comprehensive.
        switch (changeOrderBy) {
            case 0:
                mRbSortComprehensive.setChecked(true);
                break;
            case 1:
                mRbSortNew.setChecked(true);
                break;
            case 2:
                mRbSortHot.setChecked(true);
                break;
            default:
                mRbSortComprehensive.setChecked(true);
                break;
        }
    }

    /**
     * 更新Exam List列表
     */
    private void resetLoadExamListByTagIds() {
        // Clearing mIsLoading lets this reload start even if an earlier request has not returned;
        // that earlier response is ignored when it arrives.
        mPageNo = 0;
        // With mTotalCount 0, mMaxPageNo stays 0 until a response arrives, so load-more cannot
        // run; the emptied list makes an offline failure show the network-failure state.
        mMaxPageNo = 0;
        mTotalCount = 0;
        mIsLoading = false;
        mExamList.clear();
        mSrlContainer.setRefreshing(true);
        loadExamListByTagIds(false);
    }

    @ReceiveEvents(name = "method_tag_filter_of_exam_center")
    private void doJump(Object object) {
        // Ignored while the fragment is not attached, since the views may be unusable.
        if (!isAdded()) {
            Ln.e("exam center fragment isAdded false.");
            return;
        }

        if (object == null || !(object instanceof ConditionConfig)) {
            return;
        }
        ConditionConfig conditionConfig = (ConditionConfig) object;
        String tagId = conditionConfig.getTagId();
        mTagIdsOfFilterCondition.clear();
        mTagIdsOfFilterCondition.add(tagId);

        // After the add above, the list always has one element, so the filter button ends up
        // selected.
        if (mRbFilter != null && mTagIdsOfFilterCondition != null) {
            if (mTagIdsOfFilterCondition.isEmpty()) {
                mRbFilter.setSelected(false);
            } else {
                mRbFilter.setSelected(true);
            }
        }

        int sortType = conditionConfig.getSortType();
        // Same sort order: reload page 0 directly. Different order: checking the matching radio
        // button makes its listener set mOrderBy and reload, so exactly one load starts either
        // way.
        if (mOrderBy == sortType) {
            mSrlContainer.setRefreshing(true);
            this.loadExamListByTagIds(false);
        } else {
            updateSortStatus(sortType);
        }
    }
}
