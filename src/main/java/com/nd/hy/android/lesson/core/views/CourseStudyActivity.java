/*
 * Runs a course study screen made of a collapsing header (cover image and player container), a tab
 * strip over a pager of study fragments, and a state view that shows loading or failure. After
 * creation it loads an action rule, first from local storage and then from the network. A positive
 * rule builds the tabs and binds and requests course info; a negative network rule either
 * redirects or shows a prompt. Resource open, close, download and full-screen requests arrive
 * through event-bus handlers, and exported bridge methods let other components read course data
 * and show, hide or badge tabs. A "continue studying" event is posted only after both chapter data
 * and the course-info request have reported ready.
 */
package com.nd.hy.android.lesson.core.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.expand.listener.OnChapterReady;
import com.nd.hy.android.lesson.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.inject.CourseStudyComponent;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.OpenResourceInfo;
import com.nd.hy.android.lesson.core.model.PlatformActionRule;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceWithLocation;
import com.nd.hy.android.lesson.core.model.PlayResParam;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.utils.CourseCoreAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.utils.TabUtil;
import com.nd.hy.android.lesson.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.lesson.core.views.common.FrontChangeService;
import com.nd.hy.android.lesson.core.views.common.ICourseJump;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.StudyEvents;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.lesson.core.views.content.StudyContentFragment;
import com.nd.hy.android.lesson.core.views.widget.AppBarManager;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.plugin.frame.utils.ActivityIsFrontUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Stands in as an ICourseStudyPolicy by forwarding most policy calls to mCourseStudyPolicy. It is
 * also the platform-data and chapter-ready listener, passing updates on to the expander.
 */
