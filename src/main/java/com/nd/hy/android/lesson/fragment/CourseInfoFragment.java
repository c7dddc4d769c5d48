/*
 * Shows the introduction tab of a course home page, and uses the same course record to decide
 * which sibling tabs the host shows or hides. A course is read first from the local store through
 * bindData and then from the network through requestData. Both feed observableCourse, which on the
 * main thread keeps the record in mCourseInfo and calls refreshCourseInfo. That method fills the
 * header, validity, appraisal and intro views and sends one ShowTabFragment or HideTabFragment
 * bridge call per flag of the course's view config. isCourseShowed lets a cached record draw only
 * until something has been shown, while network records always redraw, and the static sQaCanReply
 * and sUnLearnTip are published through static getters and reset in onDestroy.
 */
package com.nd.hy.android.lesson.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.activity.CourseUserActivity;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.CourseConfigVo;
import com.nd.hy.android.lesson.data.model.CourseResourceSerializer;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.hy.android.lesson.data.store.BusinessCourseStore;
import com.nd.hy.android.lesson.data.store.OfflineCourseStore;
import com.nd.hy.android.lesson.utils.BizViewUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.utils.CourseInfoResolveUtil;
import com.nd.hy.android.lesson.utils.FragmentClassUtil;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.NoteUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 课程首页--课程简介 fragment
 *
 */
public class CourseInfoFragment extends BaseCourseFragment implements CourseUnlockInfo.GoCourseListener {

    private static final String TAG = "CourseInfoFragment";

    private static final String COURSE_ID = "course_id";

    /**
     * View references are filled by findView and stay null until onFirstCreate has run it, which
     * is why initListener and initView are called after findView.
     */
    private SwipeRefreshLayout srlMainRefresh;
    private CommonStateView mStateView;
    private RelativeLayout mLlCourseResource;
    private TextView mResourceCountTv;
    private WebView mWvCourseInfo;
    private FrameLayout mFlPlaceHolderOne;
    /**
     * 课程名称
     */
    private TextView mCourseTitle;
    /**
     * 课程成绩
     */
    private RatingBar mRatingBar;
    /**
     * 课程评分
     */
    private TextView mRatingScore;
    /**
     * N人评价
     */
    private TextView mMessageCount;
    /**
     * 课程有效期
     */
    private TextView mTvTitleCourseAvaliableTime;
    /**
     * Value text of the validity row. Its label in mTvTitleCourseAvaliableTime switches between
     * the enrollment-window title and the learning-window title, depending on canLearn.
     */
    private TextView mTvCourseAvaliableTime;
    /**
     * 课程排名
     */
    private TextView mTvRank;
    /**
     * 上课时间
     */
    private RelativeLayout mLlCourseTime;
    /**
     * 上课时间
     */
    private TextView mTvCourseTime;
    /**
     * 上课地点
     */
    private RelativeLayout mLlCoursePlace;
    /**
     * 上课地点
     */
    private TextView mTvCoursePlace;

    /**
     * Row holding the validity label and value. It is hidden for offline courses and whenever the
     * chosen start time is empty.
     */
    private RelativeLayout mLlCourseAvaliable;

    /**
     * 评价
     */
    private LinearLayout mLlCourseAppraise;
    /**
     * 学习人数
     */
    private LinearLayout mLlAccessCount;
    /**
     * 有效访问次数
     */
    private TextView mAccessCount;

    /**
     * Suitable-crowd row. refreshCourseInfo shows it only when the course's userSuit text is
     * non-empty.
     */
    private RelativeLayout mLlSuitableCrowd;

    /**
     * Container of the appraisal and access-count blocks. isShowAppraiseShowAvailable hides it
     * entirely only when both are disabled.
     */
    private LinearLayout mLlCourseAppraiseAccess;
    /**
     * Fold toggle under the intro WebView. initView makes it visible the first time the WebView
     * measures taller than INDRO_AREA_DEFAULT_HEIGHT, and each tap flips mIsFold through setFold.
     */
    private TextView mTvFold;
    private TextView mTvSuitableCrowd;

    /**
     * 当前课程是否显示了
     */
    private boolean isCourseShowed = false;
    /**
     * Holds at most one pending live-end timer. autoRefreshAdjacentLive clears it before adding a
     * new one, the timer clears it after firing, and onDestroy clears it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Last record emitted by observableCourse. It is assigned before the null check there, so it
     * can hold null; goAppraise and startCourseUserActivity guard against that.
     */
    private CourseVo mCourseInfo;

    /**
     * Every course load started by bindData or requestData is added here. The list grows with each
     * refresh and is only emptied in onDestroy after unsubscribing each entry.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * mNeedFold turns true once, in the global layout listener, and is never reset, so fold setup
     * runs a single time per view.
     */
    private boolean mNeedFold;
    /**
     * Current fold state; setFold keeps it in step with the WebView height and the toggle text.
     */
    private boolean mIsFold;
    /**
     * Full measured WebView height captured before the first fold; setFold restores it on
     * unfolding.
     */
    private int mIntroContentHeight;
    /**
     * Folded intro height, applied directly to LayoutParams.height and therefore in pixels.
     */
    private static final int INDRO_AREA_DEFAULT_HEIGHT = 500;
    /**
     * When this is true, onFirstCreate also starts a network load, with isSaveDb false and
     * isEnrollChange false.
     */
    @Restore("NEED_REQUEST_FROM_NET")
    private boolean mNeedRequestFromNet;
    /**
     * Note and QA tab classes are resolved at runtime from class names returned by app-factory
     * events. They are kept so the hide calls target the same class, and each stays null until its
     * show method has resolved one.
     */
    private Class noteFragment;
    private Class qaFragment;

    /**
     * 记录登陆的ID，如果和预览登陆的ID不一致就要重新加载qa的数据
     */
    @Restore
    private String mUserId = "";
    /**
     * Shared by all instances and read through isQaCanReply. refreshCourseInfo sets it from
     * CourseInfoResolveUtil.isCanLearn, and onDestroy puts it back to true.
     */
    private static boolean sQaCanReply = true;

    /**
     * Shared by all instances and read through getUnLearnTip. refreshCourseInfo overwrites it on
     * each drawn course, and onDestroy resets it.
     */
    private static String sUnLearnTip = "";
    private MapScriptable[] ctfResult;
    private boolean hasRequestCertificate;

    private static final String NEED_REQUEST_FROM_NET = "NEED_REQUEST_FROM_NET";

    public static StudyTabItem createTabItem(String courseId) {
        // Builds the tab descriptor for this fragment. The course id goes into the arguments as a
        // Serializable under COURSE_ID, so the restored courseId field can read it back.
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);

