/*
 * Shows a specialty plan's course catalog: summary counts, three filter dropdowns (term, course
 * type, score range) and a paged list with pull-to-refresh and load-more. An enrolment-info event
 * copies node, year and plan id into fields, then loads the cached plan and catalog and fetches
 * both from the server. The plan result fills the summary, rebuilds the term options, may
 * auto-enrol and open the map page, and then calls requestByCondition. That method sends the
 * filter fields and the page to one of two store queries, and showContent merges each page into
 * mDataList. Any new query must reset page to 0 first, because showContent clears the old rows
 * only on page 0.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.impl.IOnBottomLoadMoreClick;
import com.nd.hy.android.elearning.specialtycourse.module.CommonSearchType;
import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.module.SpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.module.TermVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.store.PagerResultSpecialtyPlanCourseDetailVoStore;
import com.nd.hy.android.elearning.specialtycourse.store.UserSpecialtyPlanVoStore;
import com.nd.hy.android.elearning.specialtycourse.utils.CommonUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.ViewUtil;
import com.nd.hy.android.elearning.specialtycourse.view.adapter.CourseCatalogAdapter;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.view.dialog.PreTipDialogFragment;
import com.nd.hy.android.elearning.specialtycourse.webview.EleSpeFullWebViewActivity;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.ElSpecCommonStateView;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.ElSpecSearchConditionPopupWindow;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 课程目录Fragment
 *
 */