public class CourseStudyActivity extends BaseToolbarActivity implements AppBarManager, StudyEvents, ICourseStudyPolicy,
        OnPlatformDataListener, OnChapterReady {

    private static final String TAG = "CourseStudyActivity";
    public static final String COURSE_ID = "courseId";
    public static final String COURSE_INFO = "courseInfo";
    public static final String COURSE_STUDY_CONFIGURATION = "courseStudyConfiguration";
    private static final String PLATFORM_CATALOG = "platformCatalog";
    public static final String STUDY_TAB_ITEMS = "studyTabItems";
    public static final String RESOURCE_ID = "resource_id";
    public static final String CATA_ID = "cata_id";
    public static final String CATA_TYPE = "cata_type";

    /**
     * saveStudyRecord writes the last opened resource uuid to this preference file, under a key
     * made of the user id followed by the course id.
     */
    public static final String SP_STUDY_RECORD = "hy_cs_study_record";
    /**
     * Key inside the SP_ENABLE_NON_WIFI file. onBaseCreate reads it into the configuration and
     * onPause writes the configuration's value back.
     */
    public static final String EXTRA_NON_WIFI = "play_video_non_wifi";
    public static final String SP_ENABLE_NON_WIFI = "hy_cs_study_play_video_non_wifi";

    /**
     * Preference file that records, per user id plus course id, whether the badged tab was already
     * opened. onDestroy writes it and refreshTabCount reads it to decide whether the dot shows.
     */
    public static final String SP_HAS_SHOW_EXAM_DOT= "has_show_exam_dot";
    /**
     * onActivityResult matches this request code to forward share results as an app event.
     */
    private static final int SHARE_WEIBO_REQUEST_CODE = 5668;

    /**
     * mCataId and mResourceId, together with mCourseId, gate the continue-studying event in
     * playResourceAfterChapterAndCourseReqReady; if any of them is null, no event is posted.
     */
    @Restore(CATA_ID)
    String mCataId;
    @Restore(CATA_TYPE)
    String mCataType;
    @Restore("resource_id")
    String mResourceId;

    /**
     * Set to true the first time setTitle reports the course-detail analytics event, so later
     * course updates do not report it again.
     */
    @Restore
    private boolean isAnalytics;

    /**
     * Filled by CourseStudyComponent in initFields when a component exists; createPolicy falls
     * back to SimpleCourseStudyPolicy when nothing was injected.
     */
    @Inject
    ICourseStudyPolicy mCourseStudyPolicy;

    @Inject
    ICourseJump mCourseJump;

    /**
     * Supplies the user id that prefixes the preference keys, plus the task filter and doc type
     * handed to DownloadHelper on resume.
     */
    @Inject
    IUserRecordPolicy mUserRecordPolicy;

    /**
     * Created in initFields; it starts, stops and reports the player inside R.id.player_container.
     */
    CoursePlayerLauncher mCoursePlayerLauncher;

    /**
     * Created lazily in successInitActionRule. Page selection, resource handlers and
     * course/catalog callbacks all call it, so they assume an action rule has already succeeded.
     */
    CourseStudyExpander mCourseStudyExpander;

    ViewPager mViewpager;
    AppBarLayout mAppBar;
    CoordinatorLayout mMainContent;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * The collapsing toolbar's original scroll flags, captured before anything sets them to 0, so
     * setAppBarLayoutShrinkable(true) can restore them.
     */
    int mAppBarScrollFlags;
    TabLayout mTabs;

    View mTabsLine;

    StudyTabPagerAdapter mTabPagerAdapter;
    /**
     * The full tab list from the extras. The adapter may hold a filtered subset, and
     * showTabFragment reinserts items from this list in its original order.
     */
    List<StudyTabItem> mStudyTabItems;
    /**
     * Created once in setStudyTabs and removed again in onDestroy.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    @Restore(COURSE_INFO)
    PlatformCourseInfo mCourseInfo;
    @Restore(COURSE_ID)
    String mCourseId;
    /**
     * Holds the last non-null rule from either stage. If it is still null when loading completes,
     * the failure view is shown.
     */
    PlatformActionRule mPlatformActionRule;
    @Restore(COURSE_STUDY_CONFIGURATION)
    CourseStudyConfiguration mConfiguration;
    /**
     * Replaced by onCatalogUpdate and returned by the exported GetCatalog method.
     */
    @Restore(PLATFORM_CATALOG)
    PlatformChapterTree mRootCatalog;

    /**
     * Only receives DESTROY, from onDestroy.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    /**
     * Holds the action-rule subscription created in getActionRule.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Used only by showTabsDelayed, which is why both it and onDestroy can clear all of its
     * callbacks with removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();

    ImageView mCourseImage;
    View mPlayerBackground;
    CommonStateView mStateView;

    /**
     * concat emits the local result first, so the first onNext sees true and flips it; every later
     * value is then treated as network data.
     */
    private boolean mIsFromDB; // 是否正在加载本地记录,若为false,则正在加载网络资源
    /**
     * isSingleResourceMode combines this with the configuration's single-resource switch using a
     * logical AND.
     */
    boolean mIsSingleResMode = true; // 是否是单视频模式
    boolean mHasCatalogInit = false;
    /**
     * Becomes true after the first successful init. From then on, onStart rebinds course info and
     * a network-stage error no longer replaces the shown content with the failure view.
     */
    boolean mReCreate = false;

    /**
     * Guarded by isPlayedLock so the continue-studying event is posted at most once, even if both
     * ready callbacks race.
     */
    private boolean isPlayed;
    private final Object isPlayedLock = new Object();
    private boolean mChapterReady;
    private boolean mCourseRequestReady;
    /**
     * Set when the user selects the tab whose dot is shown; onDestroy persists it so the dot is
     * not shown again for this user and course.
     */
    boolean hasShowTabDot=false;


    /**
     * The fragment class of the tab that refreshTabCount last badged with a dot; it stays null
     * until a dot is shown.
     */
    Class showDotFragment;

    public CourseStudyActivity() {
        //Required empty constructor
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Packs the request code, result code and returned intent into a map and triggers it as
        // "event_authorize_callback" so the share component can finish its flow.
        if (requestCode == SHARE_WEIBO_REQUEST_CODE) {
            MapScriptable<String, Object> response = new MapScriptable<>();
            response.put("share_request_code", requestCode);
            response.put("share_result_code", resultCode);
            response.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", response);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_activity_course_study;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        if (mConfiguration != null) {
            mConfiguration.setEnableStudyOnNonWifi(isEnabledStudyNonWifi());

            if (mConfiguration.getStudyActivityStyle() != 0) {
                // 设置学习页面样式
                setTheme(mConfiguration.getStudyActivityStyle());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConfiguration != null) {
            setEnableStudyOnNonWifi(mConfiguration.isEnableStudyOnNonWifi());
        }
        ActivityIsFrontUtil.INSTANCE.setFront(false);
        if (null != FrontChangeService.get()) {
            FrontChangeService.get().onFrontPause();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Log.d("Course", "afterCreate, isReady = " + AppContextUtil.isReady());
        mSubscriptions = new CompositeSubscription();
        EventBus.postEvent("com.nd.hy.android.platform.course.CoursePlayerLauncherStop");
        MethodBridge.registerAnnotatedClass(this);
        initFields(savedInstanceState);
        getActionRule();
    }

    /**
     * 获取学习页面配置信息
     * <p/>
     * 先从本地获取，如果拿到了就显示正常的学习页面，并执行网络接口；如果本地拿不到，再去拿网络数据，如果网络数据正常，显示学习页面
     *
     */
    private void getActionRule() {
        // Set before subscribing so the first emission of the concatenated stream is handled as
        // the local result.
        mIsFromDB = true;

        // Each stage is reduced to one value by lastOrDefault(null), so onNext runs at most twice,
        // local first. Without a data manager, both stages emit null and only onCompleted acts.
        Subscription subscription = Observable.concat(
                observableForGetActionRuleFromDB(),
                observableForGetActionFromNetwork())
                .compose(this.<PlatformActionRule>applyIoSchedulers())
                .subscribe(new Action1<PlatformActionRule>() {
                               @Override
                               public void call(PlatformActionRule platformActionRule) {
                                   // Example: a positive local rule shows content at once. A
                                   // network rule that then arrives with result true requests
                                   // course info; if it arrives false, its redirect or prompt
                                   // action is applied.
                                   if (mIsFromDB) {
                                       if (platformActionRule != null) {
                                           mPlatformActionRule = platformActionRule;
                                           resolveActionRuleFromDB(mPlatformActionRule);
                                       }
                                       mIsFromDB = false;
                                   } else {
                                       if (platformActionRule != null) {
                                           mPlatformActionRule = platformActionRule;
                                           resolveActionRuleFromNetwork(mPlatformActionRule);
                                       }
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error during the local stage falls back to a separate network
                                // request. An error during the network stage shows the failure
                                // view only if content was never shown.
                                if (!mIsFromDB) {
                                    if (!mReCreate) {
                                        showError();
                                    }
                                } else {
                                    requestActionRule(false);
                                }
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                // Reached when both stages finished without any non-null rule.
                                if (mPlatformActionRule == null) {
                                    showError();
                                }
                            }
                        }
                );

        mSubscriptions.add(subscription);
    }


    /**
     * Only a positive local rule shows content, and it passes true so the course-info request
     * waits for the network stage. A negative local rule is ignored, leaving the network rule to
     * decide on redirect or prompt.
     */
    private void resolveActionRuleFromDB(@NonNull PlatformActionRule platformActionRule) {
        boolean result = platformActionRule.getResult();
        if (result) {
            successInitActionRule(true);
        }
    }

    /**
     * A positive rule shows content and requests course info. A negative rule is handled by its
     * action code; a missing action shows the failure view, and an unlisted code leaves the
     * current view as it is.
     */
    private void resolveActionRuleFromNetwork(PlatformActionRule platformActionRule) {
        boolean result = platformActionRule.getResult();
        if (result) {
            successInitActionRule(false);
        } else {
            PlatformActionRule.CourseAction courseAction = platformActionRule.getAction();
            if (courseAction != null) {
                String actionCode = courseAction.getCode();
                switch (actionCode) {
                    case "redirect":
                        PlatformActionRule.CourseAction.Params params = courseAction.getParams();
                        if (params != null) {
                            String cmpLink = params.getCmpLink();
                            // An empty or null link does nothing, and the screen stays on its
                            // current view.
                            if (cmpLink != null && cmpLink.length() > 0) {
                                ELessonGoPageUtil.goPage(this, cmpLink);

                                // A configured back icon of 0 keeps this screen open behind the
                                // opened page. Any other value, including -1 for the themed icon,
                                // closes it.
                                int resIcBack = mConfiguration.getCustomBackIcon();
                                if (resIcBack != 0) {
                                    finish();
                                }
                            }
                        } else {
                            showError();
                        }
                        break;


                    case "prompt":
                        // Uses the application context so the toast survives the finish() that may
                        // follow.
                        Context context = AppContextUtil.getContext();
                        if (context != null) {
                            Toast.makeText(context, courseAction.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        int resIcBack = mConfiguration.getCustomBackIcon();
                        if (resIcBack != 0) {
                            finish();
                        }
                        break;


                    default:
                        break;
                }

            } else {
                showError();
            }

        }
    }

    /**
     * 获取学习页面配置信息 - 本地
     *
     * @return observable
     */
    private Observable<PlatformActionRule> observableForGetActionRuleFromDB() {
        // With no data manager, this emits a single null so concat still moves on to the network
        // stage.
        return hasDataProvider() ? getDataManager().queryActionRule(mCourseId)
                .lastOrDefault(null) : Observable.<PlatformActionRule>just(null);
    }

    /**
     * 获取学习页面配置信息 - 网络
     *
     * @return observable
     */
    private Observable<PlatformActionRule> observableForGetActionFromNetwork() {
        // Like the local stage, this is reduced to one value with lastOrDefault(null), so a
        // response with no items arrives as null.
        return hasDataProvider() ? getDataManager().requestActionRule(mCourseId)
                .compose(CourseStudyActivity.this.<PlatformActionRule>applyIoSchedulers()).lastOrDefault(null)
                : Observable.<PlatformActionRule>just(null);
    }

    /**
     * 获取学习页面配置信息
     *
     * @param query 是否仅在学习页面未加载时显示错误信息
     */
    private void requestActionRule(final boolean query) {
        if (hasDataProvider()) {
            getDataManager().requestActionRule(mCourseId)
                    .compose(this.<PlatformActionRule>applyIoSchedulers()).lastOrDefault(null).subscribe(new Action1<PlatformActionRule>() {
                @Override
                public void call(PlatformActionRule platformActionRule) {
                    if (platformActionRule != null) {
                        resolveActionRuleFromNetwork(platformActionRule);
                    } else {
                        if (!query || mPlatformActionRule == null) {
                            showError();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.w(TAG, "requestActionRule error", throwable);
                    if (!query || mPlatformActionRule == null) {
                        showError();
                    }
                }
            });
        } else {
            showError();
        }
    }

    private void showError() {
        mStateView.showLoadFail();
    }

    private void showLoading() {
        mStateView.showLoading();
    }

    private void successInitActionRule(boolean isFromDB) {
        // The expander is created only once, because successInitActionRule can run twice: after
        // the local stage and again after the network stage. setStudyTabs reuses its adapter on
        // the second call.
        if (mCourseStudyExpander == null) {
            mCourseStudyExpander = CourseStudyExpander.start(this,
                    mConfiguration,
                    R.id.fr_expand_entry,
                    R.id.fr_expand_dialog,
                    mCourseInfo);
        }
        setStudyTabs();
        bindCourseInfo();
        if (!isFromDB) {
            requestCourseInfo();
        }
        // Re-enables header collapsing using the flags captured in initFields.
        setAppBarLayoutShrinkable(true);
        mReCreate = true;
    }


    @Override
    protected void onStart() {
        // After the first successful init, course info is rebound each time the screen becomes
        // visible again.
        super.onStart();
        if (mReCreate) {
            bindCourseInfo();
        }
    }

    private void initFields(Bundle savedInstanceState) {
        // Injection happens first so createPolicy can tell whether a policy was supplied.
        CourseStudyComponent courseStudyComponent = CourseStudyComponent.Instance.get();
        if (courseStudyComponent != null) {
            courseStudyComponent.inject(this);
        }
        mCoursePlayerLauncher = new CoursePlayerLauncher(this);
        mTabs = (TabLayout) findViewFromId(R.id.tab_course_study);
        mTabsLine = (View) findViewFromId(R.id.tab_course_line);
        mAppBar = (AppBarLayout) findViewFromId(R.id.abl_course_study);
        mViewpager = (ViewPager) findViewFromId(R.id.vp_course_study);
        mMainContent = (CoordinatorLayout) findViewFromId(R.id.main_content);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewFromId(R.id.ctb_course_study);
        // Must be read before any call to setAppBarLayoutShrinkable(false), which would overwrite
        // the flags with 0.
        mAppBarScrollFlags = ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).getScrollFlags();
        mCourseImage = (ImageView) findViewFromId(R.id.sdv_cover);
        mPlayerBackground = (View) findViewFromId(R.id.player_background);
        mStateView = (CommonStateView) findViewFromId(R.id.ele_view_state);
        mStateView.setLodingFailClickString();
        // Retry skips local storage and asks the network for the rule directly.
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestActionRule(false);
            }
        });
        mStateView.showLoading();
        createPolicy();
        // The tab items are unwrapped with Parceler. If the key is missing, mStudyTabItems stays
        // null and setStudyTabs builds nothing.
        Bundle data = getExData(savedInstanceState);
        if (data != null && data.containsKey(STUDY_TAB_ITEMS)) {
            mStudyTabItems = (List<StudyTabItem>) Parcels.unwrap(data.<Parcelable>getParcelable(STUDY_TAB_ITEMS));
        }

        setHeaderSize();
        setCover();
        setActionBar();
    }

    private void createPolicy() {
        if (mCourseStudyPolicy == null) {
            mCourseStudyPolicy = new SimpleCourseStudyPolicy();
        }
        mCourseStudyPolicy.setFragmentManager(getSupportFragmentManager());
    }

    /**
     * The header spans the screen width. Its height comes from the configuration, or else is 8/15
     * of the width; for example, 1080 px gives 1080*8/15 = 576 px. Multiplying before dividing
     * keeps the integer result exact.
     */
    private void setHeaderSize() {
        ViewGroup.LayoutParams layoutParams = mCollapsingToolbarLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        if (mConfiguration != null && mConfiguration.getCollapsingToolbarHeight() != 0) {
            layoutParams.height = mConfiguration.getCollapsingToolbarHeight();
        } else {
            layoutParams.height = layoutParams.width * 8 / 15;
        }
        mCollapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    private void setCover() {

        // setCover is also reached from asynchronous course updates, so it does nothing once the
        // activity is destroyed on API 17 and above, where isDestroyed exists.
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }

        if (mCourseImage != null && mCourseInfo != null) {
            Glide.with(this).load(FixedEbpUrl.from(mCourseInfo.getImageUrl()))
                    .into(mCourseImage);
        }
    }

    private void setActionBar() {
        // A value of -1 means "not configured" and resolves the icon from the theme attribute,
        // with a built-in drawable as fallback. Example: -1 resolves to the themed icon and the
        // back button is shown; 0 leaves the system default untouched.
        int resIcBack = mConfiguration.getCustomBackIcon();
        if (resIcBack == -1) { // 如果没自定义，那么使用属性值中设定的返回键图标
            TypedArray typedArray = this.getTheme().obtainStyledAttributes(new int[]{R.attr.ele_lesson_course_study_ic_back});
            resIcBack = typedArray.getResourceId(0, R.drawable.ele_lesson_ic_course_study_back);
            typedArray.recycle();
        }
        if (resIcBack != 0) { // 返回键图标为0时，表示使用系统默认的，此时不需要创建自定义的返回键视图
            getSupportActionBar().setHomeAsUpIndicator(resIcBack);
            getSupportActionBar().setHomeActionContentDescription(R.string.e_lesson_go_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
        // The titles are cleared on both bars so no course title is drawn over the header.
        getSupportActionBar().setTitle("");
        mCollapsingToolbarLayout.setTitle("");
    }

    private void setStudyTabs() {
        // Nothing happens until tab items exist. The adapter is built only once; later calls just
        // reattach it, select the default tab, and re-register the page listener.
        if (mStudyTabItems != null) {

            mViewpager.setOffscreenPageLimit(mConfiguration.getOffscreenPageLimit());
            if (null == mTabPagerAdapter) {
                // In single-resource mode, only auto-shown tabs other than StudyContentFragment
                // are kept. Example: [content, notes(auto), exam(not auto)] becomes [notes].
                if (mConfiguration.isEnableSingleResource()) {
                    List<StudyTabItem> studyTabItems = new ArrayList<>();
                    for (StudyTabItem studyTabItem : mStudyTabItems) {
                        if (studyTabItem == null) {
                            continue;
                        }
                        if (studyTabItem.isAutoShow() && studyTabItem.getFragmentClazz() != StudyContentFragment.class) {
                            studyTabItems.add(studyTabItem);
                        }

                    }
                    mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), studyTabItems);

                } else {
                    mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), mStudyTabItems);

                }

            }
            mViewpager.setAdapter(mTabPagerAdapter);

            if (mTabs != null) {
                mTabs.setupWithViewPager(mViewpager);
            }

            setDefaultTabItem();

            // The listener is created once and removed before being added, so repeated calls
            // register it only once.
            if (null == mOnPageChangeListener) {
                mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Records the tab switch for analytics, marks the dotted tab as seen, and
                        // tells the expander which tab is now active.
                        if (mCourseInfo != null) {
                            String title = mTabPagerAdapter.getPageTitle(position).toString();
                            String courseId = mCourseId;
                            String courseName = mCourseInfo.getTitle();
                            CourseCoreAnalyticsUtil.ele2CourseTabSwith(title, courseId, courseName);

                        }
                        StudyTabItem studyTabItem = mTabPagerAdapter.getTabItems().get(position);
                        // showDotFragment is null until a dot has been shown, so this comparison
                        // is false before then.
                        if(studyTabItem.getFragmentClazz().equals(showDotFragment)){
                            hasShowTabDot=true;
                        }
                        mCourseStudyExpander.onStudyTabChanged(studyTabItem);
                        mViewpager.setCurrentItem(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
            }
            mViewpager.removeOnPageChangeListener(mOnPageChangeListener);
            mViewpager.addOnPageChangeListener(mOnPageChangeListener);

        }
    }


    /**
     * The business-type value read here does not change what the method does. Its only effect is
     * the first-time course-detail analytics call using the course's own id and title.
     */
    private void setTitle() {
        if (mCourseInfo != null) {
            String title = mCourseInfo.getTitle();

            String businessType=null;
            ExtendData extendData=mCourseInfo.getExData();
            if(extendData!=null&&extendData.containsKey("courseinfo_business_type")){
                businessType= (String) extendData.get("courseinfo_business_type");
            }


            if ("exercise_course".equals(businessType)) {

            } else {
            }
            if (!isAnalytics) {
                isAnalytics = true;
                String courseId = mCourseInfo.getCourseId();
                CourseCoreAnalyticsUtil.ele2CourseDetail(courseId, title);

            }
        }
    }

    /**
     * Requires the adapter, so it may only be called after setStudyTabs has built it.
     */
    public StudyTabItem getCurrentTabItem() {
        return mTabPagerAdapter.getTabItems().get(mViewpager.getCurrentItem());
    }

    public boolean isStudyState() {
        return mCoursePlayerLauncher.isRunning();
    }

    private void setAppBarLayoutShrinkable(boolean able) {
        // Passing false expands the header and clears its scroll flags, pinning it open. Passing
        // true restores the flags captured in initFields.
        if (able) {
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(mAppBarScrollFlags);
        } else {
            mAppBar.setExpanded(true);
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(0);
        }
    }

    private boolean isAppBarLayoutShrinkable() {
        // Non-zero scroll flags mean the header can collapse; collapseAppBar and expandAppBar
        // check this and do nothing while the header is pinned.
        return ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).getScrollFlags() != 0;
    }

    private void saveStudyRecord(PlatformResource platformResource) {
        // Keyed by user id followed by course id, e.g. "u1" and "c9" give "u1c9". commit writes
        // synchronously on the calling thread.
        SharedPreferences resourceShared = getSharedPreferences(SP_STUDY_RECORD, Context.MODE_PRIVATE);
        resourceShared.edit().putString(mUserRecordPolicy.getUserId() + mCourseId, platformResource.getUuid()).commit();
    }

    private void setDefaultTabItem() {
        //设置默认选中的tab
        if (mConfiguration.getDefaultSelectedTabId() > 0 && !mTabPagerAdapter.getTabItems().isEmpty()) {
            for (int i = 0; i < mTabPagerAdapter.getTabItems().size(); i++) {
                if (mConfiguration.getDefaultSelectedTabId() == mTabPagerAdapter.getTabItems().get(i).getId()) {
                    mViewpager.setCurrentItem(i);
                }
            }
        }
    }

    @ReceiveEvents(name = "EVENT_LESSON_SWITCH_TAB")
    private void switchTabTo(MapScriptable mapScriptable) {
        if (mapScriptable != null && mapScriptable.get("tabTitle") != null) {
            setDefaultTabItem((String) mapScriptable.get("tabTitle"));
        }
    }


    private void setDefaultTabItem(String title) {
        if (!mTabPagerAdapter.getTabItems().isEmpty()) {
            for (int i = 0; i < mTabPagerAdapter.getTabItems().size(); i++) {
                // Compares the resolved title string, so the match depends on the current locale's
                // text.
                if (getString(mTabPagerAdapter.getTabItems().get(i).getTitleResId()).equals(title)) {
                    mViewpager.setCurrentItem(i);
                }
            }
        }
    }

    private void notifyPagerChanged(int selectedPos) {
        // The item list was changed in place, so the tabs are rebuilt by hand. Each tab gets the
        // adapter's custom view with its title, and the tab at selectedPos is selected. Afterwards
        // the tab mode is adjusted to the count and the pager is revealed.
        mTabPagerAdapter.notifyDataSetChanged();
        mTabs.removeAllTabs();
        int count = mTabPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mTabPagerAdapter.getPageTitle(i);
            TabLayout.Tab tab = mTabs.newTab();
            tab.setText(title);
            View tabView = mTabPagerAdapter.getTabView();
            if (tabView != null) {
                TextView tvTitle = (TextView) tabView.findViewById(R.id.ele_lesson_tab_name);
                tvTitle.setText(title);
                tab.setCustomView(tabView);
            }
            mTabs.addTab(tab, i == selectedPos);
        }

        TabUtil.setTabModeByCount(getBaseContext(), mTabs);
        showTabsDelayed(0);
    }

    @Override
    public int getItemLayoutId(ItemType itemType) {
        return mCourseStudyPolicy.getItemLayoutId(itemType);
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType) {
        return mCourseStudyPolicy.getViewHolderFromType(rootView, itemType);
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return mCourseStudyPolicy.isSwipeRefreshEnabled();
    }

    @Override
    public boolean isSupportOpenResource(PlatformResource platformResource) {
        return mCourseStudyPolicy.isSupportOpenResource(platformResource);
    }

    @Override
    public boolean openUnsupportedResource(FragmentActivity context, PlatformResource platformResource) {
        return mCourseStudyPolicy.openUnsupportedResource(context, platformResource);
    }

    @Override
    public boolean hasListHeader() {
        return mCourseStudyPolicy.hasListHeader();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        // do nothing
    }


    @Override
    public void setCatalogVisibleFlag(int catalogVisibleFlag) {
        mCourseStudyPolicy.setCatalogVisibleFlag(catalogVisibleFlag);
    }

    private void bindCourseInfo() {
        // The data manager may return null here, in which case nothing is bound. Each non-null
        // emission refreshes the screen through onCourseUpdate, and errors go through
        // onCourseError.
        if (hasDataProvider()) {
            Observable<PlatformCourseInfo> observable = getDataManager().bindCourseInfo(mCourseId);
            if (observable != null) {
                observable.compose(this.<PlatformCourseInfo>applyIoSchedulers())
                        .subscribe(new Action1<PlatformCourseInfo>() {
                            @Override
                            public void call(PlatformCourseInfo platformCourseInfo) {
                                Log.i(TAG, "bindCourseInfo catch new CourseInfo");
                                if (platformCourseInfo == null) {
                                    Log.i(TAG, "bindCourseInfo CourseInfo is null");
                                } else {
                                    onCourseUpdate(platformCourseInfo);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.w(TAG, "bindCourseInfo error", throwable);
                                onCourseError(throwable);
                            }
                        });
            }
        }
    }

    private boolean hasDataProvider() {
        return getDataManager() != null;
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnOpenResource")
    private void openResource(PlatformResource resource) {
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnOpenResource");
        openResource(resource, -1L);
    }

    /**
     * 按定位信息打开资源
     *
     * @param platformResourceWithLocation 包含定位信息的资源，EventBus事件
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnOpenResourceWithLocation")
    private void openResourceWithLocation(PlatformResourceWithLocation platformResourceWithLocation) {

        // Only events for this course are consumed; events for other courses stay sticky. This
        // comparison requires mCourseId to be non-null.
        if (mCourseId.equals(platformResourceWithLocation.getCourseId())) {
            EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnOpenResourceWithLocation");
            openResource(platformResourceWithLocation.getPlatformResource(), platformResourceWithLocation.getLocation());
        }
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.openResourceWithLocation")
    private void openResource(PlatformResource platformResource, long location) {
        platformResource.setLocation(location);

        if (!mCoursePlayerLauncher.isResourceOpening(platformResource)) {
            if (mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.OPEN, platformResource)) {

                EventBus.postEvent("com.nd.hy.android.platform.course.AfterOpenResource", platformResource);

                ResourceType resourceType = platformResource.getType();

                if (resourceType == ResourceType.LESSON_PANORAMA) {
                    playPanoramaResource(platformResource, resourceType);
                } else if (mCourseStudyPolicy.isSupportOpenResource(platformResource)
                        && mCoursePlayerLauncher.isSupport(platformResource.getType())) {
                    String id = platformResource.getResourceId();
                    String name = platformResource.getTitle();
                    String type = String.valueOf(platformResource.getOriginalType());
                    CourseCoreAnalyticsUtil.ele2CoursePlay(id, name, type);

                    saveStudyRecord(platformResource);
                    mCoursePlayerLauncher.setPlayerBackground(mPlayerBackground);

                    CoursePlayerLauncher.ConfigBuilder configBuilder = new CoursePlayerLauncher.ConfigBuilder()
                            .setContainerId(R.id.player_container)
                            .setPlatformCourseInfo(mCourseInfo)
                            .setPlatformResource(platformResource)
                            .setMiniSize(mCollapsingToolbarLayout.getWidth(), mCollapsingToolbarLayout.getHeight())
                            .setFullScreen(mConfiguration.getFullScreenType())
                            .setScaleType(mConfiguration.getScaleTypePlayer())
                            .setUserId(mUserRecordPolicy.getUserId())
                            .setExercisePlayer(mConfiguration.getExercisePlayer());
                    // Videos use the video plugin and documents the reader plugin; other types get
                    // no plugin path.
                    if (platformResource.getType() == ResourceType.LESSON_VIDEO
                            || platformResource.getType() == ResourceType.LESSON_NDR_VIDEO) {
                        configBuilder.setPluginPath(mConfiguration.getVideoPluginPath());
                    } else if (platformResource.getType() == ResourceType.LESSON_DOCUMENT
                            || platformResource.getType() == ResourceType.LESSON_NDR_DOCUMENT) {
                        configBuilder.setPluginPath(mConfiguration.getReaderPluginPath());
                    }
                    // -1 lets the launcher choose the start position; any other value is passed
                    // through as the start location.
                    if (location == -1) {
                        mCoursePlayerLauncher.start(configBuilder.build());
                    } else {
                        mCoursePlayerLauncher.start(configBuilder.build(), location);
                    }

                } else {
                    // The player is stopped before handing off, and the launcher keeps a minimal
                    // config describing the unsupported resource.
                    if (mCoursePlayerLauncher.isRunning()) {
                        mCoursePlayerLauncher.stop();
                    }
                    CoursePlayerLauncher.Config config = new CoursePlayerLauncher.Config();
                    config.setPlatformResource(platformResource);
                    mCoursePlayerLauncher.setUnSupportResourceConfig(config);

                    if (mCourseStudyPolicy.openUnsupportedResource(this, platformResource)) {
                        mCourseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, platformResource);
                    } else {
                        Toast.makeText(this, getString(R.string.ele_lesson_unknown_resource_player), Toast.LENGTH_LONG).show();
                    }

                }
            }
        } else {
            // The same resource stays open and is moved to the requested location instead of being
            // restarted.
            if (location != -1) {
                OpenResourceInfo openResourceInfo = new OpenResourceInfo(mCourseId, platformResource.getResourceId(), location);
                EventBus.postEvent("com.nd.hy.android.platform.course.SeekTo", openResourceInfo);
            }

        }
    }

    private void playPanoramaResource(PlatformResource platformResource, ResourceType resourceType) {
        // Panorama playback needs a completed download; without a download task or resources, the
        // user is asked to download first. Only the first resource's local path and extra data are
        // used. "panorama_photo" maps to media type 1 and "panorama_video" to 2; any other value
        // keeps the default.
        DownloadTask downloadTask = DownloadHelper.getDownloadTask(resourceType.toString(), platformResource.getUuid());

        if (downloadTask == null) {
            Toast.makeText(this, getString(R.string.ele_lesson_res_download_first), Toast.LENGTH_LONG).show();
        } else {
            PlayResParam playResParam = new PlayResParam();
            List<DownloadResource> resources = downloadTask.getResources();

            if (resources != null && !resources.isEmpty()) {
                playResParam.path = resources.get(0).getLocalPath();
                playResParam.name = platformResource.getTitle();

                switch (resources.get(0).getExtraData()){
                    case "panorama_photo":
                         playResParam.mediaType = 1;
                        break;
                    case "panorama_video":
                        playResParam.mediaType = 2;
                        break;
                    default:
                        break;
                }

                Gson gson = new Gson();
                // The parameters go into the page link as URL-encoded Gson JSON through %s.
                String cmp = String.format("cmp://com.nd.sdp.component.el-main-player/play?play_type=vr360&play_params=%s", Uri.encode(gson.toJson(playResParam)));
                ELessonGoPageUtil.goPage(this, cmp);
            } else {
                Toast.makeText(this, getString(R.string.ele_lesson_res_download_first), Toast.LENGTH_LONG).show();
            }

        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnCloseResource")
    private void closeResource(PlatformResource platformResource) {
        // Clears the sticky event so it does not fire again, then lets the expander react to the
        // close.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnCloseResource");
        mCourseStudyExpander.onResourceAction(OnResourceListener.Action.CLOSE, platformResource);
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnDownloadResource")
    private void downloadResource(PlatformResourceVo platformResourceVo) {
        // The view object is mapped to a PlatformResource only so the expander can veto the
        // download; the download itself uses the original object.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnDownloadResource");
        if (mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.DOWNLOAD,
                ResTransformUtil.mapToResource(platformResourceVo))) {
            DownloadHelper.download(mCourseInfo, platformResourceVo, null);
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.PlayerFullScreenChanged")
    private void onPlayerFullScreenChanged(boolean isFullScreen) {
        // Passes the player's screen-size change to the expander after clearing the sticky event.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.PlayerFullScreenChanged");
        mCourseStudyExpander.onPlayerScreenSizeChanged(isFullScreen);
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.CoursePlayerLauncherStop")
    private void onCoursePlayerLauncerStop() {
        // The launcher is null until initFields has run, for example when the event is posted at
        // the start of afterCreate.
        if (mCoursePlayerLauncher != null) {
            mCoursePlayerLauncher.stop();
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestCourseInfo")
    private void requestCourseInfo() {

        Log.d(TAG, "requestCourseInfo hasDataProvider? " + hasDataProvider());
        if (hasDataProvider()) {
            // Fills in the course id from the restored course info when none was passed in.
            if (TextUtils.isEmpty(mCourseId) && mCourseInfo != null) {
                mCourseId = mCourseInfo.getCourseId();
            }
            getDataManager().getCourseInfo(mCourseId).compose(this.<PlatformCourseInfo>applyIoSchedulers())
                    .lastOrDefault(null)
                    .subscribe(new Action1<PlatformCourseInfo>() {
                        @Override
                        public void call(PlatformCourseInfo platformCourseInfo) {
                            Log.d(TAG, "requestCourseInfo catch new CourseInfo");

                            // Readiness is signalled even when the result is null, and before the
                            // update is applied. The error path never signals it, so the
                            // continue-studying event then stays blocked.
                            onCourseReqReady();

                            if (null == platformCourseInfo) {
                                Log.e(TAG, "catch new CourseInfo is null");
                            } else {
                                onCourseUpdate(platformCourseInfo);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.w(TAG, "requestCourseInfo error", throwable);
                            onCourseError(throwable);
                        }
                    });

        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCourseInfo")
    public PlatformCourseInfo getPlatformCourseInfo() {
        return mCourseInfo;
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCatalog")
    public PlatformChapterTree getPlatformCatalog() {
        return mRootCatalog;
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.IsSingleResourceMode")
    private boolean isSingleResourceMode() {
        // True only when the configuration allows single-resource mode and mIsSingleResMode is
        // still set.
        return mConfiguration.isEnableSingleResource() && mIsSingleResMode;
    }


    @ExportMethod(name = "com.nd.hy.android.platform.course.HideTabFragment")
    private synchronized void hideTabFragment(Class<? extends Fragment> tabFragmentClazz) {

        List<StudyTabItem> currentItems = mTabPagerAdapter.getTabItems();

        for (StudyTabItem studyTabItem : currentItems) {
            if (tabFragmentClazz.equals(studyTabItem.getFragmentClazz())) {
                currentItems.remove(studyTabItem);
                notifyPagerChanged(mViewpager.getCurrentItem());
                break;
            }
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.refreshTabCount")
    private synchronized void refreshTabCount(Class<? extends Fragment> tabFragmentClazz, int count) {
        List<StudyTabItem> currentItems = mTabPagerAdapter.getTabItems();

        int size = currentItems.size();
        for (int i = 0; i < size; i++) {
            StudyTabItem studyTabItem = currentItems.get(i);
            Class<? extends Fragment> fragmentClazz = studyTabItem.getFragmentClazz();
            if (tabFragmentClazz.equals(fragmentClazz)) {
                TabLayout.Tab tab = mTabs.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView tvTitle = (TextView) view.findViewById(R.id.ele_lesson_tab_name);
                        ImageView tabDot= (ImageView) view.findViewById(R.id.ele_lesson_tab_dot);
                        if(tabDot!=null&&tvTitle!=null){
                            // Counts over 99 are shown as "99+"; counts of 0 or less show the title alone.
                            if (count > 0 && count <= 99) {
                                tvTitle.setText(String.format("%s%s", mTabPagerAdapter.getPageTitle(i),
                                        getString(R.string.ele_lesson_tab_count, String.valueOf(count))));
                            }else if (count > 99) {
                                tvTitle.setText(String.format("%s%s", mTabPagerAdapter.getPageTitle(i),
                                        getString(R.string.ele_lesson_tab_count, "99+")));
                            }else{
                                tvTitle.setText(mTabPagerAdapter.getPageTitle(i));
                            }
                            SharedPreferences resourceShared=getSharedPreferences(CourseStudyActivity.SP_HAS_SHOW_EXAM_DOT, Context.MODE_PRIVATE);
                            // The key is the user id followed by the course id, matching what
                            // onDestroy writes once the dotted tab was selected.
                            if(!resourceShared.getBoolean(mUserRecordPolicy.getUserId()+mCourseId,false)){
                                showDotFragment=tabFragmentClazz;
                                tabDot.setVisibility(View.VISIBLE);

                            }else{
                                tabDot.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }


    @ExportMethod(name = "com.nd.hy.android.platform.course.ShowTabFragment")
    private synchronized void showTabFragment(Class<? extends Fragment> tabFragmentClazz, Bundle bundle) {
        showTabsDelayed(0);

        List<StudyTabItem> currentItems = mTabPagerAdapter.getTabItems();
        for (int index = 0; index < currentItems.size(); index++) {
            if (currentItems.get(index).getFragmentClazz().equals(tabFragmentClazz)){
                return;

            }
        }
        // j walks the full list alongside the shown list. For each shown item, the full-list
        // entries before it are checked for the class. Example: full [A,B,C], shown [A,C], show B.
        // A matches A, so the loop breaks; at C, A is skipped and B is found, so B is inserted at
        // index 1, giving [A,B,C].
        int j = 0;
        for (int i = 0; i < currentItems.size(); i++) {
            for (; j < mStudyTabItems.size(); j++) {
                if (currentItems.get(i).getId() != mStudyTabItems.get(j).getId()) {
                    if (tabFragmentClazz.equals(mStudyTabItems.get(j).getFragmentClazz())) {
                        currentItems.add(i, mStudyTabItems.get(j));
                        if (bundle != null) {
                            if (currentItems.get(i).getArguments() == null) {
                                currentItems.get(i).setArguments(bundle);
                            } else {
                                currentItems.get(i).getArguments().putAll(bundle);
                            }
                        }
                        // Inserting at i shifts pages at or after i by one. The current index is
                        // bumped only in that case, so the same page stays selected.
                        notifyPagerChanged(mViewpager.getCurrentItem() < i ? mViewpager.getCurrentItem() : mViewpager.getCurrentItem() + 1);
                        return;
                    }
                } else {
                    break;
                }
            }
        }

        // The class was not found before the last shown item, so the remaining full-list entries
        // are searched and the match is appended at the end.
        for (; j < mStudyTabItems.size(); j++) {
            if (tabFragmentClazz.equals(mStudyTabItems.get(j).getFragmentClazz())) {
                currentItems.add(mStudyTabItems.get(j));
                if (bundle != null) {
                    if (currentItems.get(currentItems.size() - 1).getArguments() == null) {
                        currentItems.get(currentItems.size() - 1).setArguments(bundle);
                    } else {
                        currentItems.get(currentItems.size() - 1).getArguments().putAll(bundle);
                    }
                }
                notifyPagerChanged(mViewpager.getCurrentItem());
                return;
            }
        }

        Log.e(TAG, "tabFragmentClazz does not find tab item: " + String.valueOf(tabFragmentClazz));
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.OnRefreshStudyRecord")
    private void updateStudyRecord(PlatformResource resource, boolean hideProgress) {
        // Records are passed to the expander only while no player is running.
        if (!mCoursePlayerLauncher.isRunning()) {
            mCourseStudyExpander.onRecordResource(resource);
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.getCourseStudyExpander")
    private CourseStudyExpander getCourseStudyExpander() {
        return mCourseStudyExpander;
    }

    @Override
    public void onCourseUpdate(final PlatformCourseInfo platformCourseInfo) {
        mCourseInfo = platformCourseInfo;
        setDefaultTabItem();
        setTitle();
        if (!mHasCatalogInit) {
            mHasCatalogInit = true;
        }

        setCover();
        EventBus.postEvent("com.nd.hy.android.platform.course.AfterRefreshCourseInfo", platformCourseInfo);
        mCourseStudyExpander.onCourseUpdate(platformCourseInfo);
    }


    @Override
    public boolean onBeforeCourseError(Throwable throwable) {
        return mCourseStudyExpander.onBeforeCourseError(throwable);
    }

    @Override
    public void onCourseError(Throwable throwable) {
        // If the expander did not handle the error, the message is shown as a toast and the
        // expander's error callback runs.
        if (!onBeforeCourseError(throwable)) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            mCourseStudyExpander.onCourseError(throwable);
        }
    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree platformCatalog) {
        mRootCatalog = platformCatalog;
        EventBus.postEvent("com.nd.hy.android.platform.course.AfterRefreshCatalog");
        mCourseStudyExpander.onCatalogUpdate(platformCatalog);
    }

    @Override
    public boolean onBeforeCatalogError(Throwable throwable) {
        return mCourseStudyExpander.onBeforeCatalogError(throwable);
    }

    @Override
    public void onCatalogError(Throwable throwable) {
        // Same pattern as onCourseError: the expander gets the first chance to handle a catalog
        // error.
        if (!onBeforeCatalogError(throwable)) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            mCourseStudyExpander.onCatalogError(throwable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending tab reveal. It then persists that the dotted tab was seen, releases
        // the cover load, detaches the page listener, and unregisters the exported methods.
        mHandler.removeCallbacksAndMessages(null);
        if(hasShowTabDot){
            SharedPreferences resourceShared = getSharedPreferences(SP_HAS_SHOW_EXAM_DOT, Context.MODE_PRIVATE);
            resourceShared.edit().putBoolean(mUserRecordPolicy.getUserId() + mCourseId, true).commit();
        }

        if (mCourseImage != null) {
            Glide.clear(mCourseImage);
        }
        if (mViewpager != null && mOnPageChangeListener != null) {
            mViewpager.removeOnPageChangeListener(mOnPageChangeListener);
        }

        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        MethodBridge.unregisterAnnotatedClass(this);
        if (null != FrontChangeService.get()) {
            FrontChangeService.get().onFrontDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the study screen's exit animation on every finish, including the ones triggered
        // by the action rule.
        overridePendingTransition(R.anim.ele_lesson_anim_course_study_enter,
                R.anim.ele_lesson_anim_course_study_exit);
    }

    @Override
    public void onBackPressed() {
        // While the player is running, it takes the back press; otherwise the activity handles it
        // as usual.
        if (mCoursePlayerLauncher != null && mCoursePlayerLauncher.isRunning()) {
            mCoursePlayerLauncher.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab list is saved under the key that initFields reads back.
        if (mStudyTabItems != null) {
            outState.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(mStudyTabItems));
        }

        // 不保存 Fragment 状态
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Records the exit for analytics, then closes this screen itself, so false is returned.
        CourseCoreAnalyticsUtil.ele2CourseExit();
        finish();
        return false;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Registers the exported methods again on resume, since onDestroy unregisters them. It
        // also refreshes the download filters for the current user.
        MethodBridge.registerAnnotatedClass(this);
        if (mUserRecordPolicy != null) {
            Log.d("StudyContent", "setTaskFilter = " + mUserRecordPolicy.getTaskFilter());
            DownloadHelper.setTaskFilter(mUserRecordPolicy.getTaskFilter());
            DownloadHelper.setDocType(mUserRecordPolicy.getDocType());
        }
        ActivityIsFrontUtil.INSTANCE.setFront(true);
        if (null != FrontChangeService.get()) {
            FrontChangeService.get().onFrontResume();
        }
    }

    @Override
    public void collapseAppBar() {
        if (isAppBarLayoutShrinkable()) {
            mAppBar.setExpanded(false, true);
        }
    }

    @Override
    public void expandAppBar() {
        if (isAppBarLayoutShrinkable()) {
            mAppBar.setExpanded(true, true);
        }
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Window height minus app bar height, e.g. 1920 - 576 = 1344 px left for the list.
        int windowHeight = getWindow().getDecorView().getHeight();
        int appBarHeight = mAppBar.getHeight();
        return windowHeight - appBarHeight;
    }

    private void setEnableStudyOnNonWifi(boolean enableStudyOnNonWifi) {
        // commit writes synchronously, so the value is stored before onPause returns.
        getSharedPreferences(SP_ENABLE_NON_WIFI, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(EXTRA_NON_WIFI, enableStudyOnNonWifi)
                .commit();
    }

    private boolean isEnabledStudyNonWifi() {
        // Defaults to false, so playing on a non-wifi connection stays off until it is enabled.
        return getSharedPreferences(SP_ENABLE_NON_WIFI, Context.MODE_PRIVATE)
                .getBoolean(EXTRA_NON_WIFI, false);
    }

    private void showTabsDelayed(long millisecs) {

        // The state view is hidden at once; only the tabs, their divider line and the pager wait
        // for the delay.
        mStateView.showContent();
        mStateView.setVisibility(View.GONE);
        if (mTabs != null && mTabs.getVisibility() != View.VISIBLE) {
            // Cancels any earlier pending reveal so only one is queued. The runnable checks
            // visibility again because the tabs may have been shown in the meantime.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTabs != null && mTabs.getVisibility() != View.VISIBLE) {
                        mTabs.setVisibility(View.VISIBLE);
                        mTabsLine.setVisibility(View.VISIBLE);
                        mViewpager.setVisibility(View.VISIBLE);
                    }
                }
            }, millisecs);
        }
    }


    @Override
    public void onChapterReady() {
        mChapterReady = true;
        playResourceAfterChapterAndCourseReqReady();
    }

    private void onCourseReqReady() {
        // Marks the course request ready; the event is posted once chapters are also ready.
        mCourseRequestReady = true;
        playResourceAfterChapterAndCourseReqReady();
    }


    private void playResourceAfterChapterAndCourseReqReady() {
        // Both ready callbacks end here, and the lock with isPlayed ensures only one of them
        // posts. The event is sticky so a player that registers later still receives it. Example:
        // chapters ready first, so nothing happens; the course request then succeeds and the event
        // is posted once.
        synchronized (isPlayedLock) {
            if (mChapterReady && mCourseRequestReady
                    && !isPlayed && mCourseId != null
                    && mCataId != null && mResourceId != null) {

                MapScriptable map = new MapScriptable();
                map.put("type", "type_go_on");
                map.put("course_id", mCourseId);
                map.put("lesson_id", mCataId);
                map.put("resource_id", mResourceId);
                EventBus.postEventSticky("com.nd.hy.android.platform.course.StartOrGoOn", map);
                isPlayed = true;
            }
        }
    }
}
