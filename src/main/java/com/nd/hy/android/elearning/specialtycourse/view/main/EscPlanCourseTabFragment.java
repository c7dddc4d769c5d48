/*
 * Shows the course catalog tab of a specialty plan: a summary of passed courses, exams and scores,
 * three filter menus (term, course type and score range) and a paged, pull-to-refresh course list.
 * On creation it reads the plan id from the arguments, resets the filters and binds to the plan
 * and catalog streams of the stores. Each plan emission fills the summary and the term menu, then
 * rebinds the catalog with the current filters. On resume or pull-to-refresh it requests the plan
 * again, which can trigger auto-enrollment and then a catalog request. Filter picks, scrolling to
 * the end and footer clicks all go through requestByCondition, and every result reaches
 * showContent, which shares page, maxPage and mDataList with the rest of the class.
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
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.store.PagerResultSpecialtyPlanCourseDetailVoStore;
import com.nd.hy.android.elearning.specialtycourse.store.UserPlanVoStore;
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
 * 专业计划详情-专业课程
 */
public class EscPlanCourseTabFragment extends BaseFragment implements View.OnClickListener,
        ElSpecSearchConditionPopupWindow.SearchPopMenuListener,
        IOnBottomLoadMoreClick, SwipeRefreshLayout.OnRefreshListener,
        CourseCatalogAdapter.ILockCallClick, PreTipDialogFragment.ICallBack {
    /**
     * Page size passed to every catalog request. showContent's maxPage math and its footer check
     * use a literal 10, so these values must change together.
     */
    private static final int SIZE = 10;
    /**
     * Unit type sent with both catalog requests.
     */
    public static final int UNIT_TYPE = 1;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvCourseCatalog;
    private NestedScrollView mNsvCommon;
    private View mVDivider;
    private View mVMask;
    private FragmentActivity activity;
    private RelativeLayout mRlSearchConditionCourseRoot;
    private RelativeLayout mRlSearchConditionTermRoot;
    private RelativeLayout mRlSearchConditionScoreRoot;
    private ImageView mIVSearchConditionTerm;
    private ImageView mIVSearchConditionCourse;
    private ImageView mIVSearchConditionScore;
    private TextView mTvTerm;
    private TextView mTvCourse;
    private TextView mTvScore;
    /**
     * Rows currently shown. Page 0 results replace it and later pages append to it. Error and
     * empty paths check whether it is empty to decide between keeping the rows and showing a
     * full-screen state.
     */
    private List<SpecialtyPlanCourseDetailVo> mDataList = new ArrayList<>();

    private ElSpecSearchConditionPopupWindow mSearchMenuPopupWindow;
    /**
     * Filter options built for the popup; each CommonSearchType carries the id sent with requests
     * and a selected flag. The term list is rebuilt on every plan emission, while the other two
     * are built once in afterCreate.
     */
    private List<CommonSearchType> typeOfTermList = new ArrayList<>();//分学期
    private List<CommonSearchType> typeOfCourseList = new ArrayList<>();//课程分类
    private List<CommonSearchType> typeOfScoreRangeList = new ArrayList<>();//成绩范围

    private CourseCatalogAdapter mAdapter;
    private UserSpecialtyPlanVo mUserSpecialtyPlanVo;
    /**
     * Adapter position last reported by onScrolled; the scroll listener compares it with the item
     * count to detect that the end of the list is visible.
     */
    private int lastVisibleItem;
    /**
     * Filled from the ESC_PLAN_ID argument in setRequestUserSpecialtyPlanVoCondition. When it is
     * empty, no catalog request is made and the empty state is shown.
     */
    @Restore
    private String planId;

    private LinearLayoutManager mLayoutManager;
    private TextView mTvGoMap;
    private TextView mTvPassCourseCount;//已过课程数
    private TextView mTvCourseCount;//课程总数
    private TextView mTvPassExamCount;
    private TextView mTvExamCount;
    private TextView mTvRequireScore;
    private TextView mTvHasGotOptionScore;
    private TextView mTvHasGotRequireScore;
    private TextView mTvOptionScore;

    private ElSpecCommonStateView mCommonStateView;
    /**
     * Current filter values sent with requests, where "-1" means no filter. For termId, "-1" also
     * selects the all-term call in requestByCondition.
     */
    private String termId = "-1";
    private String isRequired = "-1";
    private String scorerRange = "-1";
    /**
     * Zero-based index of the page to request. maxPage is the page count derived from the last
     * response's total; it starts at 1 so the last-page check in setBottomState has a value before
     * any response arrives.
     */
    private int page;
    private int maxPage = 1;
    /**
     * Counts automatic opens of the map page. The map opens on its own only while this is 0, so
     * the jump happens once.
     */
    @Restore
    private int mFirstGoDetail = 0;

    /**
     * Last type id picked in each menu. resetSelected uses these to carry the selection over when
     * a list is rebuilt; an empty value leaves the built defaults alone.
     */
    String typeOfTermListSelectId = "";
    String typeOfCourseListSelectId = "";
    String typeOfScoreRangeListSelectId = "";
    /**
     * Streams from the stores' bind calls, kept so that request, each plan emission and onDestroy
     * can cancel them before rebinding or on teardown.
     */
    Subscription mSubscription1;
    Subscription mSubscription2;

    /**
     * The plan id is passed in the arguments under ESC_PLAN_ID and read back in
     * setRequestUserSpecialtyPlanVoCondition.
     */
    public static EscPlanCourseTabFragment newInstance(String planId) {
        EscPlanCourseTabFragment escPlanCourseTabFragment = new EscPlanCourseTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ESC_PLAN_ID", planId);
        escPlanCourseTabFragment.setArguments(bundle);
        return escPlanCourseTabFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_tab_course_catalog_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters here. The filter lists need only resources. initView must come before
        // every step that touches views. initEvents needs the popup and the adapter, so it follows
        // them. request runs last because it resets the header labels and binds the store streams.
        activity = this.getActivity();
        initSearchTypeCourse();
        initSearchTyeScore();
        initView();
        initSearchMenuPopWindow();
        initList();//初始化列表
        initEvents();
        request();
    }

    /**
     * 请求所有学期的列表
     */
    private void requestAllTermCourseCatalog(String isRequired, String scorerRange, int page, int size) {

        // Used when termId is "-1". The response goes to showContent. On failure the spinner
        // stops, the fail state appears only if no rows are shown, and the footer is set to state
        // 1, the state that onBottomLoadMoreClick retries from.
        bindLifecycle(PagerResultSpecialtyPlanCourseDetailVoStore.get().getAllTermCourseCatalog(planId, isRequired, scorerRange, page, size, UNIT_TYPE))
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
                        if (mDataList.isEmpty()) {
                            mCommonStateView.showLoadFail();
                            mNsvCommon.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }

    /**
     * 请求分学期的列表
     */
    private void requestCourseCatalog(final String termId, String isRequired, String scorerRange, int page, int size) {
        // Same flow as requestAllTermCourseCatalog, but limited to one term id.
        bindLifecycle(PagerResultSpecialtyPlanCourseDetailVoStore.get().getCourseCatalog(planId, termId, isRequired, scorerRange, page, size, UNIT_TYPE))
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
                        if (mDataList.isEmpty()) {
                            mCommonStateView.showLoadFail();
                            mNsvCommon.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }

    /**
     * Picks the footer state after a page arrives. It sets 2 when the page is empty, shorter than
     * pageSize, or a full last page; otherwise it sets 3, the only state that lets the scroll
     * listener load more. Example: with a total of 20, maxPage is 2, so page 1 with 10 items gives
     * 2. With a total of 25, page 1 gives 3, and page 2 with 5 items gives 2.
     */
    protected void setBottomState(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo,
                                  int pageSize) {
        if (pagerResultSpecialtyPlanCourseDetailVo.getItems().isEmpty()
                || pagerResultSpecialtyPlanCourseDetailVo.getItems().size() < pageSize
                || (page == maxPage - 1 && pagerResultSpecialtyPlanCourseDetailVo.getItems().size() == pageSize)) {
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }

    /**
     * Returns early when the view or activity is gone, since results can arrive after the fragment
     * is detached.
     */
    protected void showContent(PagerResultSpecialtyPlanCourseDetailVo pagerResultSpecialtyPlanCourseDetailVo) {
        if (mCommonStateView == null || getActivity() == null) {
            return;
        }
        if (mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(false);
        }

        if (pagerResultSpecialtyPlanCourseDetailVo != null && pagerResultSpecialtyPlanCourseDetailVo.getItems() != null
                && pagerResultSpecialtyPlanCourseDetailVo.getItems().size() > 0) {
            mCommonStateView.showContent();
            mNsvCommon.setVisibility(View.GONE);
            // Rounds the total up to whole pages of 10. A total of 25 gives 25/10 + 1 = 3, and a
            // total of 20 gives 20/10 = 2.
            if (pagerResultSpecialtyPlanCourseDetailVo.getTotalCount() % 10 == 0) {
                maxPage = pagerResultSpecialtyPlanCourseDetailVo.getTotalCount() / 10;
            } else {
                maxPage = pagerResultSpecialtyPlanCourseDetailVo.getTotalCount() / 10 + 1;
            }
            mRvCourseCatalog.setVisibility(View.VISIBLE);
            // Page 0 means a fresh query from a refresh or a new filter, so the old rows are
            // replaced; any later page is appended.
            if (page == 0) {
                mDataList.clear();
            }
            mDataList.addAll(pagerResultSpecialtyPlanCourseDetailVo.getItems());
            setBottomState(pagerResultSpecialtyPlanCourseDetailVo, 10);
            mAdapter.setmDataList(mDataList);
            // Passes the adapter the result of hasEnrolled. This stays false until a plan has
            // arrived.
            mAdapter.setHasEnrolled(mUserSpecialtyPlanVo != null && hasEnrolled(mUserSpecialtyPlanVo));
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty result keeps any rows already shown; the empty state appears only when
            // there are no rows at all.
            if (mDataList.size() == 0) {
                mCommonStateView.showEmpty();
                mNsvCommon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 成绩范围筛选
     */
    private void initSearchTyeScore() {
        // Builds score options with ids "-1", "1", "2" and "3". The loop sets String.valueOf(i),
        // then index 0 is overwritten with "-1" and selected, so "all" matches the default
        // scorerRange.
        String[] scoreRange = {getString(R.string.el_spec_search_all_score),
                getString(R.string.el_spec_score_range_score_one),
                getString(R.string.el_spec_score_range_score_two),
                getString(R.string.el_spec_score_range_score_three)};
        for (int i = 0; i < scoreRange.length; i++) {
            CommonSearchType commonSearchType = new CommonSearchType();
            commonSearchType.setName(scoreRange[i]);
            commonSearchType.setTypeId(String.valueOf(i));
            if (i == 0) {
                commonSearchType.setSelected(true);
                commonSearchType.setTypeId(String.valueOf(-1));
            }
            typeOfScoreRangeList.add(commonSearchType);
        }
        resetSelected(typeOfScoreRangeListSelectId, typeOfScoreRangeList);
    }

    /**
     * 初始化课程筛选
     */
    private void initSearchTypeCourse() {
        // Course type ids come from i - 1, giving "-1", "0" and "1" in the order of the string
        // resources. The first entry is "-1", matching the default isRequired.
        String[] courseType = {getString(R.string.el_spec_search_all_course),
                getString(R.string.el_spec_course_type_optional),
                getString(R.string.el_spec_course_type_required)};
        for (int i = 0; i < courseType.length; i++) {
            CommonSearchType commonSearchType = new CommonSearchType();
            commonSearchType.setName(courseType[i]);
            commonSearchType.setTypeId(String.valueOf(i - 1));
            if (i == 0) {
                commonSearchType.setSelected(true);
            }
            typeOfCourseList.add(commonSearchType);
        }
        resetSelected(typeOfCourseListSelectId, typeOfCourseList);
    }

    private void requestUserSpecialtyPlanVo() {
        // Requests the plan, posts it on the event bus, fills the summary and term menu, and
        // auto-enrolls when needed. It then requests the catalog with the current page and
        // filters. A null plan stops the whole chain, including the catalog request.
        bindLifecycle(UserPlanVoStore.get().getUserPlan(planId)).subscribe(new Action1<UserSpecialtyPlanVo>() {
            @Override
            public void call(UserSpecialtyPlanVo userSpecialtyPlanVo) {
                if (userSpecialtyPlanVo == null) {
                    return;
                }
                mUserSpecialtyPlanVo = userSpecialtyPlanVo;
                EventBus.postEvent("el_spec_event_request_user_specialty_vo_success",
                        userSpecialtyPlanVo);
                // 发事件刷新头部LOGO
                EventBus.postEvent("el_spec_event_refresh_logo", userSpecialtyPlanVo);
                // Summary errors are logged and swallowed, so the term menu, enrollment and
                // catalog steps still run.
                try {
                    setPassDescriptionSpan(userSpecialtyPlanVo);
                } catch (Exception e) {
                    Ln.e(e.getMessage());
                }

                if (userSpecialtyPlanVo.getTerms() != null && userSpecialtyPlanVo.getTerms().size() > 0) {
                    initSearchTyeTerm(userSpecialtyPlanVo.getTerms());
                }
                // 自动报名
                if (UCManagerUtil.isUserLogin() && isNeedAutoEnroll(userSpecialtyPlanVo)) {
                    // Runs only for a logged-in user whom isNeedAutoEnroll selects.
                    autoEnroll();
                }
                //发出培训信息事件
                EventBus.postEvent("el_spec_event_train_info", userSpecialtyPlanVo);

                requestByCondition();
                // Runs after the catalog request has been issued. The counter is raised before
                // opening, so later plan requests in this fragment do not open the map again.
                if (mFirstGoDetail == 0 && userSpecialtyPlanVo.getMapEnabled()) {
                    mFirstGoDetail++;
                    goEleSpecWebViewActivity();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the fail state is shown even if rows exist. The event tells listeners
                // to hide their loading indicator.
                showMessage(throwable.getMessage());
                mCommonStateView.showLoadFail();
                mSrlContainer.setRefreshing(false);
                Ln.d(throwable.getMessage());
                EventBus.postEvent("el_spec_event_hidden_loading", throwable.getMessage());
            }
        });
    }

    /**
     * 是否需要自动报名,1.没有报名  2.是自由报名 才去自动报名
     */
    private boolean isNeedAutoEnroll(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        // True only when the user has not enrolled and the enrollment is absent or of type 0.
        // Example: haveEnrolled false with enroll type 1 gives false.
        if (!userSpecialtyPlanVo.getHaveEnrolled() && (userSpecialtyPlanVo.getEnroll() == null
                || userSpecialtyPlanVo.getEnroll().getEnrollType() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * 是否视为已报名：自由报名或已经报名
     */
    private boolean hasEnrolled(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        // A plan with no enrollment or of type 0 counts as enrolled whatever haveEnrolled says.
        // For any other type, the haveEnrolled flag decides.
        if (userSpecialtyPlanVo.getEnroll() == null || userSpecialtyPlanVo.getEnroll().getEnrollType() == 0) {
            return true;
        } else {
            if (userSpecialtyPlanVo.getHaveEnrolled()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 自动报名
     */
    private void autoEnroll() {
        // Both callbacks are empty, so neither success nor failure changes this screen. The new
        // enrollment shows only when the plan is requested again.
        if (!TextUtils.isEmpty(planId)) {
            getmClienApi().autoEnroll(planId).compose(applyIoSchedulers())
                    .subscribe(new Action1<String>() {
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
     * 分学期
     */
    private void initSearchTyeTerm(List<TermVo> mTermVoList) {
        // Rebuilds the term menu from scratch on each plan. "All terms" with id "-1" comes first
        // and is selected, then one entry per non-null term using the term's id; null terms are
        // skipped.
        CommonSearchType commonSearchType = new CommonSearchType();
        commonSearchType.setName(getString(R.string.el_spec_search_all_term));
        commonSearchType.setTypeId(String.valueOf(-1));
        commonSearchType.setSelected(true);
        if (typeOfTermList.size() != 0) {
            typeOfTermList.clear();
        }
        typeOfTermList.add(commonSearchType);

        for (TermVo termVo : mTermVoList) {
            if (termVo != null) {
                CommonSearchType commonSearchType1 = new CommonSearchType();
                commonSearchType1.setName(termVo.getTermName());
                commonSearchType1.setTypeId(termVo.getId());
                typeOfTermList.add(commonSearchType1);
            }
        }
        resetSelected(typeOfTermListSelectId, typeOfTermList);
    }

    /**
     * Selects the entry whose type id equals selectId and clears every other entry. A blank id or
     * a null or empty list leaves the flags as built. If no entry matches, all entries end up
     * unselected.
     */
    private void resetSelected(String selectId, List<CommonSearchType> commonSearchTypeList) {
        if (StringUtil.isNotBlank(selectId) && commonSearchTypeList != null && commonSearchTypeList.size() > 0) {
            for (int i = 0; i < commonSearchTypeList.size(); i++) {
                if (selectId.equals(commonSearchTypeList.get(i).getTypeId())) {
                    commonSearchTypeList.get(i).setSelected(true);
                } else {
                    commonSearchTypeList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        mLayoutManager = new LinearLayoutManager(activity);
        mAdapter = new CourseCatalogAdapter(activity);
        mRvCourseCatalog.setLayoutManager(mLayoutManager);
        mRvCourseCatalog.setAdapter(mAdapter);
        mRvCourseCatalog.setHasFixedSize(true);
    }

    /**
     * Attaches listeners to the header rows, the popup, the list and the swipe container. This
     * needs the fields set by initView, initSearchMenuPopWindow and initList.
     */
    private void initEvents() {
        mRlSearchConditionTermRoot.setOnClickListener(this);
        mRlSearchConditionCourseRoot.setOnClickListener(this);
        mRlSearchConditionScoreRoot.setOnClickListener(this);
        // Any dismissal, whether from a pick or not, hides the mask and returns all three headers
        // to the normal color and the down arrow.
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
                // Loads the next page when scrolling stops with the last adapter position visible
                // and the footer in state 3. Setting state 0 first makes later idle events do
                // nothing until the response sets 2 or 3, or a failure sets 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getLoadState() == 3) {
                        mAdapter.setBottomState(0);
                        page++;
                        requestByCondition();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Updated on every scroll because onScrollStateChanged receives no position of its
                // own.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
        mAdapter.setiOnBottomLoadMoreClick(this);
        mAdapter.setOnLockCallClick(this);
        mSrlContainer.setOnRefreshListener(this);
    }

    /**
     * Fills the summary: the map link's visibility, passed and total courses and exams, and
     * required and optional scores earned against those needed. Totals and needed values go
     * through formatDecimal into format strings.
     */
    protected void setPassDescriptionSpan(UserSpecialtyPlanVo userSpecialtyPlanVo) {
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

        mTvHasGotRequireScore.setText(CommonUtil.formatDecimal(userSpecialtyPlanVo.getUserRequiredScore()));
        mTvRequireScore.setText(String.format(getString(R.string.el_spec_has_got_require_score),
                CommonUtil.formatDecimal(userSpecialtyPlanVo.getPassRequiredScore())));

        mTvHasGotOptionScore.setText(CommonUtil.formatDecimal(userSpecialtyPlanVo.getUseroptiOnalScore()));
        mTvOptionScore.setText(String.format(getString(R.string.el_spec_has_got_option_score),
                CommonUtil.formatDecimal(userSpecialtyPlanVo.getPassOptionalScore())));
    }

    /**
     * Opens the map page with an empty unit id. Does nothing until a plan has been loaded.
     */
    private void goEleSpecWebViewActivity() {
        if (mUserSpecialtyPlanVo != null) {
            EleSpeFullWebViewActivity.start(getContext(), mUserSpecialtyPlanVo.getSpecialtyPlanId(), "");
        }
    }

    /**
     * 查找布局控件
     */
    private void initView() {
        // Every later init step reads these fields, so the lookups must come first.
        mSrlContainer = findViewCall(R.id.sr_el_spec_course_catalog);
        mSrlContainer.setColorSchemeResources(R.color.el_spec_color_14);
        mCommonStateView = findViewCall(R.id.ele_fl_common_state_learning);
        mTvGoMap = findViewCall(R.id.tv_go_map);
        mRlSearchConditionTermRoot = findViewCall(R.id.rl_el_spec_search_condition_term);
        mRlSearchConditionCourseRoot = findViewCall(R.id.rl_el_spec_search_condition_course);
        mRlSearchConditionScoreRoot = findViewCall(R.id.rl_el_spec_search_condition_score);
        mIVSearchConditionTerm = findViewCall(R.id.iv_el_spec_search_condition_term);
        mIVSearchConditionCourse = findViewCall(R.id.iv_el_spec_search_condition_course);
        mIVSearchConditionScore = findViewCall(R.id.iv_el_spec_search_condition_score);
        mTvTerm = findViewCall(R.id.tv_el_spec_search_condition_term);
        mTvCourse = findViewCall(R.id.tv_el_spec_search_condition_course);
        mTvScore = findViewCall(R.id.tv_el_spec_search_condition_score);
        mRvCourseCatalog = findViewCall(R.id.rv_el_spec_course_catalog);
        mVDivider = findViewCall(R.id.v_el_spec_divider);
        mVMask = findViewCall(R.id.v_el_spec_mask_view);
        mNsvCommon = findViewCall(R.id.nsv_common);

        mTvPassCourseCount = findViewCall(R.id.tv_pass_course_count);
        mTvCourseCount = findViewCall(R.id.tv_course_count);

        mTvPassExamCount = findViewCall(R.id.tv_pass_exam_count);
        mTvExamCount = findViewCall(R.id.tv_exam_count);

        mTvHasGotRequireScore = findViewCall(R.id.tv_has_got_require_score);
        mTvRequireScore = findViewCall(R.id.tv_require_score);

        mTvHasGotOptionScore = findViewCall(R.id.tv_has_got_option_score);
        mTvOptionScore = findViewCall(R.id.tv_option_score);

    }

    @Override
    public int getSubPageTitle() {
        return R.string.el_spec_tab_title_course_catalog;
    }

    @Override
    public void onClick(View v) {
        // Highlights the tapped header, loads its options into the shared popup and shows the
        // popup under the divider with the mask. The term header does nothing while its list is
        // empty, which is the case before a plan with terms arrives.
        int i = v.getId();
        if (i == R.id.rl_el_spec_search_condition_term) {
            if (typeOfTermList == null || typeOfTermList.size() == 0) {
                return;
            }
            mIVSearchConditionTerm.setImageResource(R.drawable.el_spec_arrow_up);
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_14));
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mSearchMenuPopupWindow.setSearchType("EL_SPEC_SEARCH_TYPE_TERM");
            mSearchMenuPopupWindow.initPop(typeOfTermList, this);
        } else if (i == R.id.rl_el_spec_search_condition_course) {
            mIVSearchConditionCourse.setImageResource(R.drawable.el_spec_arrow_up);
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_14));
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mSearchMenuPopupWindow.setSearchType("EL_SPEC_SEARCH_TYPE_COURSE");
            mSearchMenuPopupWindow.initPop(typeOfCourseList, this);
        } else if (i == R.id.rl_el_spec_search_condition_score) {
            mIVSearchConditionScore.setImageResource(R.drawable.el_spec_arrow_up);
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_14));
            mSearchMenuPopupWindow.setSearchType("EL_SPEC_SEARCH_TYPE_SCORE_RANGE");
            mSearchMenuPopupWindow.initPop(typeOfScoreRangeList, this);
        }
        // Reached after any of the three branches. These three header rows are the only views
        // given this listener.
        mSearchMenuPopupWindow.showPopupWindow(mVDivider);
        mVMask.setVisibility(View.VISIBLE);
    }

    private void initSearchMenuPopWindow() {
        if (mSearchMenuPopupWindow == null) {
            mSearchMenuPopupWindow = new ElSpecSearchConditionPopupWindow(activity);
        }
    }

    /**
     * Stores the pick both as the request filter and as the selection id for rebuilt lists, and
     * sets the header label from pos. It then restarts at page 0 with the rows cleared. Example:
     * picking the third course entry sets isRequired to "1" and requests page 0.
     */
    @Override
    public void onSearchPopMenuClick(int pos, String typeId, String searchCondition) {
        if ("EL_SPEC_SEARCH_TYPE_TERM".equals(searchCondition)) {
            termId = typeId;

            typeOfTermListSelectId = typeId;

            mTvTerm.setText(typeOfTermList.get(pos).getName());
            mTvTerm.setTextColor(getResources().getColor(R.color.el_spec_color_1));
        } else if (("EL_SPEC_SEARCH_TYPE_COURSE".equals(searchCondition))) {
            isRequired = typeId;

            typeOfCourseListSelectId = typeId;

            mTvCourse.setText(typeOfCourseList.get(pos).getName());
            mTvCourse.setTextColor(getResources().getColor(R.color.el_spec_color_1));
        } else if (("EL_SPEC_SEARCH_TYPE_SCORE_RANGE".equals(searchCondition))) {
            scorerRange = typeId;

            typeOfScoreRangeListSelectId = typeId;

            mTvScore.setText(typeOfScoreRangeList.get(pos).getName());
            mTvScore.setTextColor(getResources().getColor(R.color.el_spec_color_1));
        }
        page = 0;
        // Clearing here makes showContent see no rows, so a result without items shows the empty
        // state instead of the old list.
        clearData();
        requestByCondition();

    }

    /**
     * Only a non-empty list switches to the loading view; an empty one keeps whatever state is
     * already showing.
     */
    private void clearData() {
        if (mDataList.size() != 0) {
            mDataList.clear();
            mCommonStateView.showLoading();
            mNsvCommon.setVisibility(View.VISIBLE);
        }
    }

    private void requestByCondition() {
        // With no plan id nothing is requested, and the spinner is stopped so a pull-to-refresh
        // does not keep spinning.
        if (TextUtils.isEmpty(planId)) {
            if (null != mSrlContainer && mSrlContainer.isRefreshing()) {
                mSrlContainer.setRefreshing(false);
            }
            return;
        }

        // "-1" selects the all-term call, which takes no term id.
        if ("-1".equals(termId)) {
            requestAllTermCourseCatalog(isRequired, scorerRange, page, SIZE);
        } else {
            requestCourseCatalog(termId, isRequired, scorerRange, page, SIZE);
        }
    }

    /**
     * 初始化请求条件并加载本地缓存数据
     */
    private void request() {
        // The old bind streams are cancelled before rebinding, so earlier emissions cannot reach
        // showContent alongside new ones.
        setRequestUserSpecialtyPlanVoCondition();

        if (mSubscription1 != null) {
            mSubscription1.unsubscribe();
        }

        if (mSubscription2 != null) {
            mSubscription2.unsubscribe();
        }

        loadLocalUserSpecialtyPlan();

    }

    /**
     * 从Arguments中获取计划ID并重置筛选条件
     */
    private void setRequestUserSpecialtyPlanVoCondition() {
        // When the id is empty, only the empty state is shown and the filters are left alone.
        // Otherwise all filters reset to "-1", page resets to 0 and the rows are cleared.
        if (getArguments() != null) {
            planId = (String) getArguments().get("ESC_PLAN_ID");
        }
        if (TextUtils.isEmpty(planId)) {
            if (mCommonStateView == null || getActivity() == null) {
                return;
            }
            mCommonStateView.showEmpty();
            mNsvCommon.setVisibility(View.VISIBLE);
            return;
        }
        resetRequestCondition();
        clearData();
    }

    private void resetRequestCondition() {
        termId = "-1";
        isRequired = "-1";
        scorerRange = "-1";
        page = 0;

        mTvTerm.setText(getString(R.string.el_spec_search_all_term));
        mTvCourse.setText(getString(R.string.el_spec_search_all_course));
        mTvScore.setText(getString(R.string.el_spec_search_all_score));
        clearSelectedStatus();
    }

    /**
     * 重置课程分类和成绩范围筛选的选中状态
     */
    private void clearSelectedStatus() {
        for (int i = 0; i < typeOfCourseList.size(); i++) {
            if (i == 0) {
                typeOfCourseList.get(i).setSelected(true);
            } else {
                typeOfCourseList.get(i).setSelected(false);
            }
        }
        for (int i = 0; i < typeOfScoreRangeList.size(); i++) {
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
        // Every resume reloads the plan and then page 0 of the catalog.
        refreshData();
    }

    @Override
    public void onDestroy() {
        if (mSubscription1 != null) {
            mSubscription1.unsubscribe();
        }
        if (mSubscription2 != null) {
            mSubscription2.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadLocalUserSpecialtyPlan() {
        // defer postpones the bind call until subscription, so planId is read at that point. Each
        // plan emission repeats the summary and term-menu work of requestUserSpecialtyPlanVo, then
        // swaps the catalog stream.
        mSubscription1 = Observable.defer(new Func0<Observable<UserSpecialtyPlanVo>>() {
            @Override
            public Observable<UserSpecialtyPlanVo> call() {
                return UserPlanVoStore.get().bindUserPlan(planId);
            }
        }).compose(this.<UserSpecialtyPlanVo>applyIoSchedulers())
                .subscribe(new Action1<UserSpecialtyPlanVo>() {
                    @Override
                    public void call(UserSpecialtyPlanVo userSpecialtyPlanVo) {
                        if (mCommonStateView == null || getActivity() == null) {
                            return;
                        }

                        if (userSpecialtyPlanVo == null) {
                            return;
                        }
                        mUserSpecialtyPlanVo = userSpecialtyPlanVo;
                        EventBus.postEvent("el_spec_event_request_user_specialty_vo_success", userSpecialtyPlanVo);
                        // 发事件刷新头部LOGO
                        EventBus.postEvent("el_spec_event_refresh_logo", userSpecialtyPlanVo);
                        try {
                            setPassDescriptionSpan(userSpecialtyPlanVo);
                        } catch (Exception e) {
                            Ln.e(e.getMessage());
                        }

                        if (userSpecialtyPlanVo.getTerms() != null && userSpecialtyPlanVo.getTerms().size() > 0) {
                            initSearchTyeTerm(userSpecialtyPlanVo.getTerms());
                        }

                        // Drops the previous catalog stream before binding a new one, so only one
                        // catalog stream feeds showContent at a time, and it follows the filters
                        // current at this emission.
                        if (mSubscription2 != null) {
                            mSubscription2.unsubscribe();
                            mSubscription2 = null;
                        }
                        loadLocalCourseCatalog(termId, isRequired, scorerRange);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        EventBus.postEvent("el_spec_event_hidden_loading", throwable.getMessage());
                    }
                });
    }

    private void loadLocalCourseCatalog(final String termId, final String isRequired, final String scorerRange) {
        // Null or itemless emissions are ignored, so an empty store result never covers a later
        // request with the empty state. The bind takes no page, so showContent handles its result
        // according to the current page value.
        mSubscription2 = Observable.defer(new Func0<Observable<PagerResultSpecialtyPlanCourseDetailVo>>() {
            @Override
            public Observable<PagerResultSpecialtyPlanCourseDetailVo> call() {
                return PagerResultSpecialtyPlanCourseDetailVoStore.get().bindCourseCatalog(planId, termId, isRequired, scorerRange);
            }
        }).compose(this.<PagerResultSpecialtyPlanCourseDetailVo>applyIoSchedulers())
                .subscribe(new Action1<PagerResultSpecialtyPlanCourseDetailVo>() {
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
        // Retries only from state 1, which a failed request sets. page is not changed, so the same
        // page is requested again.
        int state = mAdapter.getLoadState();
        if (1 == state) {
            mAdapter.setBottomState(0);
            requestByCondition();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on first in case the spinner was not already showing.
        if (!mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(true);
        }
        refreshData();
    }

    /**
     * With a plan id, the plan request runs and ends with the catalog request. Without one,
     * requestByCondition only stops the spinner.
     */
    private void refreshData() {
        page = 0;
        if (!TextUtils.isEmpty(planId)) {
            requestUserSpecialtyPlanVo();
        } else {
            requestByCondition();
        }
    }

    /**
     * 报名状态改变后重新请求计划信息
     */
    @ReceiveEvents(name = "ELENROLL_STATE_CHANGE")
    private void requestUserSpecialtyPlanVoAgain() {
        // Runs the full plan flow, which ends by requesting the catalog with the page and filters
        // that are current at that moment.
        requestUserSpecialtyPlanVo();
    }

    @Override
    public void onLockClick(final String unitId) {
        // Shows the precondition dialog for a locked unit, tagged with its class name. The dialog
        // calls back goPreConditionMap on this fragment.
        ViewUtil.safeShowDialogFragment(getChildFragmentManager(),
                new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        PreTipDialogFragment preTipDialogFragment = PreTipDialogFragment.newInstance(unitId);
                        preTipDialogFragment.setCallBack(EscPlanCourseTabFragment.this);
                        return preTipDialogFragment;
                    }
                }, PreTipDialogFragment.class.getSimpleName());
    }

    @Override
    public void goPreConditionMap(String unitId) {
        // Opens the map at the given unit id, unlike the header link, which passes an empty id.
        // Ignored until a plan has loaded.
        if (mUserSpecialtyPlanVo != null) {
            EleSpeFullWebViewActivity.start(getContext(), mUserSpecialtyPlanVo.getSpecialtyPlanId(), unitId);
        }
    }
}
