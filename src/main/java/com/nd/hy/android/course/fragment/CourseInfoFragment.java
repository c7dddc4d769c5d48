/*
 * Shows a course's introduction tab: it draws cached course data first, then data from the
 * network, and tells the hosting course page which sibling tabs to show or hide. afterCreate finds
 * the views, wires listeners and subscribes to the stored CourseInfo. On first creation only, and
 * only when mNeedRequestFromNet is set, it also starts a network request. Every emission goes
 * through observableCourse into refreshCourseInfo, which fills the title, resource summary, HTML
 * description, rating and classmate rows, unlock panel and lecturer view, and issues MethodBridge
 * tab calls. requestData also reads a key-value config list that decides background video play,
 * stored in shared preferences. sQaCanReply and sUnLearnTip are static, readable by other code
 * through static getters, and reset in onDestroyView.
 */
package com.nd.hy.android.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.course.activity.CourseUserActivity;
import com.nd.hy.android.course.utils.BackgroundPlayUtil;
import com.nd.hy.android.course.utils.BizViewUtil;
import com.nd.hy.android.course.utils.ComponentUtil;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseEnrollUtil;
import com.nd.hy.android.course.utils.CourseInfoResolveUtil;
import com.nd.hy.android.course.utils.MapPlatformUtil;
import com.nd.hy.android.course.utils.MethodBridgeUtil;
import com.nd.hy.android.course.utils.NoteUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.view.CommonStateView;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.store.CourseInfoStore;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.KVInfoVo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.StudyContentFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Implements GoCourseListener so the unlock panel built in refreshCourseInfo can ask for a full
 * reload on the next resume.
 */
public class CourseInfoFragment extends BaseCourseFragment implements CourseUnlockInfo.GoCourseListener {
    /**
     * Height limit in pixels: a description WebView measured taller than this is folded to exactly
     * this height, with a toggle to expand it.
     */
    private static final int INDRO_AREA_DEFAULT_HEIGHT = 500;
    private static final String TAG = "CourseInfoFragment";
    private static final String COURSE_ID = "course_id";
    /**
     * Config key whose value is a comma-separated list of course ids allowed to play video in the
     * background, or a list starting with "*".
     */
    private static final String BACKGROUND_COURSEID_LIS_KEY = "video_background_courseid_list";
    private static final String NEED_REQUEST_FROM_NET = "NEED_REQUEST_FROM_NET";
    private static final int BACKGROUND_COURSEID_LIS_OLATION = 0;

    /**
     * Uses the same COURSE_ID key that createTabItem writes into the arguments bundle.
     */
    @Restore(COURSE_ID)
    private String courseId;

    /**
     * When true, the first afterCreate starts a network request with enrollStatusChange and
     * isSaveDb both false.
     */
    @Restore(NEED_REQUEST_FROM_NET)
    private boolean mNeedRequestFromNet;
    /**
     * Compared with the current user id on every onReadyResume. It starts as "", so the first
     * resume with a non-empty id posts the QA refresh event.
     */
    @Restore
    private String mUserId = "";
    /**
     * Set after the first afterCreate, so a recreated view does not repeat the initial network
     * request.
     */
    @Restore
    private boolean isFirstCreat;
    /**
     * Latest course emitted by any pipeline, possibly null. The click handlers check it before
     * use.
     */
    private CourseInfo mCourseInfo;
    private SwipeRefreshLayout srlMainRefresh;
    private TextView mResourceCountTv;
    private WebView mWvCourseInfo;
    private CommonStateView mStateView;
    private TextView mCourseTitle;
    private RatingBar mRatingBar;
    private TextView mRatingScore;
    private TextView mMessageCount;
    private LinearLayout mLlAccessCount;
    private TextView mAccessCount;
    private LinearLayout mLlSuitableCrowd;
    private TextView mTvSuitableCrowd;
    private FrameLayout mFlCourseUnlock;
    private LinearLayout mLlCourseAppraiseAccess;
    private LinearLayout mLlCourseAppraise;
    /**
     * Every course-info subscription made by observableCourse. They are unsubscribed and the list
     * is cleared in onDestroyView.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();
    private FrameLayout mFlPlaceHolderOne;
    @Restore
    private boolean isRefreshCatalog;
    private TextView mTvFold;
    /**
     * Full measured WebView height, recorded when folding first triggers. It is restored when the
     * user unfolds.
     */
    private int mIntroContentHeight;
    /**
     * Current fold state, flipped by the fold toggle.
     */
    private boolean mIsFold;