        StudyTabItem tab = new StudyTabItem();
        tab.setArguments(args);
        tab.setFragmentClazz(CourseInfoFragment.class);
        tab.setTitleResId(R.string.e_lesson_str_course_introduce);

        return tab;
    }

    /**
     * 课程id
     */
    @Restore(COURSE_ID)
    private String courseId;
    /**
     * Set by the sticky catalog event and consumed on the next resume, which then calls
     * refreshCatalog once and clears it.
     */
    @Restore
    private boolean isRefreshCatalog;
    /**
     * Set through goCourse and consumed on the next resume with a saving network reload, then
     * cleared so the reload runs once.
     */
    @Restore
    private boolean isGoCourse;

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_course_info;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // isCourseShowed is reset first so the cache emission from bindData is allowed to draw.
        // findView has to precede initListener and initView because both dereference the views.
        // bindData subscribes to the local store before any network request, so cached data can
        // appear while the network call is pending.
        isCourseShowed = false;
        findView();
        initListener();
        initView();
        bindData();
        if (mNeedRequestFromNet) {
            // The extra network load passes isSaveDb false to the store.
            requestData(false, false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending live-end timer. Each course load subscription is then stopped and the
        // list emptied, so no later emission reaches this fragment.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
        // The statics belong to the class, not the instance, so they are returned to their initial
        // values for whichever instance comes next.
        sQaCanReply = true;
        sUnLearnTip = "";
        unRegister();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only delegates to the base class.
        super.onPause();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Registers the exported methods on every resume. This makes notifyCourseComponentUpdate
        // and the other bridge-named calls reach this instance only between a resume and
        // onDestroy.
        register();

        String changeUserId = UCManagerUtil.getUserId();
        // A user id that differs from the restored mUserId, including the first resume when
        // mUserId still holds its initializer, is stored and announced with the QA refresh event.
        // Later resumes with the same user post nothing.
        if (!changeUserId.equals(mUserId)) {
            mUserId = changeUserId;
            EventBus.postEvent("ele_qa_login_success_and_refresh_data");
        }
        // Flags set while the fragment was away are acted on here and cleared right after, so each
        // request runs once per setting.
        if (isGoCourse) {
            requestData(false, true);
            isGoCourse = false;
        }
        if (isRefreshCatalog) {
            refreshCatalog();
            isRefreshCatalog = false;
        }

    }

    @ReceiveEvents(name = "course_refresh_platform_catalog")
    public void courseRefreshCatalog() {
        // Only marks the catalog for refresh; the work is deferred to onReadyResume. Clearing the
        // sticky event stops it from being delivered again to a later receiver.
        isRefreshCatalog = true;
        EventBus.clearStickyEvents("course_refresh_platform_catalog");
    }

    private void refreshCatalog() {
        MethodBridgeUtil.refreshAfterProgress();
    }

    private void register() {
        // Lets MethodBridge reach the @ExportMethod methods of this instance by their string
        // names.
        MethodBridge.registerAnnotatedClass(this);
    }

    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
    }

    private void findView() {
        srlMainRefresh = findViewCall(R.id.srl_course_main_refresh);
        mResourceCountTv = findViewCall(R.id.tv_course_intro_include_content);
        mLlCourseResource = findViewCall(R.id.ll_course_resource);
        mWvCourseInfo = findViewCall(R.id.wv_course_info);
        mStateView = findViewCall(R.id.ele_view_state);

        mCourseTitle = findViewCall(R.id.tv_course_course_title);
        mRatingBar = findViewCall(R.id.rb_course_rating_bar);
        mRatingScore = findViewCall(R.id.tv_course_rating_score);
        mMessageCount = findViewCall(R.id.tv_course_message_num);

        mLlAccessCount = findViewCall(R.id.ll_course_available_access_count);
        mAccessCount = findViewCall(R.id.tv_course_available_access_count);

        mLlSuitableCrowd = findViewCall(R.id.ll_course_suitable_crowd);
        mTvSuitableCrowd = findViewCall(R.id.tv_course_suitable_crowd);

        mLlCourseAppraiseAccess = findViewCall(R.id.ll_course_appraise_access);

        mLlCourseAppraise = findViewCall(R.id.ll_course_appraise);

        mFlPlaceHolderOne = findViewCall(R.id.fl_placeholder_1);

        mTvRank = findViewCall(R.id.e_lesson_rank);

        mLlCourseTime = findViewCall(R.id.ll_course_start_time);
        mTvCourseTime = findViewCall(R.id.tv_course_start_time);
        mLlCoursePlace = findViewCall(R.id.ll_course_place);
        mTvCoursePlace = findViewCall(R.id.tv_course_place);

        mLlCourseAvaliable = findViewCall(R.id.ll_course_valid_time);
        mTvTitleCourseAvaliableTime = findViewCall(R.id.tv_title_valid_time);
        mTvCourseAvaliableTime = findViewCall(R.id.tv_course_valid_time);

        mTvFold = findViewCall(R.id.tv_fold);
    }

    private void initListener() {
        // Appraisal and access-count clicks open screens only when mCourseInfo is set, since both
        // handlers guard on it.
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


        // Retry on the failure view first switches to loading, then repeats the same saving
        // network request as pull-to-refresh; observableCourse ends the spinner on success or
        // error.
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.showLoading();
                requestData(false, true);
            }
        });
        srlMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(false, true);
            }
        });
        mTvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank screen is opened with the restored courseId, not the id from
                // mCourseInfo.
                CmpLaunchUtil.cmpLaunchRank(getContext(), courseId);
            }
        });

        mTvFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between folded and full height; the toggle is only visible after the
                // layout listener has enabled folding.
                setFold(!mIsFold);
            }
        });
    }

    /**
     * defer postpones reading the store until subscription, which happens on the io thread. The
     * bound cache emits again on each write to its table (another course's too); it shows no
     * course already shown, as observableCourse reads the live isCourseShowed.
     */
    private void bindData() {
        Observable<CourseVo> cacheObservable = Observable.defer(new Func0<Observable<CourseVo>>() {
            @Override
            public Observable<CourseVo> call() {
                // The user id is read when the deferred store call runs, so the current user at
                // subscription time is used.
                return BusinessCourseStore.get(courseId, UCManagerUtil.getUserId()).bind();
            }
        });

        // A cache emission is treated as local (isNetwork false) and never as an enrollment
        // change.
        observableCourse(cacheObservable, false, isCourseShowed, false);
    }

    /**
     * Exported under this string name; notifyCourseComponentUpdate calls it by that name. It
     * performs a saving network reload without the enrollment flag.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.CourseInfoFragment.requestData")
    private void requestTabCourseInfo() {
        requestData(false, true);
    }

    /**
     * 刷新课程的报名状态
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.refreshEnrollStateChange")
    private void enrollStateChange() {
        // Passing isEnrollChange true carries the change down to refreshRoomFragment and
        // showScreeningsListFragment, which then also sends the screening refresh call.
        requestData(true, true);
    }

    /**
     * 刷新线下课程信息
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.refreshOfflineCourse")
    private void refreshOfflineCourse() {
        // Expects a course to be loaded already, since requestOfflineCourse reads the business
        // course id from mCourseInfo.
        requestOfflineCourse(mCourseInfo, true);
    }

    private void initView() {
        // The fragment starts with the state view visible and the refresh layout hidden.
        // showContent swaps them once a course is drawn, and the appraisal, access and crowd rows
        // stay hidden until refreshCourseInfo decides.
        srlMainRefresh.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);

        mStateView.setLodingFailClickString();
        //初始化状态
        srlMainRefresh.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mLlSuitableCrowd.setVisibility(View.GONE);
        mLlCourseAppraiseAccess.setVisibility(View.GONE);
        mLlCourseAppraise.setVisibility(View.GONE);
        mLlAccessCount.setVisibility(View.GONE);

        WebSettings settings = mWvCourseInfo.getSettings();
        // Single-column layout plus hidden scroll bars keep the intro WebView sized to its
        // content, which the fold logic measures.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvCourseInfo.setHorizontalScrollBarEnabled(false);//水平不显示
        mWvCourseInfo.setVerticalScrollBarEnabled(false); //垂直不显示

        // The listener runs on every layout pass of the root view and is never removed, so
        // mNeedFold is the guard that makes setup happen once. For example, a WebView measuring
        // 820 px records mIntroContentHeight 820 and folds to 500; after folding the measured
        // height is 500, which no longer exceeds the limit.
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
     * 介绍区域是否折叠
     *
     * @param isFold true 表示折叠起来的，false表示完全显示
     */
    private void setFold(boolean isFold) {
        mIsFold = isFold;
        // Only the WebView's height is changed; the parent is asked to lay out again so the new
        // height takes effect.
        ViewGroup.LayoutParams layoutParams = mWvCourseInfo.getLayoutParams();
        if (isFold) {
            layoutParams.height = INDRO_AREA_DEFAULT_HEIGHT;
            mTvFold.setText(R.string.e_lesson_intro_unfold);
        } else {
            layoutParams.height = mIntroContentHeight;
            mTvFold.setText(R.string.e_lesson_intro_fold);
        }

        mWvCourseInfo.getParent().requestLayout();
    }

    //当前展示的课程信息和isCourseShowed有一定的联系，如果在获取本地数据库的时候课程没有展示出来,在进行网络数据获取成功之后再进行展示
    private void observableCourse(Observable<CourseVo> obsevable, final boolean isNetwork, final boolean isCourseShowed, final boolean isEnrollChange) {
        // The store work runs on the io scheduler and delivery happens on the main thread, because
        // the callbacks touch views. The isAdded check drops emissions that arrive after the
        // fragment has left its activity.
        Subscription subscription =
                obsevable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CourseVo>() {
                    @Override
                    public void call(final CourseVo courseInfo) {
                        if (!isAdded()) {
                            return;
                        }
                        mCourseInfo = courseInfo;

                        // The spinner is stopped on every emission, including a null one and a
                        // cache emission that is not drawn.
                        srlMainRefresh.setRefreshing(false);

                        // A network record always redraws; a cached record draws only while the
                        // live isCourseShowed field is still false. A null record changes nothing
                        // but mCourseInfo and the spinner.
                        if (courseInfo != null && (isNetwork || !CourseInfoFragment.this.isCourseShowed)) {
                            showContent();
                            //展示课程信息的Fragment
                            showCourseInfoFragment();
                            //刷新页面的主要调用
                            refreshCourseInfo(courseInfo, isEnrollChange);
                            //直播结束倒计时
                            refreshLiveEndCountDown(courseInfo);
                            // Once set, later cache emissions are ignored until onFirstCreate
                            // resets the field; only network loads redraw after that.
                            CourseInfoFragment.this.isCourseShowed = true;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors keep the info tab present in the host. The failure view appears
                        // only for a network error while nothing has been shown yet; if cached
                        // content is already on screen, it stays.
                        Log.w(TAG, "observableCourse error", throwable);
                        srlMainRefresh.setRefreshing(false);
                        //出错时仍需显示首页
                        showCourseInfoFragment();
                        if (isNetwork && !CourseInfoFragment.this.isCourseShowed) {
                            mStateView.showLoadFail();
                        }
                    }
                });
        // Subscriptions are collected here and unsubscribed in onDestroy.
        mSubscriptions.add(subscription);
    }

    /**
     * 刷新页面的主要函数
     *
     * @param courseInfo       课程信息
     * @param isChangeEnroll 当前用户的报名状态是否改变
     */
    private void refreshCourseInfo(CourseVo courseInfo, boolean isChangeEnroll) {
        // The views config from getBizViewConfig drives almost every show/hide call below. The
        // header section is chosen by business type; an unlisted type leaves the resource, time,
        // place and validity rows as they were.
        List<ModulSettingVo> modulSettings = courseInfo.getModulSettingVos();
        boolean isShowAppraise = BizViewUtil.evaluateEnabled(courseInfo.getBizViewConfig());
        boolean isShowAvailable = MapPlatformUtil.isEnabled(modulSettings, "classmate");
        boolean isAccessed = courseInfo.getIsAccessed();

        String businessType = courseInfo.getBusinessType();
        switch (businessType) {
            case "teaching_course":
            case "live_course":
            case "exercise_course":
                showCommonInfo(courseInfo);
                break;
            case "offline_course":
                showOffLineInfo(courseInfo);
                break;
            default:
                break;
        }

        //刷新-目录
        refreshChapterFragment(courseInfo);
        //刷新-知识地图
        refreshKnowledgeFragment(courseInfo);
        //刷新-考试
        refreshExamFragment(courseInfo);
        //刷新-笔记
        refreshNoteFragment(courseInfo);
        //刷新-pk
        refreshPKFragment(courseInfo);
        //刷新-排行榜
        refreshRank(courseInfo);

        //课程状态
        int statusCode = courseInfo.getStatusCode();
        String courseId = courseInfo.getBusinessCourseId();
        //是否能学习提示文本
        String unLearnTip = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, statusCode);
        // sUnLearnTip and sQaCanReply are assigned before refreshQaFragment, so they already hold
        // this course's values when the QA tab is shown.
        sUnLearnTip = unLearnTip;
        //是否能操作答疑
        sQaCanReply = CourseInfoResolveUtil.isCanLearn(courseInfo);
        //刷新-答疑
        refreshQaFragment(courseInfo);
        //判断是否显示评价Appraise和有效访问次数AccessCount
        isShowAppraiseShowAvailable(isShowAppraise, isShowAvailable, courseInfo);
        refreshCtfFragment(courseInfo);
        //刷新-闯关
        refreshBarrierFragment(courseInfo);

        refreshRoomFragment(courseInfo, isChangeEnroll);

        refreshExerciseReportFragment(courseInfo);

        // The evaluation module's singleton config and its sticky refresh event are updated on
        // every drawn course; goAppraise sets the same flag again before opening the evaluation
        // screen.
        EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(courseInfo));
        EventBus.postEventSticky("ele_evaluation_login_success_and_refresh_data");

        String courseTitle = courseInfo.getTitle();
        String userSuit = courseInfo.getUserSuit();
        String description = courseInfo.getDescription();
        mCourseTitle.setText(courseTitle);
        // 展示课程简介内容
        setWvCourseInfo(description);

        if (TextUtils.isEmpty(userSuit)) {
            mLlSuitableCrowd.setVisibility(View.GONE);
        } else {
            mLlSuitableCrowd.setVisibility(View.VISIBLE);
            mTvSuitableCrowd.setText(userSuit);
        }
        //讲师列表
        refreshLecturerList();

        // Enrollment is requested automatically whenever a drawn course has status code 10 and is
        // not yet accessed. Because this runs on each redraw, a failed attempt is simply tried
        // again on the next course load.
        if (isNeedAutoAccess()) {
            requestAccess();
        }
    }

    private void refreshExerciseReportFragment(CourseVo courseVo) {
        // The exercise-report tab follows its own flag, independent of the business type.
        boolean isEnabled = BizViewUtil.exerciseReportEnabled(courseVo.getBizViewConfig());
        if (isEnabled) {
            showExerciseReportFragment();
        } else {
            hideExerciseReportFragment();
        }
    }

    private void refreshRoomFragment(CourseVo courseInfo, boolean isChangeEnroll) {
        // The screening list needs both the room flag and an accessed course. Otherwise it is
        // hidden without any offline request.
        boolean enableRoom = BizViewUtil.roomEnabled(courseInfo.getBizViewConfig());
        boolean isAccessed = courseInfo.getIsAccessed();
        if (isAccessed && enableRoom) {
            requestOfflineCourse(courseInfo, isChangeEnroll);
        } else {
            hideScreeningsListFragment();
        }
    }

    private void refreshBarrierFragment(CourseVo courseInfo) {
        // The barrier tab's class is looked up afresh on each show or hide through the app-factory
        // event.
        boolean enableLevelGame = BizViewUtil.levelGameEnabled(courseInfo.getBizViewConfig());
        if (enableLevelGame) {
            showBarrierFragment(courseInfo);
        } else {
            hideBarrierFragment();
        }
    }

    private void refreshChapterFragment(CourseVo courseInfo) {
        boolean catalogueEnabled = BizViewUtil.catalogueEnabled(courseInfo.getBizViewConfig());
        if (catalogueEnabled) {
            // When the catalog is enabled, an exercise course swaps the chapter tab for the
            // exercise catalog tab, and other types do the reverse. When it is disabled, both
            // variants are hidden.
            if (courseInfo.getBusinessType().equals("exercise_course")) {
                hideChapterFragment();
                showExerciseCatalogFragment();
            } else {
                showChapterFragment();
                hideExerciseCatalogFragment();
            }
        } else {
            hideChapterFragment();
            hideExerciseCatalogFragment();
        }
    }

    private void refreshKnowledgeFragment(CourseVo courseVo) {
        boolean knowledgeEnable = BizViewUtil.knowledgeMapEnabled(courseVo.getBizViewConfig());
        if (knowledgeEnable) {
            // Same swap as the catalog: exercise courses get the exercise knowledge map and other
            // types the regular one, and both are hidden when the flag is off.
            if (courseVo.getBusinessType().equals("exercise_course")) {
                hideKnowledgeFragment();
                showExerciseKnowledgeFragment();
            } else {
                showKnowledgeFragment();
                hideExerciseKnowledgeFragment();
            }
        } else {
            hideKnowledgeFragment();
            hideExerciseKnowledgeFragment();
        }
    }

    private void refreshExamFragment(CourseVo courseVo) {
        boolean examEnabled = BizViewUtil.examEnabled(courseVo.getBizViewConfig());
        if (examEnabled) {
            showExamFragment();
            // After showing the exam tab, the exam count from the view config is sent to the host
            // so the tab label can show it.
            MethodBridge.call("com.nd.hy.android.platform.course.refreshTabCount", CourseExamFragment.class, BizViewUtil.getExamCount(courseVo.getBizViewConfig()));
        } else {
            hideExamFragment();
        }
    }

    private void refreshNoteFragment(CourseVo courseVo) {
        boolean noteEnabled = BizViewUtil.noteEnabled(courseVo.getBizViewConfig());
        if (noteEnabled) {
            showNoteFragment(courseVo);
        } else {
            hideNoteFragment();
        }
    }

    private void refreshQaFragment(CourseVo courseVo) {
        // The QA tab follows the faq flag only; whether replies are allowed is published
        // separately through sQaCanReply.
        boolean faqEnabled = BizViewUtil.faqEnabled(courseVo.getBizViewConfig());//是否能答疑
        if (faqEnabled) {
            showQaFragment(courseVo);
        } else {
            hideQaFragment();
        }
    }

    private void refreshPKFragment(CourseVo courseVo) {
        // The PK tab needs status code 10 in addition to its view flag; any other status hides it.
        boolean isEntryPK = courseVo.getStatusCode() == 10 && BizViewUtil.pkEnabled(courseVo.getBizViewConfig());
        if (isEntryPK) {
            showPKFragment();
        } else {
            hidePKFragment();
        }
    }

    private void refreshRank(CourseVo courseVo) {
        // The rank entry is a plain view in this layout, not a host tab, so it is only toggled
        // visible or gone.
        boolean rankEnable = BizViewUtil.rankEnabled(courseVo.getBizViewConfig());
        if (rankEnable) {
            showRank();
        } else {
            hideRank();
        }
    }

    private void refreshCtfFragment(CourseVo courseVo) {
        // Certificate tab visibility follows the cert flag; both branches resolve the tab class
        // through the same app-factory event.
        boolean ctfEnabled = BizViewUtil.certEnabled(courseVo.getBizViewConfig());
        if (ctfEnabled) {
            showCtfFragment();
        } else {
            hideCtfFragment();
        }
    }

    /**
     * 获取线下上课信息
     *
     * @param courseInfo
     */
    private void requestOfflineCourse(final CourseVo courseInfo, final boolean isChangeEnroll) {
        // Always a network read for the offline course, delivered on the main thread. A null
        // result shows nothing, and an error is only logged, leaving any existing screening tab as
        // it was.
        String offlineCourseId = courseInfo.getBusinessCourseId();
        OfflineCourseStore.get(offlineCourseId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OfflineCourseInfo>() {
                    @Override
                    public void call(OfflineCourseInfo offlineCourseInfo) {
                        if (offlineCourseInfo != null) {
                            // The original course record and its offline details are both handed
                            // to the screening tab, together with the enrollment-change flag.
                            showScreeningsListFragment(courseInfo, offlineCourseInfo, isChangeEnroll);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "requestOfflineCourse error", throwable);
                    }
                });
    }

    private void showExerciseReportFragment() {
        // The report tab receives the course id under COURSE_ID.
        Bundle openCourse = new Bundle();
        openCourse.putString(COURSE_ID, courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", ExerciseReportContainerFragment.class, openCourse);
    }

    private void hideExerciseReportFragment() {
        Bundle openCourse = new Bundle();
        openCourse.putString(COURSE_ID, courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", ExerciseReportContainerFragment.class, openCourse);
    }

    private void hideCtfFragment() {
        // The certificate tab class name comes from a synchronous app-factory event. A missing
        // name or an unloadable class leaves the host's tabs unchanged; the exception is only
        // printed.
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            String clazz = (String) classScrip[0].get("CLASS_NAME");
            try {
                Class<Fragment> fragmentClass = (Class<Fragment>) Class.forName(clazz);
                MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCtfFragment() {
        Bundle openCourse = new Bundle();
        // The certificate tab gets the course id under "object_id", not under COURSE_ID.
        openCourse.putString("object_id", courseId);

        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            String clazz = (String) classScrip[0].get("CLASS_NAME");
            try {
                Class<Fragment> fragmentClass = (Class<Fragment>) Class.forName(clazz);
                MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, openCourse);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showUnLearnInfo(CourseVo courseInfo) {
        // Shows the enrollment window. Each ISO time is converted only when present, and the row
        // is hidden when the start is empty. An empty end still fills the second slot of the
        // format with an empty text.
        String enrollStartTime = "";
        String enrollEndTime = "";
        if (!TextUtils.isEmpty(courseInfo.getRegistStartTime())) {
            enrollStartTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getRegistStartTime()));
        }
        if (!TextUtils.isEmpty(courseInfo.getRegistEndTime())) {
            enrollEndTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getRegistEndTime()));
        }
        if (TextUtils.isEmpty(enrollStartTime)) {
            mLlCourseAvaliable.setVisibility(View.GONE);
        } else {
            mLlCourseAvaliable.setVisibility(View.VISIBLE);
            mTvTitleCourseAvaliableTime.setText(getString(R.string.ele_lesson_enroll_avaliable_time));
            mTvCourseAvaliableTime.setText(getString(R.string.ele_lesson_course_time, enrollStartTime, enrollEndTime));
        }
    }

    private void showCanLearnInfo(CourseVo courseInfo) {
        // Same as showUnLearnInfo, but for the course learning window and its own label.
        String courseStartTime = "";
        String courseEndTime = "";
        if (!TextUtils.isEmpty(courseInfo.getCourseStartTime())) {
            courseStartTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getCourseStartTime()));
        }
        if (!TextUtils.isEmpty(courseInfo.getCourseEndTime())) {
            courseEndTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getCourseEndTime()));
        }
        if (TextUtils.isEmpty(courseStartTime)) {
            mLlCourseAvaliable.setVisibility(View.GONE);
        } else {
            mLlCourseAvaliable.setVisibility(View.VISIBLE);
            mTvTitleCourseAvaliableTime.setText(getString(R.string.ele_lesson_learning_avaliable_time));
            mTvCourseAvaliableTime.setText(getString(R.string.ele_lesson_course_time, courseStartTime, courseEndTime));
        }
    }


    private void setWvCourseInfo(String description) {
        // An empty or null description is swapped for a placeholder string, so the WebView never
        // loads empty content.
        if (TextUtils.isEmpty(description)) {
            setWebViewText(mWvCourseInfo, getString(R.string.e_lesson_description_empty));
        } else {
            setWebViewText(mWvCourseInfo, description);
        }
    }

    /**
     * The text is loaded as HTML in UTF-8 with a base URL, so the description is rendered as
     * markup and a '#' or '%' in it is kept.
     */
    private void setWebViewText(WebView webView, String text) {
        webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
    }

    private void showPKFragment() {
        // The PK tab is shown with an empty argument bundle.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CoursePKFragment.class, new Bundle());
    }

    private void hidePKFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CoursePKFragment.class);
    }

    private void showRank() {
        // Rank entry shown; its click opens the rank screen for courseId.
        mTvRank.setVisibility(View.VISIBLE);
    }

    private void hideRank() {
        mTvRank.setVisibility(View.GONE);//课程学习排行榜
    }

    private void showNoteFragment(CourseVo courseInfo) {
        MapScriptable[] note = null;
        // The note tab class comes from a synchronous app-factory event. When the result is empty,
        // lacks a class name, or names a class that cannot be loaded, the method returns before
        // noteFragment is updated, so it keeps any earlier value.
        note = AppFactory.instance().getIApfEvent().triggerEventSync(AppContextUtils.getContext(), "event_request_new_note_class", null);
        if (note == null || note.length == 0 || note[0].get("class_name") == null) {
            Log.d(TAG, "get note class fail");
            return;
        }
        String className = (String) note[0].get("class_name");
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        noteFragment = clazz;
        Bundle noteBundle = new Bundle();
        noteBundle.putString("target_id", NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.COURSE, null), courseId));
        // course_study_yet is true for any progress status other than 0.
        noteBundle.putBoolean("course_study_yet", courseInfo.getProgressStatus() != 0);
        noteBundle.putString("biz_url", NoteUtil.getBizUrl());
        noteBundle.putString("APIVersion", "v2");
        noteBundle.putString("course_all_note_title", courseInfo.getTitle());
        // The note tab receives its target id, built by NoteUtil from a course target and
        // courseId, plus the course title and fixed API keys.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", (Class<Fragment>) clazz, noteBundle);
    }

    private void hideNoteFragment() {
        // noteFragment is set when the note tab is shown, so this branch runs only after that.
        if (noteFragment != null) {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", noteFragment);
        }
    }

    /**
     * 显示普通课程信息
     *
     * @param courseInfo
     */
    private void showCommonInfo(CourseVo courseInfo) {
        //显示课程包内容的部分
        mLlCourseResource.setVisibility(View.VISIBLE);
        // Common courses show the resource summary and hide the offline time and place rows. The
        // validity row then shows the learning window when canLearn holds, otherwise the
        // enrollment window.
        mResourceCountTv.setText(buildCourseLearnContent(courseInfo));

        mLlCourseTime.setVisibility(View.GONE);
        mLlCoursePlace.setVisibility(View.GONE);
        if (canLearn(courseInfo)) {
            showCanLearnInfo(courseInfo);
        } else {
            showUnLearnInfo(courseInfo);
        }
    }

    /**
     * 展示课程包内容的文字。
     * 例：“本课包括视频8个，文档8个，练习3个 ”
     *
     * @param courseInfo
     * @return
     */
    private String buildCourseLearnContent(CourseVo courseInfo) {
        // Each non-zero count appends one formatted fragment, and the last character of the joined
        // text is dropped. For counts 8, 0, 3 only the video and exercise fragments are appended,
        // then one trailing character is removed. When all three counts are zero, the no-resource
        // string is used and the builder is never trimmed.
        int videoCount = courseInfo.getVideoCount();
        int documentCount = courseInfo.getDocumentCount();
        int exerciseCount = courseInfo.getExerciseCount();
        StringBuilder sb = new StringBuilder();
        String content;
        if (videoCount == 0 && documentCount == 0 && exerciseCount == 0) {
            content = getString(R.string.e_lesson_public_course_no_resource);
        } else {
            if (videoCount != 0) {
                sb.append(String.format(getString(R.string.e_lesson_intro_include_learn_video), videoCount));
            }
            if (documentCount != 0) {
                sb.append(String.format(getString(R.string.e_lesson_intro_include_learn_doc), documentCount));
            }
            if (exerciseCount != 0) {
                sb.append(String.format(getString(R.string.e_lesson_intro_include_learn_exercise), exerciseCount));
            }
            sb.deleteCharAt(sb.length() - 1);
            content = sb.toString();
        }

        return content;
    }

    /**
     * 线下课程
     *
     * @param courseInfo
     */
    private void showOffLineInfo(CourseVo courseInfo) {
        //隐藏普通课程的课程包内容
        mLlCourseResource.setVisibility(View.GONE);
        //隐藏普通课程的课程有效期
        mLlCourseAvaliable.setVisibility(View.GONE);
        //显示线下课程的上课时间等
        String startTime = "";
        // Offline courses use the study times of CourseConfigVo rather than the course validity
        // times. A null config or an empty start time leads to the undetermined-time text.
        String endTime = "";

        CourseConfigVo courseConfigVo = courseInfo.getCourseConfigVo();
        if (courseConfigVo != null) {
            if (!TextUtils.isEmpty(courseConfigVo.getStudyStartTime())) {
                startTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseConfigVo.getStudyStartTime()));
            }
            if (!TextUtils.isEmpty(courseConfigVo.getStudyEndTime())) {
                endTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseConfigVo.getStudyEndTime()));
            }
        }

        if (TextUtils.isEmpty(startTime)) {
            mTvCourseTime.setText(getString(R.string.ele_lesson_course_time_undetermined));
        } else {
            mTvCourseTime.setText(getString(R.string.ele_lesson_course_time, startTime, endTime));
        }

        // The place row is always shown for offline courses; an empty area falls back to the
        // undetermined-place text.
        mLlCoursePlace.setVisibility(View.VISIBLE);
        String coursePlace = courseInfo.getCourseArea();
        mTvCoursePlace.setText(TextUtils.isEmpty(coursePlace) ? getString(R.string.ele_lesson_course_place_undetermined) : coursePlace);
    }

    /**
     * 显示练习课的目录模块
     */
    private void showExerciseCatalogFragment() {
        // FragmentClassUtil may return null, in which case no exercise catalog tab is shown.
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseCatalogFragmentClass();
        if (fragmentClass != null) {
            Bundle openCourse = new Bundle();
            openCourse.putString(COURSE_ID, courseId);
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, openCourse);

        }
    }

    /**
     * 显示练习课程的知识地图
     */
    private void showExerciseKnowledgeFragment() {
        // As with the exercise catalog, a null class from FragmentClassUtil means nothing is
        // shown.
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseKnowledgeFragmentClass();
        if (fragmentClass != null) {
            Bundle openCourse = new Bundle();
            openCourse.putString(COURSE_ID, courseId);
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, openCourse);
        }
    }

    private void hideExerciseCatalogFragment() {
        // Hiding also resolves the class first and does nothing when none is available.
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseCatalogFragmentClass();
        if (fragmentClass != null) {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
        }
    }

    private void hideExerciseKnowledgeFragment() {
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseKnowledgeFragmentClass();
        if (fragmentClass != null) {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
        }
    }

    private void showKnowledgeFragment() {
        // The regular knowledge map receives the course id under COURSE_ID.
        Bundle openCourse = new Bundle();
        openCourse.putString(COURSE_ID, courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseKnowledgeFragment.class, openCourse);
    }

    private void hideKnowledgeFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseKnowledgeFragment.class);
    }

    private void showChapterFragment() {
        Bundle openCourse = new Bundle();
        openCourse.putString(COURSE_ID, courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseChapterFragment.class, openCourse);

    }

    private void showCourseInfoFragment() {
        // Asks the host to show this introduction tab itself. observableCourse calls it both on a
        // drawn course and on any error, so the tab remains available.
        Bundle openCourse = new Bundle();
        openCourse.putString(COURSE_ID, courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseInfoFragment.class, openCourse);
    }


    private void hideChapterFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseChapterFragment.class);
    }

    private void showExamFragment() {
        // The exam tab receives the course id under COURSE_ID; the tab count is sent separately by
        // refreshExamFragment.
        Bundle openExam = new Bundle();
        openExam.putString(COURSE_ID, courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseExamFragment.class, openExam);
    }

    private void hideExamFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseExamFragment.class);
    }

    private void showBarrierFragment(CourseVo courseInfo) {
        Bundle openBarrier = new Bundle();
        // The barrier tab receives the course id, the course's progress percent and a list type of
        // 0.
        openBarrier.putString("business_course_id", courseId);
        openBarrier.putInt("user_study_progress", courseInfo.getProgressPercent());
        openBarrier.putInt("barrier_list_type", 0);
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().
                triggerEventSync(getContext(), "ele_bar_request_class", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            // Here the event's CLASS_NAME value is cast straight to a Class, whereas the
            // certificate lookup treats CLASS_NAME as a name string for Class.forName.
            Class<Fragment> fragmentClass = (Class<Fragment>) classScrip[0].get("CLASS_NAME");
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment",
                    fragmentClass, openBarrier);
        }
    }

    private void hideBarrierFragment() {
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "ele_bar_request_class", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            Class<Fragment> fragmentClass = (Class<Fragment>) classScrip[0].get("CLASS_NAME");
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
        }
    }

    private void showScreeningsListFragment(CourseVo courseInfo, OfflineCourseInfo offlineCourseInfo, boolean isEnrollChange) {
        Bundle showScreenings = new Bundle();
        showScreenings.putSerializable("course_info", courseInfo);
        showScreenings.putSerializable("offline_course_info", offlineCourseInfo);
        // On an enrollment change, the screening tab is told to refresh with the new data before
        // the show call is made.
        if (isEnrollChange) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.refreshScreenings", showScreenings);
        }
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", ScreeningsListFragment.class, showScreenings);
    }

    private void hideScreeningsListFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", ScreeningsListFragment.class);
    }

    /**
     * 评价区域
     *
     * @param isShowAppraise  是否显示评价
     * @param isShowAvailable 是否显示有效访问次数
     * @param courseInfo
     */
    private void isShowAppraiseShowAvailable(boolean isShowAppraise, boolean isShowAvailable, CourseVo courseInfo) {
        // Appraisal and access count are decided separately inside one container; the container is
        // hidden only when both are off.
        if (!isShowAppraise && !isShowAvailable) {
            mLlCourseAppraiseAccess.setVisibility(View.GONE);
        } else {
            //评价的范围内
            mLlCourseAppraiseAccess.setVisibility(View.VISIBLE);

            if (isShowAppraise) {
                //显示评价
                mLlCourseAppraise.setVisibility(View.VISIBLE);
                float avgStar = courseInfo.getAppraiseAvgStar();
                int totalNumber = courseInfo.getAppraiseTotalNumber();

                mRatingBar.setRating(avgStar);
                mRatingScore.setText(String.valueOf(avgStar));
                //人数变色
                String numberString = getString(R.string.e_lesson_unit_bar, totalNumber);
                SpannableString spannable = new SpannableString(numberString);
                spannable.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.color2)),
                        numberString.indexOf("" + totalNumber),
                        numberString.indexOf("" + totalNumber) + ("" + totalNumber).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mMessageCount.setText(spannable);
            } else {
                mLlCourseAppraise.setVisibility(View.GONE);
            }

            if (isShowAvailable) {
                mLlAccessCount.setVisibility(View.VISIBLE);
                // Only the number is shown here; tapping the row opens the course user list.
                int accessCount = courseInfo.getAvailableAccessCount();
                mAccessCount.setText(String.valueOf(accessCount));
            } else {
                mLlAccessCount.setVisibility(View.GONE);
            }
        }
    }

    private void showQaFragment(CourseVo courseInfo) {
        MapScriptable[] qa = null;
        // The QA tab class name is read under "className", a different key from the note and
        // certificate lookups. A failed Class.forName leaves qaFragment at its previous value,
        // which is then used for the show call.
        qa = AppFactory.instance().getIApfEvent().triggerEventSync(AppContextUtils.getContext(), "ele_qa_get_qa_main_fragment", null);
        if (qa != null) {
            String qaClassName = (String) qa[0].get("className");
            try {
                qaFragment = Class.forName(qaClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (qaFragment != null) {
                Bundle qaBundle = new Bundle();
                qaBundle.putString("target_id", courseId);
                qaBundle.putString("course_name", courseInfo.getTitle());
                qaBundle.putString("custom_id", courseId);
                // The QA tab is keyed both by courseId and by the course's context id, with
                // course_info_map explicitly null.
                qaBundle.putString("custom_type", "businesscourse_2");
                qaBundle.putString("context_id", courseInfo.getContextId());
                qaBundle.putSerializable("course_info_map", null);
                qaBundle.putBoolean("is_from_course", true);
                MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", qaFragment, qaBundle);
            }

        }
    }

    private void hideQaFragment() {
        if (qaFragment != null) {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", qaFragment);
        }
    }

    /**
     * @param courseInfo
     * @return 是否可以学习
     */
    private boolean canLearn(CourseVo courseInfo) {
        // Requires a non-null course with status code 10 that the user has already accessed; both
        // conditions must hold.
        return null != courseInfo
                && courseInfo.getStatusCode() == 10
                //true表示已报名
                && courseInfo.getIsAccessed();
    }

    /**
     * 是否需要自动报名
     *
     * @return
     */
    private boolean isNeedAutoAccess() {
        // Reads mCourseInfo directly, so it is only called after observableCourse has stored a
        // non-null record. It is true for status code 10 without access, the case where canLearn
        // is false only for lack of access.
        return mCourseInfo.getStatusCode() == 10
                //尚未报名
                && !mCourseInfo.getIsAccessed();
    }

    /**
     * 请求报名接口
     */
    private void requestAccess() {

        Log.d(TAG, "自动报名 -->");
        String userId = UCManagerUtil.getUserId();
        // The enrollment store call takes the current user both as the caller and as the single
        // entry of the user list.
        ArrayList<String> list = new ArrayList<String>();
        list.add(userId);

        BatchResultVoBusinessCourseUserVoStore.get(courseId, userId, list).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
                    @Override
                    public void call(List<BatchResultVoBusinessCourseUserVo> s) {
                        Log.d(TAG, "自动报名成功");
                        // On success the enrollment refresh goes out through MethodBridgeUtil. A
                        // failure is only logged, and refreshCourseInfo will try again on the next
                        // load while the course is still not accessed.
                        MethodBridgeUtil.refreshEnroll();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "requestAccess error", throwable);
                    }
                });
    }

    private void showContent() {
        // Swaps the loading or failure state for the content, which initView had hidden.
        srlMainRefresh.setVisibility(View.VISIBLE);
        mStateView.showContent();
    }

    private void refreshLecturerList() {
        // The lecturer event is triggered on the io scheduler, and mCourseInfo is read when it
        // runs there. The returned view is attached on the main thread.
        rx.Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable<String, Object> params = new MapScriptable<>();
                params.put("courseId", courseId);
                params.put("courseName", mCourseInfo.getTitle());
                MapScriptable[] result = AppFactory.instance().getIApfEvent().triggerEventSync(AppContextUtil.getContext(), "onGetLectureListView2", params);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MapScriptable[]>() {
            @Override
            public void call(MapScriptable[] mapScriptables) {
                // A view returned by the event is tagged "lecturer". It replaces an existing child
                // with that tag at the same index, or is appended if none is found, and the
                // container gets an 18 dp top padding. Without a view, all children and the
                // padding are removed.
                if (mapScriptables != null && mapScriptables[0].get("lecturersView") != null) {
                    View view = (View) mapScriptables[0].get("lecturersView");
                    view.setBackgroundColor(AppContextUtil.getContext().getResources().getColor(android.R.color.transparent));
                    view.setTag("lecturer");
                    boolean hasLecturerList = false;
                    if (mFlPlaceHolderOne.getChildCount() > 0) {
                        for (int i = 0; i < mFlPlaceHolderOne.getChildCount(); i++) {
                            if (mFlPlaceHolderOne.getChildAt(i).getTag().equals("lecturer")) {
                                mFlPlaceHolderOne.removeViewAt(i);
                                mFlPlaceHolderOne.addView(view, i);
                                mFlPlaceHolderOne.setPadding(0, ResourceUtils.dpToPx(AppContextUtil.getContext(), 18), 0, 0);
                                hasLecturerList = true;
                                break;
                            }
                        }
                    }
                    if (!hasLecturerList) {
                        mFlPlaceHolderOne.addView(view);
                        mFlPlaceHolderOne.setPadding(0, ResourceUtils.dpToPx(AppContextUtil.getContext(), 18), 0, 0);
                    }
                } else {
                    mFlPlaceHolderOne.removeAllViews();
                    mFlPlaceHolderOne.setPadding(0, 0, 0, 0);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "refreshLecturerList error", throwable);
            }
        });
    }


    /**
     * 跳转到评课
     */
    private void goAppraise() {
        // The evaluation flag is set again from this course right before opening, since
        // EleEvaluationConfig is a shared singleton.
        if (mCourseInfo != null) {
            // 课程首页评课统计
            CourseAnalyticsUtil.ele2CourseEvacheck();
            // The business course id from the loaded record, not the restored courseId, is used as
            // both target and custom id.
            String courseId = mCourseInfo.getBusinessCourseId();
            Bundle extra = new Bundle();
            extra.putString("target_id", courseId);
            extra.putString("custom_id", courseId);
            extra.putString("custom_type", "businesscourse_2");
            EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(mCourseInfo));
            ContainerActivity.start(getActivity(), MenuFragmentTag.EvaluationFragment, extra);
        }
    }

    /**
     * 跳转到学习人数
     */
    private void startCourseUserActivity() {
        // Uses the business course id from the loaded record and does nothing until a course has
        // been stored.
        if (mCourseInfo != null) {
            String courseId = mCourseInfo.getBusinessCourseId();
            Context context = getActivity();
            Intent intent = new Intent(context, CourseUserActivity.class);
            intent.putExtra("course_id", courseId);
            context.startActivity(intent);
        }
    }

    /**
     * @return 课程是否展示了
     */
    public boolean isCourseShowed() {
        // Reports whether any course, cached or from the network, has been drawn since
        // onFirstCreate.
        return isCourseShowed;
    }


    @ReceiveEvents(name = "ele_qa_event_refresh_qa_list")
    private void refreshQaList() {
        // Clears the sticky QA event first, so it is not delivered again, then asks for a course
        // info refresh through MethodBridgeUtil.
        EventBus.clearStickyEvents("ele_qa_event_refresh_qa_list");
        MethodBridgeUtil.refreshCourseInfo();
    }

    @ReceiveEvents(name = "notify_course_component_update")
    private void notifyCourseComponentUpdate() {
        // Goes through the exported name of requestTabCourseInfo, so the saving reload only
        // happens while this instance is registered, that is, after a resume and before onDestroy.
        MethodBridge.call("com.nd.hy.android.lesson.fragment.CourseInfoFragment.requestData");
    }

    @Override
    public void goCourse() {
        // Only marks the request; onReadyResume performs the reload.
        isGoCourse = true;
    }

    private void refreshLiveEndCountDown(CourseVo courseVo) {
        // Schedules a reload for when the adjacent live resource ends. With an end time 90 s
        // ahead, the delay is about 90000 ms; an end time already past gives a negative delay,
        // which only cancels a pending timer.
        if (courseVo != null) {
            CourseResourceSerializer courseResource = courseVo.getAdjacentLive();
            if (courseResource != null) {
                Resource resource = courseResource.getResourceData();
                if (resource != null) {
                    String endTime = resource.getLiveEndTime();
                    long endTimeLong = TimeUtils.isoToDate(endTime).getTime();
                    autoRefreshAdjacentLive(endTimeLong - System.currentTimeMillis());
                }
            }
        }
    }

    private void autoRefreshAdjacentLive(long time) {
        // 直播已结束
        if (time < 0) {
            // A negative delay means the live has ended, so only the pending timer is cancelled.
            mCompositeSubscription.clear();
        } else {
            // Clearing before adding keeps only the timer for the latest course record. A delay of
            // exactly 0 still schedules an immediate reload.
            mCompositeSubscription.clear();
            Subscription subscription = Observable.just(true).delay(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // Once the live end is reached, a saving network reload redraws the
                            // course, and the fired timer is cleared.
                            requestData(false, true);
                            mCompositeSubscription.clear();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.w(TAG, "autoRefreshAdjacentLive error", throwable);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Fetches the course from the network. isEnrollChange is passed on to the store and to the
     * refresh, and isSaveDb is passed to the store; the network's course is shown whether a course
     * is shown or not.
     */
    private void requestData(boolean isEnrollChange, boolean isSaveDb) {
        // The enrollment flag and the save flag go to the network store read; each call adds one
        // more subscription to mSubscriptions through observableCourse.
        Observable<CourseVo> commentObs = BusinessCourseStore.get(courseId, UCManagerUtil.getUserId(), isEnrollChange, isSaveDb).network();
        observableCourse(commentObs, true, isCourseShowed, isEnrollChange);
    }

    public static boolean isQaCanReply() {
        // Reflects the last course drawn by any instance, or true after onDestroy.
        return sQaCanReply;
    }

    public static String getUnLearnTip() {
        // Reflects the last course drawn by any instance, or the reset value after onDestroy.
        return sUnLearnTip;
    }
}