public class EscTabCourseCatalogFragment extends BaseFragment implements View.OnClickListener,
        ElSpecSearchConditionPopupWindow.SearchPopMenuListener, IOnBottomLoadMoreClick, SwipeRefreshLayout.OnRefreshListener,
        CourseCatalogAdapter.ILockCallClick, PreTipDialogFragment.ICallBack {

    /**
     * Holds the state view. It is made visible for the empty, failure and loading states and
     * hidden once rows are shown.
     */
    private NestedScrollView mNsvCommon;
    private ElSpecCommonStateView mCommonStateView;
    private FragmentActivity activity;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvCourseCatalog;
    private CourseCatalogAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout mRlSearchConditionTermRoot;
    private RelativeLayout mRlSearchConditionCourseRoot;
    private RelativeLayout mRlSearchConditionScoreRoot;
    private ImageView mIVSearchConditionTerm;
    private ImageView mIVSearchConditionCourse;
    private ImageView mIVSearchConditionScore;
    private TextView mTvTerm;
    private TextView mTvCourse;
    private TextView mTvScore;
    private View mVDivider;
    private View mVMask;
    private ElSpecSearchConditionPopupWindow mSearchMenuPopupWindow;
    /**
     * Rows collected across all loaded pages. It is cleared only on a page-0 result or by
     * clearData. Its size decides whether an error or empty result takes over the whole screen or
     * leaves the existing rows in place.
     */
    private List<SpecialtyPlanCourseDetailVo> mDataList = new ArrayList<>();
    /**
     * Option lists for the three popups; each entry carries its own selected flag, which
     * resetSelected and clearSelectedStatus keep single-select.
     */
    private List<CommonSearchType> typeOfTermList = new ArrayList<>();
    private List<CommonSearchType> typeOfCourseList = new ArrayList<>();
    private List<CommonSearchType> typeOfScoreRangeList = new ArrayList<>();
    /**
     * Position of the last visible row, refreshed on every scroll and compared with the adapter
     * count when scrolling stops to detect the list bottom.
     */
    private int lastVisibleItem;
    private TextView mTvPassCourseCount;
    private TextView mTvCourseCount;
    private TextView mTvPassExamCount;
    private TextView mTvExamCount;
    private TextView mTvHasGotRequireeScore;
    private TextView mTvRequireScore;
    private TextView mTvHasGotOptionScore;
    private TextView mTvOptionScore;
    private UserSpecialtyPlanVo mUserSpecialtyPlanVo;
    /**
     * Term filter; "-1" means all terms and sends requestByCondition to the all-term query instead
     * of the per-term one.
     */
    private String termId = "-1";
    /**
     * Course-type filter sent to the store; "-1" means all, matching the id given to the first
     * course option.
     */
    private String isRequired = "-1";
    /**
     * Score-range filter; "-1" matches the "all" entry built in initSearchTyeScore.
     */
    private String scorerRange = "-1";
    /**
     * Page size sent with each request and used both for the page-count division in showContent
     * and the short-page test in setBottomState.
     */
    private int size = 10;
    /**
     * Zero-based page index. The scroll listener increments it, and every new query, filter change
     * or refresh sets it back to 0.
     */
    private int page = 0;
    /**
     * Page count derived from the server total in showContent; setBottomState compares page with
     * maxPage - 1 to detect the last page.
     */
    private int maxPage = 1;
    public static final int COURETYPE = 0;//按课程型培训计划
    public static final int UNITTYPE = 1;//按专题型培训计划
    /**
     * 学员注册信息
     */
    @Restore
    private String nodeId;
    /**
     * Plan id taken from the enrolment info; it is non-blank only for the plan type that
     * setRequestUserSpecialtyPlanVoCondition marks as 1.
     */
    @Restore
    private String planId;
    /**
     * Source of the request conditions; when it is set, refreshData refetches the whole plan
     * instead of only the catalog.
     */
    @Restore
    private UserPlanEnrollInfo userPlanEnrollInfo;

    private TextView mTvGoMap;
    @Restore
    private int startYear;

    /**
     * Counts automatic openings of the map page, so the page opens on its own at most once while
     * this field stays above 0.
     */
    @Restore
    private int mFirstGoDetail = 0;
    @Override
    public int getSubPageTitle() {
        return R.string.el_spec_tab_title_course_catalog;
    }

    /**
     * Cached-plan load started by loadLocalUserSpecialtyPlan; cancelled before each reload and in
     * onDestroy.
     */
    Subscription mSubscription1;
    /**
     * Cached-catalog load started by loadLocalCourseCatalog; cancelled before it is restarted and
     * in onDestroy.
     */
    Subscription mSubscription2;

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_tab_course_catalog_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        activity = getActivity();
        initSearchTypeCourse();
        initSearchTyeScore();
        initView();
        initSearchMenuPopWindow();
        initList();
        initEvents();
    }


    /**
     * Fetches one page across all terms with the current planType. On failure it stops the refresh
     * spinner and shows the message. The full failure screen appears only when no rows are loaded
     * yet. Otherwise the list stays and the footer goes to state 1, which onBottomLoadMoreClick
     * accepts as a retry.
     */
    private void requestAllTermCourseCatalog(String specialtyPlanId, String ifRequired, String score, int page, int size) {
        bindLifecycle(PagerResultSpecialtyPlanCourseDetailVoStore.get().getAllTermCourseCatalog(specialtyPlanId, ifRequired, score, page, size,planType))
                .subscribe(new Action1<PagerResultSpecialtyPlanCourseDetailVo>() {
                    @Override
                    public void call(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo) {
                        showContent(pagerResultSpecialtyPlanCourseDetailVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        showMessage(throwable.getMessage());
                        if (mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                            mNsvCommon.setVisibility(View.VISIBLE);
                        }
                        // page has already been advanced by the scroll listener, so a retry from
                        // the footer asks again for the same page that failed.
                        mAdapter.setBottomState(1);
                    }
                });
    }

    /**
     * Same flow as the all-term query, but limited to one term whose id is passed as chapterId;
     * errors are handled identically.
     */
    private void requestCourseCatalog(String specialtyPlanId, String chapterId, String isRequired, String scorerRange, int page, int size) {
        bindLifecycle(PagerResultSpecialtyPlanCourseDetailVoStore.get().getCourseCatalog(specialtyPlanId, chapterId, isRequired, scorerRange, page, size,planType))
                .subscribe(new Action1<PagerResultSpecialtyPlanCourseDetailVo>() {
                    @Override
                    public void call(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo) {
                        showContent(pagerResultSpecialtyPlanCourseDetailVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                            mNsvCommon.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }



    /**
     * Sets footer state 2 when no further page is expected, otherwise 3, the state the scroll
     * listener needs before it loads more. Example: total 20, size 10 gives maxPage 2. Page 0
     * returning 10 items gives 3; page 1 returning 10 items matches page == maxPage - 1 and gives
     * 2. Any page with fewer than 10 items also gives 2.
     */
    protected void setBottomState(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo, int size) {
        if (pagerResultSpecialtyPlanCourseDetailVo.getItems().isEmpty() || pagerResultSpecialtyPlanCourseDetailVo.getItems().size() < size ||
                (page == maxPage - 1 && pagerResultSpecialtyPlanCourseDetailVo.getItems().size() == size)) {
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }

    /**
     * Merges a page into the list. It does nothing once the views or activity are gone, so late
     * callbacks cannot touch detached views.
     */
    protected void showContent(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo) {
        if (mCommonStateView == null || getActivity() == null) {
            return;
        }
        if (mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(false);
        }
        // An empty or missing page switches to the empty state only when nothing is shown yet; it
        // returns before the footer state and the list are touched.
        if (pagerResultSpecialtyPlanCourseDetailVo == null || pagerResultSpecialtyPlanCourseDetailVo.getItems() == null || pagerResultSpecialtyPlanCourseDetailVo.getItems().size() <= 0) {
            if (mDataList.size() == 0) {
                mCommonStateView.showEmpty();
                mNsvCommon.setVisibility(View.VISIBLE);
            }
            return;
        }
        mCommonStateView.showContent();
        mNsvCommon.setVisibility(View.GONE);
        // Ceiling division of the total by the page size. Example: total 25, size 10 gives 25 % 10
        // = 5, so maxPage = 2 + 1 = 3; total 20 gives exactly 2.
        if (pagerResultSpecialtyPlanCourseDetailVo.getTotalCount() % size == 0) {
            maxPage = pagerResultSpecialtyPlanCourseDetailVo.getTotalCount() / size;
        } else {
            maxPage = pagerResultSpecialtyPlanCourseDetailVo.getTotalCount() / size + 1;
        }
        mRvCourseCatalog.setVisibility(View.VISIBLE);
        // Page 0 replaces the earlier rows, which covers a refresh or new filter that was not
        // preceded by clearData; any later page is appended.
        if (page == 0) {
            mDataList.clear();
        }
        mDataList.addAll(pagerResultSpecialtyPlanCourseDetailVo.getItems());
        setBottomState(pagerResultSpecialtyPlanCourseDetailVo, size);
        mAdapter.setmDataList(mDataList);
        // Sends the enrolment flag from the last loaded plan to the adapter together with the
        // rows.
        mAdapter.setHasEnrolled(hasEnrolled(mUserSpecialtyPlanVo));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds four score options with ids from their index, so ids are "-1", "1", "2", "3". Entry 0
     * is selected by default and gets "-1" so it means all. When an id was already chosen,
     * resetSelected moves the selected flag onto it.
     */
    private void initSearchTyeScore() {
        String[] scoreRange = {
                getString(R.string.el_spec_search_all_score),
                getString(R.string.el_spec_score_range_score_one),
                getString(R.string.el_spec_score_range_score_two),
                getString(R.string.el_spec_score_range_score_three),
        };
        for (int i = 0; i < scoreRange.length; i++) {
            CommonSearchType type = new CommonSearchType();
            type.setName(scoreRange[i]);
            type.setTypeId(String.valueOf(i));
            if (i == 0) {
                type.setSelected(true);
                //把第0个默认指定，设置为-1，即全部
                type.setTypeId(String.valueOf(-1));
            }
            typeOfScoreRangeList.add(type);
        }
        resetSelected(typeOfScoreRangeListSelectId, typeOfScoreRangeList);
    }

    /**
     * Builds three course options with id index - 1, giving "-1" for all, "0" for optional and "1"
     * for required; then applies any remembered choice.
     */
    private void initSearchTypeCourse() {
        String[] courseType = {
                getString(R.string.el_spec_search_all_course),//全部课程
                getString(R.string.el_spec_course_type_optional),//选修课程
                getString(R.string.el_spec_course_type_required),//必修课程
        };
        for (int i = 0; i < courseType.length; i++) {
            CommonSearchType type = new CommonSearchType();
            type.setName(courseType[i]);
            type.setTypeId(String.valueOf(i - 1));
            if (i == 0) {
                type.setSelected(true);
            }
            typeOfCourseList.add(type);
        }
        resetSelected(typeOfCourseListSelectId, typeOfCourseList);
    }

    /**
     * Fetches the plan from the server. The plan id is sent only when planType is 1, otherwise
     * null. The success path updates the summary, term options and specialtyPlanId, then starts
     * the catalog query. Because of this, refreshData and the enrolment event both end up
     * reloading the list through here.
     */
    private void requestUserSpecialtyPlanVo() {
        String specialtyPlanIdtemp = null;
        if (planType == 1) {
            specialtyPlanIdtemp = planId;
        }
        bindLifecycle(UserSpecialtyPlanVoStore.get().getUserSpecialtyPlan(nodeId, startYear, specialtyPlanIdtemp))
                .subscribe(new Action1<UserSpecialtyPlanVo>() {
                    @Override
                    public void call(UserSpecialtyPlanVo userSpecialtyPlanVo) {
                        if (userSpecialtyPlanVo != null) {
                            mUserSpecialtyPlanVo = userSpecialtyPlanVo;
                            EventBus.postEvent("el_spec_event_request_user_specialty_vo_success", userSpecialtyPlanVo);
                            EventBus.postEvent("el_spec_event_refresh_logo", userSpecialtyPlanVo);
                            // Errors while filling the summary are logged and swallowed so the
                            // plan id, term options and catalog request below still run.
                            try {
                                setPassDescriptionSpan(userSpecialtyPlanVo);
                            }catch (Exception e){
                                Ln.e(e.getMessage());
                            }
                            // The server's plan id replaces the one copied from the enrolment
                            // info, and requestByCondition needs it non-null to send any query.
                            specialtyPlanId = userSpecialtyPlanVo.getSpecialtyPlanId();
                            if (userSpecialtyPlanVo.getTerms() != null && userSpecialtyPlanVo.getTerms().size() > 0) {
                                initSearchTyeTerm(userSpecialtyPlanVo.getTerms());
                            }
                            // Auto-enrolment is attempted only for a logged-in user when
                            // isNeedAutoEnroll agrees.
                            if (UCManagerUtil.isUserLogin() && isNeedAutoEnroll(userSpecialtyPlanVo)) {
                                autoEnroll();
                            }
                            EventBus.postEvent("el_spec_event_train_info", userSpecialtyPlanVo);
                            requestByCondition();
                            // The counter is raised before launching so that later refreshes of a
                            // map-enabled plan do not reopen the map page.
                            if (mFirstGoDetail == 0 && userSpecialtyPlanVo.getMapEnabled()) {
                                mFirstGoDetail++;
                                goEleSpecWebViewActivity();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        // Unlike the catalog errors, a failed plan fetch always shows the failure
                        // state, even if rows are still listed.
                        mCommonStateView.showLoadFail();
                        mSrlContainer.setRefreshing(false);
                        Ln.d(throwable.getMessage());
                        EventBus.postEvent("el_spec_event_hidden_loading", throwable.getMessage());
                    }
                });
    }

    /**
     * True only when the user is not yet enrolled and the plan has no enrol setting or one with
     * enrolType 0.
     */
    private boolean isNeedAutoEnroll(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        return !userSpecialtyPlanVo.getHaveEnrolled()
                && (userSpecialtyPlanVo.getEnroll() == null || userSpecialtyPlanVo.getEnroll().getEnrollType() == 0);
    }

    /**
     * With an enrol setting whose type is non-zero, returns the real enrolled flag; in every other
     * case, such as a missing setting or type 0, it returns true.
     */
    private boolean hasEnrolled(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        return userSpecialtyPlanVo.getEnroll() != null && userSpecialtyPlanVo.getEnroll().getEnrollType() != 0
                ? userSpecialtyPlanVo.getHaveEnrolled() : true;
    }

    /**
     * Sends the enrol call only when a plan id is known; both the result and any error are
     * ignored, so the list is not refreshed by this call.
     */
    private void autoEnroll() {
        if (!TextUtils.isEmpty(specialtyPlanId)) {
            getmClienApi().autoEnroll(specialtyPlanId).compose(applyIoSchedulers()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    /**
     * 初始化学期数据
     *
     * @param termVoList
     */
    private void initSearchTyeTerm(List<TermVo> termVoList) {
        CommonSearchType type = new CommonSearchType();
        type.setName(getString(R.string.el_spec_search_all_term));
        type.setTypeId("-1");
        type.setSelected(true);
        if (typeOfTermList.size() != 0) {
            typeOfTermList.clear();
        }
        typeOfTermList.add(type);
        for (TermVo termVo : termVoList) {
            if (termVo != null) {
                CommonSearchType commonSearchType = new CommonSearchType();
                commonSearchType.setName(termVo.getTermName());
                commonSearchType.setTypeId(termVo.getId());
                typeOfTermList.add(commonSearchType);
            }
        }
        resetSelected(typeOfTermListSelectId, typeOfTermList);
    }

    /**
     * 重置选中项
     *
     * @param typeId
     * @param datas
     */
    private void resetSelected(String typeId, List<CommonSearchType> datas) {
        if (StringUtil.isNotBlank(typeId) && datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (typeId.equals(datas.get(i).getTypeId())) {
                    datas.get(i).setSelected(true);
                } else {
                    datas.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Attaches a vertical layout manager and the catalog adapter; the same layout manager is later
     * queried for the last visible position.
     */
    private void initList() {
        mLayoutManager = new LinearLayoutManager(activity);
        mAdapter = new CourseCatalogAdapter(activity);
        mRvCourseCatalog.setLayoutManager(mLayoutManager);
        mRvCourseCatalog.setAdapter(mAdapter);
        mRvCourseCatalog.setHasFixedSize(true);
    }

    private void initEvents() {
        mRlSearchConditionTermRoot.setOnClickListener(this);
        mRlSearchConditionCourseRoot.setOnClickListener(this);
        mRlSearchConditionScoreRoot.setOnClickListener(this);
        // Whatever header opened the popup, dismissal returns all three headers to the normal
        // colour and down arrow and hides the mask.
        mSearchMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVMask.setVisibility(View.GONE);
                mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
                mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
                mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
                mIVSearchConditionTerm.setImageResource(R.drawable.el_spec_arrow_down);
                mIVSearchConditionCourse.setImageResource(R.drawable.el_spec_arrow_down);
                mIVSearchConditionScore.setImageResource(R.drawable.el_spec_arrow_down);
            }
        });

        mRvCourseCatalog.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when scrolling stops with the last adapter position visible.
                // Example: 11 items and lastVisibleItem 10 gives 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getLoadState() == 3) {
                        // Moving to state 0 before requesting means later idle events no longer
                        // pass the state-3 check, so one page is not requested twice.
                        mAdapter.setBottomState(0);//show Loading
                        page++;
                        requestByCondition();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mAdapter.setiOnBottomLoadMoreClick(this);
        mAdapter.setOnLockCallClick(this);
        mSrlContainer.setOnRefreshListener(this);
    }


    /**
     * Fills the summary: map link visibility from the map flag, passed counts, and the required
     * and optional scores formatted through CommonUtil. The click listener is set again on every
     * call, which replaces the previous one.
     */
    protected void setPassDescriptionSpan(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        String language = getResources().getConfiguration().locale.getLanguage();
        if (userSpecialtyPlanVo.getMapEnabled()) {
            mTvGoMap.setVisibility(View.VISIBLE);
        } else {
            mTvGoMap.setVisibility(View.GONE);
        }
        mTvGoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goEleSpecWebViewActivity();
            }
        });
        mTvPassCourseCount.setText(String.valueOf(userSpecialtyPlanVo.getPassedCourseCount()));
        mTvCourseCount.setText(String.format(getString(R.string.el_spec_passed_course),
                CommonUtil.formatDecimal(userSpecialtyPlanVo.getCourseCount())));
        mTvPassExamCount.setText(String.valueOf(userSpecialtyPlanVo.getPassedExamCount()));
        mTvExamCount.setText(String.format(getString(R.string.el_spec_passed_exam),
                CommonUtil.formatDecimal(userSpecialtyPlanVo.getExamCount())));
        mTvHasGotRequireeScore.setText(CommonUtil.formatDecimal(userSpecialtyPlanVo.getUserRequiredScore()));
        mTvRequireScore.setText(String.format(getString(R.string.el_spec_has_got_require_score), CommonUtil.formatDecimal(userSpecialtyPlanVo.getPassRequiredScore())));
        mTvHasGotOptionScore.setText(CommonUtil.formatDecimal(userSpecialtyPlanVo.getUseroptiOnalScore()));
        mTvOptionScore.setText(String.format(getString(R.string.el_spec_has_got_option_score), CommonUtil.formatDecimal(userSpecialtyPlanVo.getPassOptionalScore())));
    }

    /**
     * Opens the full map page for the loaded plan with an empty unit id; it does nothing before a
     * plan has been loaded.
     */
    private void goEleSpecWebViewActivity() {
        if (mUserSpecialtyPlanVo != null) {
            EleSpeFullWebViewActivity.start(getContext(), mUserSpecialtyPlanVo.getSpecialtyPlanId(), "");
        }
    }

    /**
     * Looks up every view field; all other init methods and callbacks depend on these references
     * being set first.
     */
    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.sr_el_spec_course_catalog);
        mSrlContainer.setColorSchemeResources(R.color.el_spec_color_14);
        mCommonStateView = (ElSpecCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
        mTvGoMap = (TextView) findViewCall(R.id.tv_go_map);
        mRlSearchConditionTermRoot = (RelativeLayout) findViewCall(R.id.rl_el_spec_search_condition_term);
        mRlSearchConditionCourseRoot = (RelativeLayout) findViewCall(R.id.rl_el_spec_search_condition_course);
        mRlSearchConditionScoreRoot = (RelativeLayout) findViewCall(R.id.rl_el_spec_search_condition_score);
        mIVSearchConditionTerm = (ImageView) findViewCall(R.id.iv_el_spec_search_condition_term);
        mIVSearchConditionCourse = (ImageView) findViewCall(R.id.iv_el_spec_search_condition_course);
        mIVSearchConditionScore = (ImageView) findViewCall(R.id.iv_el_spec_search_condition_score);
        mTvTerm = (TextView) findViewCall(R.id.tv_el_spec_search_condition_term);
        mTvCourse = (TextView) findViewCall(R.id.tv_el_spec_search_condition_course);
        mTvScore = (TextView) findViewCall(R.id.tv_el_spec_search_condition_score);
        mRvCourseCatalog = (RecyclerView) findViewCall(R.id.rv_el_spec_course_catalog);
        mVDivider = (View) findViewCall(R.id.v_el_spec_divider);
        mVMask = (View) findViewCall(R.id.v_el_spec_mask_view);
        mNsvCommon = (NestedScrollView) findViewCall(R.id.nsv_common);
        mTvPassCourseCount = (TextView) findViewCall(R.id.tv_pass_course_count);
        mTvCourseCount = (TextView) findViewCall(R.id.tv_course_count);
        mTvPassExamCount = (TextView) findViewCall(R.id.tv_pass_exam_count);
        mTvExamCount = (TextView) findViewCall(R.id.tv_exam_count);
        mTvHasGotRequireeScore = (TextView) findViewCall(R.id.tv_has_got_require_score);
        mTvRequireScore = (TextView) findViewCall(R.id.tv_require_score);
        mTvHasGotOptionScore = (TextView) findViewCall(R.id.tv_has_got_option_score);
        mTvOptionScore = (TextView) findViewCall(R.id.tv_option_score);

    }


    /**
     * Takes no arguments; the plan conditions arrive later through the enrolment events.
     */
    public static EscTabCourseCatalogFragment newInstance() {
        return new EscTabCourseCatalogFragment();
    }


    /**
     * 1 when the enrolment info carried a non-blank plan id, else 0. It chooses whether the plan
     * id filters the plan lookups and is passed to both catalog queries.
     */
    @Restore
    int planType;

    /**
     * Plan id used by all catalog queries. While it is null, requestByCondition only stops the
     * refresh spinner.
     */
    @Restore
    private String specialtyPlanId;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_el_spec_search_condition_term) {
            // Term options exist only after a plan with terms has loaded; before that, a term tap
            // returns before the popup opens.
            if (typeOfTermList == null || typeOfTermList.size() == 0) {
                return;
            }
            mIVSearchConditionTerm.setImageResource(R.drawable.el_spec_arrow_up);
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_14));
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mSearchMenuPopupWindow.setSearchType("EL_SPEC_SEARCH_TYPE_TERM");
            mSearchMenuPopupWindow.initPop(typeOfTermList, this);
        } else if (id == R.id.rl_el_spec_search_condition_course) {
            mIVSearchConditionCourse.setImageResource(R.drawable.el_spec_arrow_up);
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_14));
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mSearchMenuPopupWindow.setSearchType("EL_SPEC_SEARCH_TYPE_COURSE");
            mSearchMenuPopupWindow.initPop(typeOfCourseList, this);
        } else if (id == R.id.rl_el_spec_search_condition_score) {
            mIVSearchConditionScore.setImageResource(R.drawable.el_spec_arrow_up);
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_14));
            mSearchMenuPopupWindow.setSearchType("EL_SPEC_SEARCH_TYPE_SCORE_RANGE");
            mSearchMenuPopupWindow.initPop(typeOfScoreRangeList, this);
        }
        mSearchMenuPopupWindow.showPopupWindow(mVDivider);
        mVMask.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the popup once; later calls reuse it and initPop only swaps its options.
     */
    private void initSearchMenuPopWindow() {
        if (mSearchMenuPopupWindow == null) {
            mSearchMenuPopupWindow = new ElSpecSearchConditionPopupWindow(activity);
        }
    }

    /**
     * Last chosen option ids, reapplied by resetSelected whenever an option list is rebuilt. Only
     * the term one is cleared by resetRequestCondition.
     */
    String typeOfTermListSelectId = "";
    String typeOfCourseListSelectId = "";
    String typeOfScoreRangeListSelectId = "";
    @Override
    public void onSearchPopMenuClick(int position, String typeId, String searchType) {
        if ("EL_SPEC_SEARCH_TYPE_TERM".equals(searchType)) {
            termId = typeId;
            typeOfTermListSelectId = typeId;
            mTvTerm.setText(typeOfTermList.get(position).getName());
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
        } else if ("EL_SPEC_SEARCH_TYPE_COURSE".equals(searchType)) {
            isRequired = typeId;
            typeOfCourseListSelectId = typeId;
            mTvCourse.setText(typeOfCourseList.get(position).getName());
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
        } else if ("EL_SPEC_SEARCH_TYPE_SCORE_RANGE".equals(searchType)) {
            scorerRange = typeId;
            typeOfScoreRangeListSelectId = typeId;
            mTvScore.setText(typeOfScoreRangeList.get(position).getName());
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
        }
        page = 0;
        clearData();
        requestByCondition();
    }

    /**
     * Empties the rows and shows the loading state only if there were rows; with an empty list the
     * current state view is left as it is.
     */
    private void clearData() {
        if (mDataList.size() != 0) {
            mDataList.clear();
            mCommonStateView.showLoading();
            mNsvCommon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends nothing while the plan id is unknown, uses the all-term query for "-1", and passes any
     * other term id to the per-term query.
     */
    private void requestByCondition() {
        if (specialtyPlanId == null) {
            if (mSrlContainer != null && mSrlContainer.isRefreshing()) {
                mSrlContainer.setRefreshing(false);
            }
        } else if ("-1".equals(termId)) {
            requestAllTermCourseCatalog(specialtyPlanId, isRequired, scorerRange, page, size);
        } else {
            requestCourseCatalog(specialtyPlanId, termId, isRequired, scorerRange, page, size);
        }
    }

    /**
     * Event handler: takes new enrolment info, resets filters, cancels cached loads still running,
     * then starts both the cached load and the server fetch for the plan.
     */
    @ReceiveEvents(name = "el_spec_event_refresh_user_specialty_plan")
    private void request(UserPlanEnrollInfo userPlanEnrollInfo) {
        this.userPlanEnrollInfo = userPlanEnrollInfo;
        setRequestUserSpecialtyPlanVoCondition();
        if (mSubscription1 != null) {
            mSubscription1.unsubscribe();
        }
        if (mSubscription2 != null) {
            mSubscription2.unsubscribe();
        }
        loadLocalUserSpecialtyPlan();
        requestUserSpecialtyPlanVo();
    }

    /**
     * Null info shows the empty state, if the view is still attached, and keeps the old
     * conditions. Otherwise the fields are copied and specialtyPlanId starts as the plan id until
     * the server value replaces it. Example: planId "" or blank gives planType 0; any other value
     * gives 1.
     */
    private void setRequestUserSpecialtyPlanVoCondition() {
        if (userPlanEnrollInfo == null) {
            if (mCommonStateView != null && getActivity() != null) {
                mCommonStateView.showEmpty();
                mNsvCommon.setVisibility(View.VISIBLE);
            }
            return;
        }
        nodeId = userPlanEnrollInfo.getNodeId();
        startYear = userPlanEnrollInfo.getStartYear();
        planId = userPlanEnrollInfo.getPlanId();
        specialtyPlanId = userPlanEnrollInfo.getPlanId();
        if (!StringUtil.isBlank(planId)) {
            planType=1;
        }else{
            planType=0;
        }
        resetRequestCondition();
        clearData();
    }

    /**
     * Puts every filter back to "all", page to 0 and the header texts to their defaults, so a new
     * plan never inherits the previous plan's filters.
     */
    private void resetRequestCondition() {
        termId = "-1";
        typeOfTermListSelectId = "";
        isRequired = "-1";
        scorerRange = "-1";
        page = 0;
        mTvTerm.setText(getString(R.string.el_spec_search_all_term));
        mTvCourse.setText(getString(R.string.el_spec_search_all_course));
        mTvScore.setText(getString(R.string.el_spec_search_all_score));
        clearSelectedStatus();
    }

    /**
     * Selects entry 0 ("all") in the course and score lists; the term list is not touched here
     * because initSearchTyeTerm rebuilds it with "all" selected.
     */
    private void clearSelectedStatus() {
        int i;
        for (i = 0; i < typeOfCourseList.size(); i++) {
            if (i == 0) {
                typeOfCourseList.get(i).setSelected(true);
            } else {
                typeOfCourseList.get(i).setSelected(false);
            }
        }
        for (i = 0; i < typeOfScoreRangeList.size(); i++) {
            if (i == 0) {
                typeOfScoreRangeList.get(i).setSelected(true);
            } else {
                typeOfScoreRangeList.get(i).setSelected(false);
            }
        }
    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        refreshData();
    }

    @ReceiveEvents(name = "el_spec_event_load_local_user_specialty_plan")
    private void loadLocalData(UserPlanEnrollInfo userPlanEnrollInfo) {
        this.userPlanEnrollInfo = userPlanEnrollInfo;
        setRequestUserSpecialtyPlanVoCondition();
        if (mSubscription1 != null) {
            mSubscription1.unsubscribe();
            mSubscription1 = null;
        }
        if (mSubscription2 != null) {
            mSubscription2.unsubscribe();
            mSubscription2 = null;
        }
        loadLocalUserSpecialtyPlan();
    }

    /**
     * Loads the plan from the local store; here the plan id falls back to "" rather than null. The
     * deferred call reaches the store only on subscription. The result updates the same fields as
     * the server path, but it does not enrol, open the map or send a network catalog query.
     * Instead it restarts the cached catalog load with the current filters.
     */
    private void loadLocalUserSpecialtyPlan() {
        String specialtyPlanIdtemp="";
        if(planType==1){
            specialtyPlanIdtemp=planId;
        }
        final String finalSpecialtyPlanIdTemp=specialtyPlanIdtemp;
        mSubscription1 = Observable.defer(new Func0<Observable<UserSpecialtyPlanVo>>() {
            @Override
            public Observable<UserSpecialtyPlanVo> call() {
                return UserSpecialtyPlanVoStore.get().bindUserSpecialtyPlan(nodeId, startYear, finalSpecialtyPlanIdTemp);
            }
        }).compose(this.<UserSpecialtyPlanVo>applyIoSchedulers()).subscribe(
                new Action1<UserSpecialtyPlanVo>() {
                    @Override
                    public void call(final UserSpecialtyPlanVo userSpecialtyPlanVo) {
                        // Ignores results that arrive after the view or activity is gone, or empty
                        // ones.
                        if (mCommonStateView == null || getActivity() == null || userSpecialtyPlanVo == null) {
                            return;
                        }
                        mUserSpecialtyPlanVo = userSpecialtyPlanVo;
                        EventBus.postEvent("el_spec_event_request_user_specialty_vo_success", userSpecialtyPlanVo);
                        EventBus.postEvent("el_spec_event_refresh_logo", userSpecialtyPlanVo);
                        try {
                            setPassDescriptionSpan(userSpecialtyPlanVo);
                        } catch (Exception e) {
                            Ln.e(e.getMessage());
                        }
                        specialtyPlanId = userSpecialtyPlanVo.getSpecialtyPlanId();
                        if (userSpecialtyPlanVo.getTerms() != null && userSpecialtyPlanVo.getTerms().size() > 0) {
                            initSearchTyeTerm(userSpecialtyPlanVo.getTerms());
                        }
                        // Cancels any earlier cached catalog load so only the newest filter set
                        // can reach showContent.
                        if (mSubscription2 != null) {
                            mSubscription2.unsubscribe();
                            mSubscription2 = null;
                        }
                        loadLocalCourseCatalog(specialtyPlanId, termId, isRequired, scorerRange);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        EventBus.postEvent("el_spec_event_hidden_loading", throwable.getMessage());
                    }
                });
    }

    /**
     * Loads the cached catalog for the given filters without page or size. Only non-empty results
     * reach showContent, so an empty cache never replaces the screen with the empty state.
     */
    private void loadLocalCourseCatalog(final String specialtyPlanId, final String termId, final String isRequired, final String scorerRange) {
        mSubscription2 = Observable.defer(new Func0<Observable<PagerResultSpecialtyPlanCourseDetailVo>>() {
            @Override
            public Observable<PagerResultSpecialtyPlanCourseDetailVo> call() {
                return PagerResultSpecialtyPlanCourseDetailVoStore.get().bindCourseCatalog(specialtyPlanId, termId, isRequired, scorerRange);
            }
        }).compose(this.<PagerResultSpecialtyPlanCourseDetailVo>applyIoSchedulers()).subscribe(
                new Action1<PagerResultSpecialtyPlanCourseDetailVo>() {
                    @Override
                    public void call(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo) {
                        if (pagerResultSpecialtyPlanCourseDetailVo != null && !pagerResultSpecialtyPlanCourseDetailVo.getItems().isEmpty()) {
                            showContent(pagerResultSpecialtyPlanCourseDetailVo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onBottomLoadMoreClick() {
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestByCondition();
        }
    }

    @Override
    public void onRefresh() {
        if (!mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(true);
        }
        refreshData();
    }

    /**
     * With enrolment info, reloads the plan, which then queries the catalog. Without it, only the
     * catalog is queried, which does nothing until a plan id is known.
     */
    private void refreshData() {
        page = 0;
        if (userPlanEnrollInfo != null) {
            requestUserSpecialtyPlanVo();
            return;
        }
        requestByCondition();
    }

    @ReceiveEvents(name = {"ELENROLL_STATE_CHANGE"})
    private void requestUserSpecialtyPlanVoAgain() {
        requestUserSpecialtyPlanVo();
    }

    @Override
    public void onLockClick(final String unitId) {
        ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                PreTipDialogFragment dialogFragment = PreTipDialogFragment.newInstance(unitId);
                dialogFragment.setCallBack(EscTabCourseCatalogFragment.this);
                return dialogFragment;
            }
        }, PreTipDialogFragment.class.getSimpleName());
    }

    @Override
    public void goPreConditionMap(String unitId) {
        if (mUserSpecialtyPlanVo != null) {
            EleSpeFullWebViewActivity.start(getContext(), mUserSpecialtyPlanVo.getSpecialtyPlanId(), unitId);
        }
    }

    @Override
    public void onDestroy() {
        if (mSubscription1 != null) {
            mSubscription1.unsubscribe();
            mSubscription1 = null;
        }
        if (mSubscription2 != null) {
            mSubscription2.unsubscribe();
            mSubscription2 = null;
        }
        super.onDestroy();
    }
}