    //课程是否展示
    private boolean isCourseShowed;
    private MapScriptable[] ctfResult;
    /**
     * Static and therefore shared by every instance. It is set on each refresh and reset to true
     * in onDestroyView.
     */
    private static boolean sQaCanReply = true;
    /**
     * Raised by goCourse() and consumed by the next onReadyResume, which reloads from the network.
     */
    @Restore
    private boolean isGoCourse;
    /**
     * Tip text computed in refreshCourseInfo. It is "" by default and again after onDestroyView.
     */
    private static String sUnLearnTip = "";

    /**
     * Latches after the first fold so the global layout listener sets up folding only once per
     * view. afterCreate resets it.
     */
    private boolean mNeedFold;

    private boolean hasRequestCertificate;

    /**
     * Builds the tab descriptor the course page uses to create this fragment, with the course id
     * in its arguments.
     */
    public static StudyTabItem createTabItem(String courseId) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);
        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(args);
        tabItem.setFragmentClazz(CourseInfoFragment.class);
        tabItem.setTitleResId(R.string.course_str_course_introduce);

        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        isCourseShowed = false;
        mNeedFold = false;
        findView();
        initListener();
        initView();
        bindData();
        if (!isFirstCreat) {
            if (mNeedRequestFromNet) {
                requestData(false, false);
            }
            isFirstCreat = true;
        }
    }

    @Override
    public void onDestroyView() {
        unRegister();
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
        sQaCanReply = true;
        sUnLearnTip = "";
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        register();
        String changeUserId = UCManagerUtil.getUserId();
        // A different signed-in user triggers a QA data refresh. For example, "" becoming "u1" on
        // the first resume posts the event once.
        if (!changeUserId.equals(mUserId)) {
            mUserId = changeUserId;
            EventBus.postEvent("ele_qa_login_success_and_refresh_data");
        }
        if (isGoCourse) {
            requestData();
            isGoCourse = false;
        }
        if (isRefreshCatalog) {
            //刷新「课程目录」Fragment
            refreshCatalog();
            isRefreshCatalog = false;
        }
    }

    @ReceiveEvents(name = "course_refresh_platform_catalog")
    public void courseRefreshCatalog() {
        isRefreshCatalog = true;
        EventBus.clearStickyEvents("course_refresh_platform_catalog");
    }

    private void refreshCatalog() {
        MethodBridgeUtil.refreshAfterProgress();
    }

    private void register() {
        // Makes this instance's @ExportMethod methods reachable by name, as used by
        // notifyCourseComponentUpdate.
        MethodBridge.registerAnnotatedClass(this);
    }

    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
    }

    private void findView() {
        srlMainRefresh = (SwipeRefreshLayout) findViewCall(R.id.srl_course_main_refresh);
        mResourceCountTv = (TextView) findViewCall(R.id.tv_course_intro_include_content);
        mWvCourseInfo = (WebView) findViewCall(R.id.wv_course_info);
        mStateView = (CommonStateView) findViewCall(R.id.ele_view_state);
        mCourseTitle = (TextView) findViewCall(R.id.tv_course_course_title);
        mRatingBar = (RatingBar) findViewCall(R.id.rb_course_rating_bar);
        mRatingScore = (TextView) findViewCall(R.id.tv_course_rating_score);
        mMessageCount = (TextView) findViewCall(R.id.tv_course_message_num);
        mLlAccessCount = (LinearLayout) findViewCall(R.id.ll_course_available_access_count);
        mAccessCount = (TextView) findViewCall(R.id.tv_course_available_access_count);
        mLlSuitableCrowd = (LinearLayout) findViewCall(R.id.ll_course_suitable_crowd);
        mTvSuitableCrowd = (TextView) findViewCall(R.id.tv_course_suitable_crowd);
        mFlCourseUnlock = (FrameLayout) findViewCall(R.id.fl_course_unlock);
        mLlCourseAppraiseAccess = (LinearLayout) findViewCall(R.id.ll_course_appraise_access);
        mLlCourseAppraise = (LinearLayout) findViewCall(R.id.ll_course_appraise);
        mFlPlaceHolderOne = (FrameLayout) findViewCall(R.id.fl_placeholder_1);
        mTvFold = (TextView) findViewCall(R.id.tv_fold);

    }

    private void initListener() {
        mLlCourseAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAppraise();
            }
        });
        mLlAccessCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCourseUserActivity();
            }
        });
        // Retry from the failure view shows the loading state and starts a full network request
        // that saves the result.
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.showLoading();
                requestData();
            }
        });
        srlMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        mTvFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFold(!mIsFold);
            }
        });
        // Runs on every layout pass, but the mNeedFold latch limits the fold setup to once. For
        // example, a description measured at 1200 px stores 1200, shows the toggle and shrinks the
        // WebView to 500. Tapping the toggle then switches between 1200 and 500.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mNeedFold && mWvCourseInfo.getMeasuredHeight() > INDRO_AREA_DEFAULT_HEIGHT) {
                    mNeedFold = true;
                    mIntroContentHeight = mWvCourseInfo.getMeasuredHeight();
                    mTvFold.setVisibility(View.VISIBLE);
                    setFold(true);
                }
            }
        });
    }

    /**
     * Applies the fold state to the WebView height and to the toggle label.
     */
    private void setFold(boolean isFold) {
        mIsFold = isFold;
        ViewGroup.LayoutParams layoutParams = mWvCourseInfo.getLayoutParams();
        if (isFold) {
            layoutParams.height = INDRO_AREA_DEFAULT_HEIGHT;
            mTvFold.setText(R.string.ele_course_intro_unfold);
        } else {
            layoutParams.height = mIntroContentHeight;
            mTvFold.setText(R.string.ele_course_intro_fold);
        }
        // Asks the parent for a new layout so the changed height param takes effect.
        mWvCourseInfo.getParent().requestLayout();
    }

    private void bindData() {
        // Deferred so the store lookup happens at subscribe time on the io thread. isNetwork is
        // false, so this draws only if nothing has been shown yet.
        observableCourse(Observable.defer(new Func0<Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call() {
                return CourseInfoStore.get(courseId, UCManagerUtil.getUserId()).bind();
            }
        }), false, isCourseShowed);
    }

    @ExportMethod(name = "com.nd.hy.android.course.fragment.CourseInfoFragment.refreshEnrollStatus")
    private void refreshEnrollStatus() {
        requestData(true, true);
    }

    @ExportMethod(name = "com.nd.hy.android.course.fragment.CourseInfoFragment.requestData")
    private void requestData() {
        requestData(false, true);
    }

    /**
     * Starts two independent pipelines: course info through observableCourse, and the
     * background-play config read on the io thread and applied on the main thread.
     */
    private void requestData(boolean enrollStatusChange, boolean isSaveDb) {
        observableCourse(CourseInfoStore.get(courseId, UCManagerUtil.getUserId(), enrollStatusChange, isSaveDb).network(), true, isCourseShowed);
        //获取是否设置后台播放课程列表
        Observable
                .defer(new Func0<Observable<KVInfoVo>>() {
                    @Override
                    public Observable<KVInfoVo> call() {
                        // Synchronous config read. It runs inside defer so it happens on the io
                        // scheduler, not the caller's thread.
                        KVInfoVo kVInfoVo = ElearningConfigs.getSyncRecommendKvs(BACKGROUND_COURSEID_LIS_KEY, BACKGROUND_COURSEID_LIS_OLATION);
                        return Observable.just(kVInfoVo);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KVInfoVo>() {
                    @Override
                    public void call(KVInfoVo kVInfoVo) {
                        // Example: a value of "*,c1" turns on play for all courses. A value of
                        // "c1,c2" with courseId "c2" turns on play for this course only. A null vo
                        // or empty value leaves both flags false.
                        boolean isOpenAll = false;
                        boolean isBackground = false;
                        if (kVInfoVo != null) {
                            String value = kVInfoVo.getValue();
                            if (!StringUtil.isEmpty(value)) {
                                String[] courseIds = value.split(",");
                                isOpenAll = isOpenAllBackground(courseIds);
                                if (!isOpenAll) {
                                    isBackground = saveBackgroundCourseId(courseIds);
                                }
                            }
                        }
                        SharedPreferencesUtil openAllUtil = BackgroundPlayUtil.getOpenAllUtil(getContext());
                        // The platform-wide case sets the global flag and broadcasts true, without
                        // touching per-course entries.
                        if (isOpenAll) {
                            openAllUtil.putBoolean("ALL_VIDEO_BACKGROUND_OPEN_KEY", true);
                            EventBus.postEvent("com.nd.sdp.android.e-course.setBackgroundPlay", true);
                        } else {
                            openAllUtil.putBoolean("ALL_VIDEO_BACKGROUND_OPEN_KEY", false);
                            SharedPreferencesUtil backgroundUtil = BackgroundPlayUtil.getBackgroundUtil(getContext());
                            if (isBackground) {
                                backgroundUtil.putBoolean(courseId, true);
                            } else {
                                // An unlisted course gets an explicit false only if it had a
                                // stored entry, so courses never listed leave no key behind.
                                if (backgroundUtil.contains(courseId)) {
                                    backgroundUtil.putBoolean(courseId, false);
                                }
                            }
                            // Broadcasts this course's result even when it is false, so listeners
                            // can switch background play off.
                            EventBus.postEvent("com.nd.sdp.android.e-course.setBackgroundPlay", isBackground);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged. Stored preferences stay as they were.
                        Log.w(TAG, "requestData error", throwable);
                    }
                });
    }

    //判断当前课程是否在后台播放课程列表中
    private boolean saveBackgroundCourseId(String[] courseIds) {
        if (courseIds != null) {
            int length = courseIds.length;
            for (int i = 0; i < length; i++) {
                if (courseIds[i].equals(courseId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断是全平台开启
    private boolean isOpenAllBackground(String[] courseIds) {
        boolean openAll = false;
        if (courseIds != null) {
            int length = courseIds.length;
            if (length > 0) {
                if (courseIds[0].equals("*")) {
                    openAll = true;
                }
            }
        }
        return openAll;
    }


    /**
     * Hides the content and the optional rows until the first course arrives. refreshModulSetting
     * and refreshCourseInfo decide their visibility later.
     */
    private void initView() {
        srlMainRefresh.setColorSchemeResources(R.color.ele_cs_refresh_color_scheme);
        mStateView.setLodingFailClickString();
        srlMainRefresh.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mLlSuitableCrowd.setVisibility(View.GONE);
        mLlCourseAppraiseAccess.setVisibility(View.GONE);
        mLlCourseAppraise.setVisibility(View.GONE);
        mLlAccessCount.setVisibility(View.GONE);
        WebSettings webSettings = mWvCourseInfo.getSettings();
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvCourseInfo.setHorizontalScrollBarEnabled(false);
        mWvCourseInfo.setVerticalScrollBarEnabled(false);
    }

    /**
     * Shared sink for the cached and network pipelines. isAdded is checked at subscribe time and
     * again on delivery, because the result arrives later on the main thread.
     */
    private void observableCourse(Observable<CourseInfo> obsevable, final boolean isNetwork, final boolean isCourseShowed) {
        if (!isAdded()) {
            return;
        }
        Subscription subscribe = obsevable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseInfo>() {
                    @Override
                    public void call(CourseInfo courseInfo) {
                        if (!isAdded()) {
                            return;
                        }
                        mCourseInfo = courseInfo;
                        // The spinner stops on every emission, including a null course, which
                        // draws nothing.
                        srlMainRefresh.setRefreshing(false);
                        if (courseInfo != null) {
                            // Network results always redraw the page; a cached result is drawn
                            // only when nothing has been shown yet, so a late database emission
                            // cannot overwrite fresher network data. The field is read here, not
                            // the value captured at subscribe time.
                            if (isNetwork || !CourseInfoFragment.this.isCourseShowed) {
                                showContent();
                                refreshCourseInfo(courseInfo);
                                CourseInfoFragment.this.isCourseShowed = true;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "observableCourse error", throwable);
                        srlMainRefresh.setRefreshing(false);
                        // Only a network failure with nothing yet shown switches to the failure
                        // view. A page already drawn from cache stays visible.
                        if (isNetwork && !CourseInfoFragment.this.isCourseShowed) {
                            mStateView.showLoadFail();
                        }
                        // The host is still asked to show this tab, so the failure view or cached
                        // page stays reachable.
                        showCourseInfoFragment();
                    }
                });
        // Each subscription is kept in mSubscriptions; they are unsubscribed and removed in
        // onDestroyView.
        mSubscriptions.add(subscribe);
    }


    private void showCourseInfoFragment() {
        Bundle tabBundle = new Bundle();
        tabBundle.putString("course_id", courseId);
        // Asks the host page to show this fragment's tab for the current course.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseInfoFragment.class, tabBundle);
    }

    private void showStudyContentFragment() {
        Bundle tabBundle = new Bundle();
        tabBundle.putString("course_id", courseId);
        // Asks the host page to show the study content tab.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", StudyContentFragment.class, tabBundle);
    }

    /**
     * Derives enrollment and unlock state first and publishes it through the statics, the
     * evaluation config and a sticky event. It then renders the page and issues tab show or hide
     * calls, ending with the lecturer list.
     */
    private void refreshCourseInfo(CourseInfo mCourseInfo) {
        final Boolean mIsAccessed = mCourseInfo.getIsAccessed();
        final int mUnlockType = mCourseInfo.getUnlockType();
        final Boolean mPassAllObj = mCourseInfo.getPassAllPriorCourse();
        final String mPeriorTitle = MapPlatformUtil.getUnPriorTitle(mCourseInfo.getPriorCourses());
        final int mStatusCode = mCourseInfo.getStatusCode();
        final int mRegistType = mCourseInfo.getCourseRegistType();
        String unLearnTip = null;
        // If the fragment is detached, the tip stays null and sUnLearnTip becomes null rather than
        // "".
        if (isAdded()) {
            unLearnTip = CourseEnrollUtil.getUnLearnTip(mCourseInfo.getId(), mIsAccessed, mRegistType,
                    mStatusCode, mPeriorTitle, mUnlockType, mPassAllObj);
        }
        sQaCanReply = CourseInfoResolveUtil.isCanLearn(mCourseInfo);
        sUnLearnTip = unLearnTip;
        EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(mCourseInfo));
        // Posted sticky so listeners that register later still receive the refresh.
        EventBus.postEventSticky("ele_evaluation_login_success_and_refresh_data");

        String courseTitle = mCourseInfo.getTitle();
        String userSuit = mCourseInfo.getUserSuit();
        String courseInfo = mCourseInfo.getDescription();

        mCourseTitle.setText(courseTitle);
        mResourceCountTv.setText(buildCourseLearnContent(mCourseInfo));
        if (StringUtil.isEmpty(courseInfo)) {
            // An empty description loads a placeholder string. Otherwise the HTML is loaded with a
            // null base URL.
            mWvCourseInfo.loadData(getString(R.string.course_description_empty), "text/html; charset=UTF-8", null);
        } else {
            mWvCourseInfo.loadDataWithBaseURL(null, courseInfo, "text/html", "UTF-8", null);
        }

        refreshModulSetting(mCourseInfo);

        if (StringUtil.isEmpty(userSuit)) {
            mLlSuitableCrowd.setVisibility(View.GONE);
        } else {
            mLlSuitableCrowd.setVisibility(View.VISIBLE);
            mTvSuitableCrowd.setText(userSuit);
        }

        // The unlock panel appears when the course is sequential or has an unlock type above 0.
        // Old panels are removed first so a cached draw followed by a network draw does not stack
        // two.
        if (!mCourseInfo.getSequential() && mCourseInfo.getUnlockType() <= 0) {
            mFlCourseUnlock.setVisibility(View.GONE);
        } else {
            if (mFlCourseUnlock.getChildCount() > 0) {
                mFlCourseUnlock.removeAllViews();
            }
            CourseUnlockInfo mUnlockInfoView = new CourseUnlockInfo(getContext(), mCourseInfo);
            mUnlockInfoView.setGoCourseListener(this);
            mFlCourseUnlock.addView(mUnlockInfoView.getView());
            mFlCourseUnlock.setVisibility(View.VISIBLE);
        }
        showCourseInfoFragment();

        // The study content tab is requested only for multi-resource courses. It is never hidden
        // here.
        if (!mCourseInfo.isSingleResource()) {
            showStudyContentFragment();
        }

        // 是否启用考试
        if (BizViewUtil.examEnabled(mCourseInfo.getBizViewConfig())) {
            Bundle tabBundle = new Bundle();
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseExamFragment.class, tabBundle);
            int examCount = BizViewUtil.getExamCount(mCourseInfo.getBizViewConfig());
            MethodBridge.call("com.nd.hy.android.platform.course.refreshTabCount", CourseExamFragment.class, examCount);
        } else {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseExamFragment.class);
        }

        //刷新讲师列表
        refreshLecturerList();
    }

    /**
     * The rating and classmate area is visible if either feature is on, and each row inside it
     * toggles on its own flag. It then syncs the QA, note and certificate tabs.
     */
    private void refreshModulSetting(CourseInfo mCourseInfo) {
        List<CourseInfo.ModulSetting> mModulSetting = mCourseInfo.getModulSettings();
        boolean mIsShowAppraise = BizViewUtil.evaluateEnabled(mCourseInfo.getBizViewConfig());
        boolean mIsShowAvailable = MapPlatformUtil.isModulSettingEnabled(mModulSetting, "classmate");
        boolean mIsShowFag = BizViewUtil.faqEnabled(mCourseInfo.getBizViewConfig());
        boolean mIsShowNote = BizViewUtil.noteEnabled(mCourseInfo.getBizViewConfig());

        if (!mIsShowAppraise && !mIsShowAvailable) {
            mLlCourseAppraiseAccess.setVisibility(View.GONE);
        } else {
            mLlCourseAppraiseAccess.setVisibility(View.VISIBLE);
            if (mIsShowAppraise) {
                mLlCourseAppraise.setVisibility(View.VISIBLE);
                float avgStar = mCourseInfo.getAppraiseAvgStar();
                int appraiseTotalNumber = mCourseInfo.getAppraiseTotalNumber();
                mRatingBar.setRating(avgStar);
                mRatingScore.setText(String.valueOf(avgStar));
                mMessageCount.setText(String.valueOf(appraiseTotalNumber));
                mLlCourseAppraise.setContentDescription(getString(R.string.ele_course_score_comment, avgStar, appraiseTotalNumber));
            } else {
                mLlCourseAppraise.setVisibility(View.GONE);
            }
            if (mIsShowAvailable) {
                mLlAccessCount.setVisibility(View.VISIBLE);
                int mAvailableCount = mCourseInfo.getAvailableAccessCount();
                mAccessCount.setText(String.valueOf(mAvailableCount));
            } else {
                mLlAccessCount.setVisibility(View.GONE);
            }
        }

        // The QA tab is touched only when the QA component supplies a fragment class. Otherwise no
        // call is made.
        Class<Fragment> qaClass = ComponentUtil.getQaFragmentClass();

        if (null != qaClass) {
            if (mIsShowFag) {
                Bundle tabBundle = new Bundle();
                tabBundle.putString("course_name", mCourseInfo.getTitle());
                tabBundle.putString("custom_id", courseId);
                tabBundle.putString("custom_type", "business_course");
                tabBundle.putString("context_id", mCourseInfo.getContextId());
                tabBundle.putSerializable("course_info_map", null);
                tabBundle.putBoolean("is_from_course", true);
                MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", qaClass, tabBundle);
            } else {
                MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", qaClass);
            }
        }

        Class<Fragment> noteClass = ComponentUtil.getNoteFragmentClass();

        if (null != noteClass) {
            if (mIsShowNote) {
                Bundle bundle = new Bundle();
                NoteUtil.Target target = new NoteUtil.Target(NoteUtil.TargetType.COURSE, null);
                String taregetId = NoteUtil.formatTagetId(target, courseId);
                bundle.putString("target_id", taregetId);
                // A progressStatus of 0 tells the note tab the course has not been studied. Any
                // other value means studied.
                if (mCourseInfo.getProgressStatus() == 0) {
                    bundle.putBoolean("course_study_yet", false);
                } else {
                    bundle.putBoolean("course_study_yet", true);
                }
                bundle.putString("biz_url", NoteUtil.getBizUrl());
                bundle.putString("course_all_note_title", mCourseInfo.getTitle());

                MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", noteClass, bundle);
            } else {
                MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", noteClass);
            }
        }

        refreshCtfFragment();
    }

    /**
     * Reads the field mCourseInfo, which observableCourse assigns before calling
     * refreshCourseInfo, so it is the same course being drawn.
     */
    private void refreshCtfFragment() {
        if (BizViewUtil.certEnabled(mCourseInfo.getBizViewConfig())) {
            showCtfFragment();
        } else {
            hideCtfFragment();
        }
    }

    private void hideCtfFragment() {
        // The certificate fragment class comes by name from a synchronous app event and is loaded
        // by reflection. If there is no result or no name, nothing is done.
        MapScriptable[] classScrip = AppFactory.instance().triggerEventSync(getContext(), "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip == null || classScrip[0].get("CLASS_NAME") == null) {
            return;
        }

        Class<Fragment> ctfClass = null;
        try {
            ctfClass = (Class<Fragment>) Class.forName((String) classScrip[0].get("CLASS_NAME"));
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", ctfClass);
        } catch (ClassNotFoundException e) {
            // An unknown class name is printed and ignored, so the tab state stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Same class lookup as hideCtfFragment, but this one shows the tab and passes the course id as
     * object_id.
     */
    private void showCtfFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("object_id", courseId);
        MapScriptable[] classScrip = AppFactory.instance().triggerEventSync(getContext(), "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip == null || classScrip[0].get("CLASS_NAME") == null) {
            return;
        }


        Class<Fragment> ctfClass = null;
        try {
            ctfClass = (Class<Fragment>) Class.forName((String) classScrip[0].get("CLASS_NAME"));
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", ctfClass, bundle);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showContent() {
        srlMainRefresh.setVisibility(View.VISIBLE);
        mStateView.showContent();
    }

    /**
     * If every count is 0, the no-resource string is returned. Otherwise one formatted fragment is
     * appended per non-zero count, in a fixed order. For example, 3 videos and 2 exercises append
     * the video and exercise fragments, then the last character is dropped as a trailing
     * separator.
     */
    private String buildCourseLearnContent(CourseInfo mCourseInfo) {
        int videoCount = mCourseInfo.getVideoCount();
        int documentCount = mCourseInfo.getDocumentCount();
        int exerciseCount = mCourseInfo.getExerciseCount();
        int mExameCount = mCourseInfo.getExamCount();
        int mUrlCount = mCourseInfo.getUrlCount();
        int mVrCount = mCourseInfo.getVrCount();

        StringBuilder mStringBuilder = new StringBuilder();

        if (videoCount == 0 && documentCount == 0 && exerciseCount == 0 && mExameCount == 0
                && mUrlCount == 0 & mVrCount == 0) {
            return getString(R.string.course_public_course_no_resource);
        }
        if (videoCount != 0) {
            mStringBuilder.append(String.format(getString(R.string.course_intro_include_learn_video), videoCount));
        }
        if (documentCount != 0) {
            mStringBuilder.append(String.format(getString(R.string.course_intro_include_learn_doc), documentCount));
        }
        if (exerciseCount != 0) {
            mStringBuilder.append(String.format(getString(R.string.course_intro_include_learn_exercise), exerciseCount));
        }
        if (mExameCount != 0) {
            mStringBuilder.append(String.format(getString(R.string.course_intro_include_learn_exame), mExameCount));
        }
        if (mUrlCount != 0) {
            mStringBuilder.append(String.format(getString(R.string.course_intro_include_learn_url), mUrlCount));
        }
        if (mVrCount != 0) {
            mStringBuilder.append(String.format(getString(R.string.course_intro_include_learn_vr), mVrCount));
        }
        mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
        return mStringBuilder.toString();
    }

    //刷新讲师列表
    private void refreshLecturerList() {
        // Runs the lecturer event on the io thread. It reads the mCourseInfo field at execution
        // time, not at call time.
        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable<String, Object> params = new MapScriptable<>();
                params.put("courseId", courseId);
                params.put("courseName", mCourseInfo.getTitle());
                MapScriptable[] result = AppFactory.instance().triggerEventSync(AppContextUtil.getContext(), "onGetLectureListView", params);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MapScriptable[]>() {
            @Override
            public void call(MapScriptable[] mapScriptables) {
                // With no view returned, the placeholder is emptied and its top padding removed.
                if (mapScriptables == null || mapScriptables[0].get("lecturersView") == null) {
                    mFlPlaceHolderOne.removeAllViews();
                    mFlPlaceHolderOne.setPadding(0, 0, 0, 0);
                    return;
                }
                View lecturersView = (View) mapScriptables[0].get("lecturersView");
                lecturersView.setBackgroundColor(AppContextUtil.getContext().getResources().getColor(android.R.color.transparent));
                lecturersView.setTag("lecturer");

                // A child tagged "lecturer" is replaced at the same index, keeping any other
                // children in order. Otherwise the new view is appended. Either way the
                // placeholder gets an 18 dp top padding.
                boolean isToRefresh = false;
                int mFlPlaceHolderOneChildCount = mFlPlaceHolderOne.getChildCount();
                if (mFlPlaceHolderOneChildCount > 0) {
                    for (int i = 0; i < mFlPlaceHolderOne.getChildCount(); i++) {
                        if (mFlPlaceHolderOne.getChildAt(i).getTag().equals("lecturer")) {
                            mFlPlaceHolderOne.removeViewAt(i);
                            mFlPlaceHolderOne.addView(lecturersView, i);
                            mFlPlaceHolderOne.setPadding(0, ResourceUtils.dpToPx(AppContextUtil.getContext(), 18.0F), 0, 0);
                            isToRefresh = true;
                            break;
                        }
                    }
                }
                if (!isToRefresh) {
                    mFlPlaceHolderOne.addView(lecturersView);
                    mFlPlaceHolderOne.setPadding(0, ResourceUtils.dpToPx(AppContextUtil.getContext(), 18.0F), 0, 0);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "refreshLecturerList error", throwable);
            }
        });

    }

    //监听点击事件，跳转到相应的页面
    private void goAppraise() {
        // Does nothing until a course has loaded. It refreshes the evaluate permission before
        // opening the evaluation screen.
        if (mCourseInfo != null) {
            CourseAnalyticsUtil.ele2CourseEvacheck();
            String id = mCourseInfo.getId();
            Bundle bundle = new Bundle();
            bundle.putString("target_id", id);
            bundle.putString("custom_id", id);
            bundle.putString("custom_type", "business_course");
            EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(mCourseInfo));
            ContainerActivity.start(getActivity(), MenuFragmentTag.EvaluationFragment, bundle);
        }
    }

    private void startCourseUserActivity() {
        // Opens the classmates screen, passing the course id under the COURSE_ID key. It does
        // nothing until a course has loaded.
        if (mCourseInfo != null) {
            String id = mCourseInfo.getId();
            Context context = getActivity();
            Intent intent = new Intent(context, CourseUserActivity.class);
            intent.putExtra(COURSE_ID, id);
            context.startActivity(intent);
        }
    }

    public boolean isCourseShowed() {
        return isCourseShowed;
    }

    //QA尝试刷新问答列表
    @ReceiveEvents(name = "ele_qa_event_refresh_qa_list")
    private void refreshQaList() {
        // Clears the sticky QA event so it fires once, then asks for a course info refresh through
        // the bridge utility.
        EventBus.clearStickyEvents("ele_qa_event_refresh_qa_list");
        MethodBridgeUtil.refreshCourseInfo();
    }

    //课程组件更新时刷新课程详情
    @ReceiveEvents(name = "notify_course_component_update")
    private void notifyCourseComponentUpdate() {
        // Calls the exported requestData by its bridge name, so it goes through the same
        // registration done in register().
        MethodBridge.call("com.nd.hy.android.course.fragment.CourseInfoFragment.requestData");
    }

    @Override
    public void goCourse() {
        // Only raises a flag. The reload happens on the next onReadyResume.
        isGoCourse = true;
    }

    public static boolean isQaCanReply() {
        // True until a course is evaluated, and true again after any instance's view is destroyed.
        return sQaCanReply;
    }

    public static String getUnLearnTip() {
        // Returns "" before any refresh. It can be null if the last refresh ran while the fragment
        // was detached.
        return sUnLearnTip;
    }
}
