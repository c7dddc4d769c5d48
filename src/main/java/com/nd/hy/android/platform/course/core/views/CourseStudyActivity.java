/*
 * Runs a course study screen made of a collapsing header, a tab strip over a ViewPager of study
 * modules, and a state view that shows loading and failure. Startup follows a fixed order:
 * afterCreate checks that CourseStudyComponent exists, initFields injects members and binds views,
 * and getActionRule reads the access rule from the local store and then from the network. Only an
 * allowed rule reaches successInitActionRule, which builds the tabs and subscribes to course
 * updates. Course and catalog streams from the DataManager feed onCourseUpdate and
 * onCatalogUpdate, which keep mCourseInfo and mRootCatalog current and forward each change to the
 * CourseStudyExpander. Other modules drive the screen through EventBus events and MethodBridge
 * exported methods to open, close or download resources and to show, hide or count tabs.
 */
package com.nd.hy.android.platform.course.core.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import com.nd.hy.android.platform.course.core.base.LazyLoad;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.inject.CourseStudyComponent;
import com.nd.hy.android.platform.course.core.model.OpenResourceInfo;
import com.nd.hy.android.platform.course.core.model.PlatformActionRule;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.PlatformResourceWithLocation;
import com.nd.hy.android.platform.course.core.model.PlayResParam;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.listener.FrontChangeService;
import com.nd.hy.android.platform.course.core.utils.CourseCoreAnalyticsUtil;
import com.nd.hy.android.platform.course.core.utils.TabUtil;
import com.nd.hy.android.platform.course.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.StudyEvents;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.core.views.content.StudyContentFragment;
import com.nd.hy.android.platform.course.core.views.widget.AppBarManager;
import com.nd.hy.android.platform.course.core.views.widget.CommonStateView;
import com.nd.hy.android.plugin.frame.utils.ActivityIsFrontUtil;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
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
 * 课程学习 Activity
 * <p>
 *   包含 {@link com.nd.hy.android.platform.course.core.expand.CourseStudyExpander} 扩展点
 * </p>
 */
public class CourseStudyActivity extends BaseToolbarActivity
        implements AppBarManager, StudyEvents, ICourseStudyPolicy, OnPlatformDataListener {

    public static final String COURSE_ID = "courseId";

    /**
     * Bundle key for the serialized PlatformCourseInfo. Only the info-based launch overload writes
     * it.
     */
    public static final String COURSE_INFO = "courseInfo";

    public static final String COURSE_STUDY_CONFIGURATION = "courseStudyConfiguration";

    /**
     * Bundle key for the parceled StudyTabItem list. launch and onSaveInstanceState write it, and
     * initFields reads it from the bundle that getExData returns.
     */
    public static final String STUDY_TAB_ITEMS = "studyTabItems";

    /**
     * Injected in initFields. Its user id is the prefix of every per-course preference key written
     * here, and onReadyResume passes its task filter and doc type to DownloadHelper.
     */
    @Inject
    IUserRecordPolicy mUserRecordPolicy;

    /**
     * Set to true by setTitle on the first course-detail analytics report. Later setTitle calls,
     * one per course update, therefore send no duplicate report.
     */
    @Restore
    private boolean isAnalytics;

    private final static String TAG = "CourseStudyActivity";

    /**
     * onActivityResult forwards any result carrying this request code to AppFactory as an
     * authorize callback event. Every other request code is ignored.
     */
    private static final int SHARE_WEIBO_REQUEST_CODE = 5668;

    /**
     * Preference file that maps userId+courseId to the uuid of the resource opened most recently.
     * saveStudyRecord writes it.
     */
    public static final String SP_STUDY_RECORD = "hy_cs_study_record";

    /**
     * Preference file that marks, per userId+courseId, that the tab dot raised by refreshTabCount
     * has been seen. onDestroy writes the mark and refreshTabCount reads it.
     */
    public static final String SP_HAS_SHOW_EXAM_DOT = "has_show_exam_dot";
    /**
     * Preference file and key for the "play on non-WiFi" switch. onBaseCreate copies the stored
     * value into mConfiguration, and onPause writes the configuration's current value back, so the
     * setting carries over to the next launch.
     */
    public static final String SP_ENABLE_NON_WIFI = "hy_cs_study_play_video_non_wifi";
    public static final String EXTRA_NON_WIFI = "play_video_non_wifi";


    /**
     * key for Serializable
     */
    @Restore(COURSE_STUDY_CONFIGURATION)
    CourseStudyConfiguration mConfiguration;

    @Restore(COURSE_INFO)
    PlatformCourseInfo mCourseInfo;

    @Restore(COURSE_ID)
    String mCourseId;

    /**
     * Delegate for every ICourseStudyPolicy method this activity implements. If injection leaves
     * it null, createPolicy replaces it with a SimpleCourseStudyPolicy.
     */
    @Inject
    ICourseStudyPolicy mCourseStudyPolicy;

    Toolbar mToolbar;

    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Created once, in successInitActionRule. Many event handlers and data callbacks call it
     * without a null check, so they expect an allowed action rule to have arrived first.
     */
    CourseStudyExpander mCourseStudyExpander;

    View mTabsLine;
    TabLayout mTabs;
    ViewPager mViewpager;
    /**
     * Built only once, in setStudyTabs. Its tab item list is the visible subset of mStudyTabItems,
     * and hideTabFragment and showTabFragment edit that list in place before rebuilding the tabs.
     */
    StudyTabPagerAdapter mTabPagerAdapter;
    ImageView mCourseImage;
    AppBarLayout mAppBar;
    CoordinatorLayout mMainContent;
    /**
     * Created in initFields. It embeds players into player_container inside the header and reports
     * whether playback is running, which changes how back presses and record updates are handled.
     */
    CoursePlayerLauncher mCoursePlayerLauncher;
    /**
     * The last non-null rule received from the store or the network. When the getActionRule stream
     * completes and this is still null, the error view is shown.
     */
    PlatformActionRule mPlatformActionRule;
    /**
     * The original scroll flags of the collapsing toolbar, captured in initFields before anything
     * changes them. setAppBarLayoutShrinkable(true) restores them after they have been cleared to
     * 0.
     */
    int mAppBarScrollFlags;
    View mPlayerBackground;
    CommonStateView mCommonStateView;
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Emits DESTROY from onDestroy.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    /**
     * Main-thread handler used only by showTabsDelayed. onDestroy clears all of its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * The full configured tab list. It is null when launch received an empty list. showTabFragment
     * uses it to find hidden tabs and to decide where they go back in.
     */
    List<StudyTabItem> mStudyTabItems;

    /**
     * True until getActionRule has handled the first item of its concatenated stream. That first
     * item always comes from the local store, so the flag tells each callback which source
     * emitted.
     */
    private boolean mIsFromDB;

    /**
     * 课程是否为单资源模式
     */
    boolean mIsSingleResMode = true;

    /**
     * Makes sure catalog binding and the first catalog request happen only once, when a
     * single-resource course is first reported.
     */
    boolean mHasCatalogInit = false;

    /**
     * Root of the catalog tree. onCatalogUpdate replaces it, and getPlatformResource searches it
     * when a resource arrives without a type.
     */
    @Restore(PLATFORM_CATALOG)
    PlatformCatalog mRootCatalog;

    private CompositeSubscription mSubscriptions;

    boolean mHasCatalogRecordInit = false;

    /**
     * When this is set, bindCatalogs subscribes to nothing.
     */
    boolean mHasBindCatalogs;

    private static final String PLATFORM_CATALOG = "platformCatalog";

    /**
     * Set after the first successful rule handling. It makes onStart subscribe to course info
     * again each time the activity returns to the started state.
     */
    boolean mReCreate = false;

    /**
     * Fragment class of the tab whose dot refreshTabCount made visible. onPageSelected compares
     * each selected tab against it.
     */
    Class showDotFragment;

    /**
     * Set when the user selects the dotted tab. onDestroy then persists the "seen" mark so that
     * refreshTabCount hides the dot from then on.
     */
    boolean hasShowTabDot = false;

    /**
     * 课程学习 Activity
     * <p>
     * 注意：调用此方法之前需要配置 {@link CourseStudyComponent}
     * </p>
     *
     * @param context       Context
     * @param courseId      课程 Id
     * @param configuration 学习配置参数
     * @param studyTabItems 学习模块相关内容（例如：章节目录、学习目标等）
     */
    public static void launch(@NonNull Context context, @NonNull String courseId,
                              @NonNull CourseStudyConfiguration configuration, @NonNull ArrayList<StudyTabItem> studyTabItems) {
        // The course id goes in as a Serializable under COURSE_ID, and the configuration goes in
        // under its own key.
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_ID, courseId);
        bundle.putSerializable(COURSE_STUDY_CONFIGURATION, configuration);
        // An empty list is not stored. STUDY_TAB_ITEMS is then absent, mStudyTabItems stays null,
        // and setStudyTabs builds no pager.
        if (!studyTabItems.isEmpty()) {
            bundle.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(studyTabItems));
        }
        // A configuration flag value of 0 means no extra intent flags. The private launch adds
        // flags only when the value is non-zero.
        int intentFlags = 0;
        if (configuration.getIntentFlags() != 0) {
            intentFlags = configuration.getIntentFlags();
        }
        launch(context, bundle, intentFlags);
    }

    /**
     * 课程学习 Activity
     * <p>
     * 注意：调用此方法之前需要配置 {@link CourseStudyComponent}
     * </p>
     *
     * @param context       Context
     * @param inputInfo     课程信息
     * @param configuration 学习配置参数
     * @param studyTabItems 学习模块相关内容（例如：章节目录、学习目标等）
     */
    public static void launch(@NonNull Context context, @NonNull PlatformCourseInfo inputInfo,
                              @NonNull CourseStudyConfiguration configuration, @NonNull ArrayList<StudyTabItem> studyTabItems) {
        // Same as the id overload, but it stores the whole course info and no COURSE_ID. The id is
        // derived from the info after creation.
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_INFO, inputInfo);
        bundle.putSerializable(COURSE_STUDY_CONFIGURATION, configuration);
        if (!studyTabItems.isEmpty()) {
            bundle.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(studyTabItems));
        }
        int intentFlags = 0;
        if (configuration.getIntentFlags() != 0) {
            intentFlags = configuration.getIntentFlags();
        }
        launch(context, bundle, intentFlags);
    }


    /**
     * Both public overloads end here. The bundle becomes the intent extras, and any non-zero flags
     * are added before the activity is started.
     */
    private static void launch(@NonNull Context context, @NonNull Bundle bundle, int intentFlags) {
        Intent intent = new Intent(context, CourseStudyActivity.class);
        intent.putExtras(bundle);
        if (intentFlags != 0) {
            intent.addFlags(intentFlags);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        switch (requestCode) {
            case SHARE_WEIBO_REQUEST_CODE:
                // Packs the request code, the result code and the returned intent under fixed keys
                // and raises them as an app-wide event, so that a listener registered with
                // AppFactory can finish the share flow.
                MapScriptable<String, Object> result = new MapScriptable<>();
                result.put("share_request_code", requestCode);
                result.put("share_result_code", resultCode);
                result.put("share_data", i);
                AppFactory.instance().triggerEvent(this, "event_authorize_callback", result);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_cs_activity_course_study;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        // The stored non-WiFi preference overrides whatever the caller put in the configuration. A
        // style of 0 keeps the activity's default theme.
        if (mConfiguration != null) {
            mConfiguration.setEnableStudyOnNonWifi(isEnabledStudyNonWifi());
            if (mConfiguration.getStudyActivityStyle() != 0) {
                this.setTheme(mConfiguration.getStudyActivityStyle());
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The player and ActivityIsFrontUtil are told the screen left the foreground.
        // onReadyResume sets the matching "front" state back.
        ActivityIsFrontUtil.INSTANCE.setFront(false);
        if (mConfiguration != null) {
            setEnableStudyOnNonWifi(mConfiguration.isEnableStudyOnNonWifi());
        }
        if (FrontChangeService.get() != null) {
            FrontChangeService.get().onFrontPause();
        }
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Creation steps run in this order: stop any running course player via the event bus,
        // prepare the subscription holder, register exported methods, then either finish or
        // continue with field setup and the rule lookup.
        Log.d("Course", "afterCreate, isReady = " + AppContextUtil.isReady());
        // The event is posted before mCoursePlayerLauncher exists here. This instance's own
        // receiver checks for null, so it has nothing to stop.
        EventBus.postEvent("com.nd.hy.android.platform.course.CoursePlayerLauncherStop");
        mSubscriptions = new CompositeSubscription();
        // 注册到 MethodBridge
        MethodBridge.registerAnnotatedClass(this);
        // When the component is missing, isCourseStudyComponentNull has already asked the
        // lazy-loaded component to initialise. This activity finishes instead of running with
        // nothing injected.
        if (isCourseStudyComponentNull()) {
            Log.e("Course", "courseStudyComponent is null, finish activity");
            finish();
        } else {
            initFields(savedInstanceState);
            getActionRule();
        }
    }

    /**
     * Resolves whether the user may study the course. The local copy is handled first so the
     * screen can open from cache, then the network copy, which may allow, redirect or prompt.
     */
    private void getActionRule() {
        if (TextUtils.isEmpty(mCourseId) && (mCourseInfo != null)) {
            mCourseId = mCourseInfo.getCourseId();
        }
        mIsFromDB = true;
        // concat subscribes to the network observable only after the store observable completes.
        // Each part emits exactly one item, possibly null, so callbacks see the store value and
        // then the network value.
        Subscription getActionRuleSubscription = Observable.concat(observableForGetActionRuleFromDB(), observableForGetActionFromNetwork())
                .compose(this.<PlatformActionRule>applyIoSchedulers())
                .subscribe(new Action1<PlatformActionRule>() {
                    @Override
                    public void call(PlatformActionRule platformActionRule) {
                        // For example, if the store yields an allowed rule, tabs and course
                        // binding start right away; when the network rule also allows,
                        // successInitActionRule runs again and this time also requests fresh
                        // course info.
                        if (mIsFromDB) {
                            if (platformActionRule != null) {
                                mPlatformActionRule = platformActionRule;
                                resolveActionRuleFromDB(platformActionRule);
                            }
                            mIsFromDB = false;
                        } else {
                            if (platformActionRule != null) {
                                mPlatformActionRule = platformActionRule;
                                resolveActionRuleFromNetwork(platformActionRule);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // If the failure happens while the store item is still pending, a
                        // network-only request is tried instead. A failure after that point shows
                        // the error view.
                        if (!mIsFromDB) {
                            showError();
                        } else {
                            requestActionRule(false);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Completion with no rule from either source leaves nothing to act on, so
                        // the error view is shown.
                        if (mPlatformActionRule == null) {
                            showError();
                        }
                    }
                });
        mSubscriptions.add(getActionRuleSubscription);
    }

    /**
     * A cached rule that forbids access is ignored here. Only the network result decides redirects
     * and prompts.
     */
    private void resolveActionRuleFromDB(@NonNull PlatformActionRule platformActionRule) {
        boolean isAllowed = platformActionRule.getResult();
        if (isAllowed) {
            successInitActionRule(true);
        }
    }

    /**
     * An allowed rule continues startup and also requests fresh course info. A forbidden rule is
     * handled by its action code: "redirect" opens the cmpLink page, "prompt" shows the message as
     * a toast, and any other code does nothing.
     */
    private void resolveActionRuleFromNetwork(PlatformActionRule platformActionRule) {
        boolean isAllowed = platformActionRule.getResult();
        if (isAllowed) {
            successInitActionRule(false);
        } else {
            PlatformActionRule.CourseAction action = platformActionRule.getAction();
            if (action != null) {
                String code = action.getCode();
                switch (code) {
                    case "redirect":
                        PlatformActionRule.CourseAction.Params params = action.getParams();
                        if (params != null) {
                            String uri = params.getCmpLink();
                            if (uri != null && uri.length() > 0) {
                                AppFactory.instance().goPage(CourseStudyActivity.this, uri);
                                // The activity finishes after redirecting only when a back icon is
                                // configured, meaning customBackIcon is not 0. With 0 the activity
                                // stays open behind the new page.
                                int customBackIcon = mConfiguration.getCustomBackIcon();
                                if (customBackIcon != 0) {
                                    CourseStudyActivity.this.finish();
                                }
                            }
                        } else {
                            Log.e(TAG, "PlatformActionRule.CourseAction.Params is null");
                            showError();
                        }
                        break;
                    case "prompt":
                        Context context = AppContextUtil.getContext();
                        if (context != null) {
                            Toast.makeText(context, action.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // As with redirect, the prompt closes the screen only when a back icon is
                        // configured.
                        int customBackIcon = mConfiguration.getCustomBackIcon();
                        if (customBackIcon != 0) {
                            CourseStudyActivity.this.finish();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Log.e(TAG, "courseAction is null");
                showError();
            }
        }
    }

    /**
     * Returns true when CourseStudyComponent has no instance. In that case it first calls onInit
     * on the lazily loaded component found through AppFactory, so a later launch may find the
     * component ready.
     */
    private boolean isCourseStudyComponentNull() {
        CourseStudyComponent courseStudyComponent = CourseStudyComponent.Instance.get();
        if (courseStudyComponent == null) {
            // 组件未就绪时，触发组件初始化
            ComponentBase componentClass = AppFactory.instance().getComponent(LazyLoad.getComponentId());
            if (componentClass != null) {
                componentClass.onInit();
            }
            return true;
        }
        return false;
    }

    /**
     * lastOrDefault(null) reduces the store query to a single item, which is null when nothing is
     * cached. Without a DataManager, just(null) keeps the one-item shape that getActionRule's flag
     * depends on.
     */
    private Observable<PlatformActionRule> observableForGetActionRuleFromDB() {
        return (hasDataProvider()) ? getDataManager().queryActionRule(mCourseId).lastOrDefault(null) : Observable.just(null);
    }

    private Observable<PlatformActionRule> observableForGetActionFromNetwork() {
        // Same single-item contract as the store query, with the request itself switched to the IO
        // schedulers.
        return (hasDataProvider()) ? getDataManager().requestActionRule(mCourseId).compose(this.<PlatformActionRule>applyIoSchedulers()).lastOrDefault(null) : Observable.just(null);
    }

    /**
     * Requests the rule from the network alone. With hasCache false, a null result or an error
     * always shows the error view. With true, the error view appears only if no rule has been held
     * yet. The retry click and getActionRule's error path both pass false.
     */
    private void requestActionRule(final boolean hasCache) {
        if (hasDataProvider()) {
            getDataManager().requestActionRule(mCourseId)
                    .compose(this.<PlatformActionRule>applyIoSchedulers())
                    .lastOrDefault(null)
                    .subscribe(new Action1<PlatformActionRule>() {
                        @Override
                        public void call(PlatformActionRule platformActionRule) {
                            if (platformActionRule != null) {
                                resolveActionRuleFromNetwork(platformActionRule);
                            } else {
                                if (!hasCache || mPlatformActionRule == null) {
                                    Log.e(TAG, "platformActionRule is null");
                                    showError();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.w(TAG, "requestActionRule error", throwable);
                            if (!hasCache || mPlatformActionRule == null) {
                                showError(throwable.getMessage());
                            }
                        }
                    });
        } else {
            Log.e(TAG, "DataManager is null");
            showError();
        }
    }

    /**
     * Reads the rule from the local store alone and runs it through the network-result handling,
     * so a forbidden cached rule here does trigger redirect or prompt. Errors are only logged.
     */
    private void queryActionRule() {
        if (hasDataProvider()) {
            getDataManager().queryActionRule(mCourseId)
                    .compose(this.<PlatformActionRule>applyIoSchedulers())
                    .lastOrDefault(null)
                    .subscribe(new Action1<PlatformActionRule>() {
                        @Override
                        public void call(PlatformActionRule platformActionRule) {
                            if (platformActionRule != null) {
                                mPlatformActionRule = platformActionRule;
                                resolveActionRuleFromNetwork(platformActionRule);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "queryActionRule error", throwable);
                        }
                    });
        } else {
            Log.e(TAG, "DataManager is null");
            showError();
        }
    }

    /**
     * Shows the failure view with the given text, which requestActionRule takes from the thrown
     * exception.
     */
    private void showError(String msg) {
        mCommonStateView.showLoadFail(msg);
    }

    private void showError() {
        mCommonStateView.showLoadFail();
    }

    private void showLoading() {
        mCommonStateView.showLoading();
    }

    /**
     * Runs each time an allowed rule arrives, from the store and then possibly from the network.
     * The expander is created once, and setStudyTabs reuses its adapter and listener, so repeated
     * calls do not stack views or listeners.
     */
    private void successInitActionRule(boolean queryFromCache) {
        if (mCourseStudyExpander == null) {
            mCourseStudyExpander = CourseStudyExpander.start(this, mConfiguration, R.id.fr_expand_entry, R.id.fr_expand_dialog, mCourseInfo);
        }
        // setStudyTabs must run after the expander exists, because its page listener calls
        // mCourseStudyExpander.onStudyTabChanged.
        setStudyTabs(); // 设置 TabLayout

        bindCourseInfo(); // 监听课程信息

        // A rule from the store only binds to cached course data. Fresh course info is requested
        // once the network rule has allowed access.
        if (!queryFromCache) {
            requestCourseInfo(); // 请求课程信息
        }
        mReCreate = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mReCreate) {
            bindCourseInfo();
        }
    }

    /**
     * Inject first, so the policy and user record policy exist; then create the player launcher
     * and bind views; then put the state view into loading until a rule resolves. Header size,
     * cover, action bar and title setup follow the restore of the tab list.
     */
    private void initFields(Bundle savedInstanceState) {

        // Inject 本类的成员字段
        CourseStudyComponent courseStudyComponent = CourseStudyComponent.Instance.get();
        if (courseStudyComponent != null) {
            courseStudyComponent.inject(this);
        }

        mCoursePlayerLauncher = new CoursePlayerLauncher(this);
        mTabs = (TabLayout) findViewFromId(R.id.tab_course_study);
        mTabsLine = findViewFromId(R.id.tab_course_line);
        mAppBar = (AppBarLayout) findViewFromId(R.id.abl_course_study);
        mViewpager = (ViewPager) findViewFromId(R.id.vp_course_study);
        mMainContent = (CoordinatorLayout) findViewFromId(R.id.main_content);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewFromId(R.id.ctb_course_study);
        // The flags must be read here, before setAppBarLayoutShrinkable(false) can clear them, or
        // the header could never collapse again.
        mAppBarScrollFlags = ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).getScrollFlags();
        mCourseImage = (ImageView) findViewFromId(R.id.sdv_cover);
        mPlayerBackground = findViewFromId(R.id.player_background);
        mCommonStateView = (CommonStateView) findViewFromId(R.id.ele_view_state);
        mCommonStateView.setDefaultLoadingFailContent();
        // Tapping the failure view shows loading again and retries only the network rule request.
        mCommonStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestActionRule(false);
            }
        });
        mCommonStateView.showLoading();

        // createPolicy must run after injection so that an injected policy is kept, and it must
        // run before any list asks the policy for layouts or view holders.
        createPolicy();

        // 还原传入的学习模块列表
        Bundle bundle = getExData(savedInstanceState);
        // Without the key, mStudyTabItems stays null and no tabs are built.
        if (bundle != null && bundle.containsKey(STUDY_TAB_ITEMS)) {
            mStudyTabItems = Parcels.unwrap(bundle.getParcelable(STUDY_TAB_ITEMS));
        }

        setHeaderSize();
        setCover();

        setActionBar();

        // In single-resource configuration the header is fixed open so the player area stays
        // visible. Otherwise setTitle may send the course-detail report if course info was passed
        // at launch.
        if (mConfiguration.isEnableSingleResource()) {
            setAppBarLayoutShrinkable(false);
        } else {
            setTitle();
        }

    }

    /**
     * Hands the activity's support FragmentManager to the delegate policy, whether it was injected
     * or created here.
     */
    private void createPolicy() {
        if (mCourseStudyPolicy == null) {
            mCourseStudyPolicy = new SimpleCourseStudyPolicy();
        }
        mCourseStudyPolicy.setFragmentManager(getSupportFragmentManager());
    }

    /**
     * The header spans the full screen width. Its height is the configured value in pixels, or
     * 8/15 of the width when none is set; for example a 1080px wide screen gives 1080*8/15 =
     * 576px.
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
            // 设置 15:8 显示比例
            layoutParams.height = layoutParams.width * 8 / 15;
        }

        mCollapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    private void setCover() {
        // Glide.with refuses a destroyed activity. onCourseUpdate can call this late, so on API 17
        // and newer the method returns early once the activity is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        // 设置课程封面
        if (mCourseImage != null && mCourseInfo != null) {
            Glide.with(this)
                    .load(mCourseInfo.getImageUrl())
                    .into(mCourseImage);
        }
    }

    /**
     * A back icon of -1 means the icon comes from the theme attribute, with the module's default
     * drawable as fallback. 0 means no up button at all. Any other value is used as a drawable
     * resource id.
     */
    private void setActionBar() {

        int customBackIcon = mConfiguration.getCustomBackIcon();
        if (customBackIcon == -1) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.ele_cs_course_study_ic_back});
            customBackIcon = typedArray.getResourceId(0, R.drawable.ele_cs_ic_course_study_back);
            typedArray.recycle();
        }

        if (customBackIcon != 0) {
            getSupportActionBar().setHomeAsUpIndicator(customBackIcon);
            getSupportActionBar().setHomeActionContentDescription(R.string.ele_cs_go_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        // Both titles are blanked, so the header shows only the cover or the player.
        getSupportActionBar().setTitle("");

        mCollapsingToolbarLayout.setTitle("");

    }

    /**
     * Sets an empty View, 15dp square with a 15dp right margin and centred vertically on the
     * right, as the given action bar's custom view.
     */
    @SuppressWarnings("ConstantConditions")
    private void setActionBar(ActionBar actionBar) {
        View actionBarRightcornerImageView = new View(this);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.width = params.height = getResources().getDimensionPixelSize(R.dimen.plt_vd_common_15dp);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.plt_vd_common_15dp);
        actionBar.setCustomView(actionBarRightcornerImageView, params);
    }

    private void setStudyTabs() {
        // Nothing is built without a configured tab list. The offscreen limit is applied on every
        // call, but the adapter is created only on the first call.
        if (mStudyTabItems != null) {
            mViewpager.setOffscreenPageLimit(mConfiguration.getOffscreenPageLimit());
            if (mTabPagerAdapter == null) {
                // In single-resource configuration the list keeps only auto-shown tabs that are
                // not StudyContentFragment. A configured [Catalog, Intro(auto), Notes] becomes
                // [Intro].
                if (mConfiguration.isEnableSingleResource()) {
                    List<StudyTabItem> removeCatalogTabItems = new ArrayList<>();
                    for (StudyTabItem item : mStudyTabItems) {
                        if (item.isAutoShow() && item.getFragmentClazz() != StudyContentFragment.class) {
                            removeCatalogTabItems.add(item);
                        }
                    }
                    mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), removeCatalogTabItems);
                } else {
                    mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), mStudyTabItems);
                }
            }
            mViewpager.setAdapter(mTabPagerAdapter);
            if (mTabs != null) {
                mTabs.setupWithViewPager(mViewpager);
            }
            // Applies the configured default tab after the adapter and TabLayout are connected,
            // because it relies on the adapter's item list and the pager.
            setDefaultTabItem();

            // The listener is created once. It is removed before being added, so a later call
            // keeps a single registration.
            if (mOnPageChangeListener == null) {
                mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Sends the tab-switch analytics report with the tab's title, but only
                        // once course info is known.
                        if (mCourseInfo != null) {
                            String tabTitle = mTabPagerAdapter.getPageTitle(position).toString();
                            String courseId = mCourseId;
                            String courseName = mCourseInfo.getTitle();
                            CourseCoreAnalyticsUtil.ele2CourseTabSwith(tabTitle, courseId, courseName);
                        }
                        // Picking the tab that carries the unseen-count dot marks it as seen for
                        // this session; onDestroy persists the mark.
                        StudyTabItem studyTabItem = mTabPagerAdapter.getTabItems().get(position);
                        if (studyTabItem.getFragmentClazz().equals(showDotFragment)) {
                            hasShowTabDot = true;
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
     * Sends the course-detail analytics report at most once per activity, using the course's own
     * id and title. Despite its name it does not set the toolbar text.
     */
    private void setTitle() {
        if (mCourseInfo != null) {
            String mTitle = mCourseInfo.getTitle();

            //课程详情页加载后and课程加载成功后，两次都会调用到课程信息上报，所以加个拦截标志
            if (!this.isAnalytics) {
                this.isAnalytics = true;
                String courseId = mCourseInfo.getCourseId();
                CourseCoreAnalyticsUtil.ele2CourseDetail(courseId, mTitle);
            }

        }
    }

    public StudyTabItem getCurrentTabItem() {
        // The position is looked up in the adapter's visible list, which can differ from
        // mStudyTabItems after tabs are hidden or filtered.
        return mTabPagerAdapter.getTabItems().get(mViewpager.getCurrentItem());
    }

    /**
     * 判断是否在学习中
     */
    public boolean isStudyState() {
        // True while the embedded player is running. onBackPressed and updateStudyRecord branch on
        // it.
        return mCoursePlayerLauncher.isRunning();
    }

    /**
     * Passing false expands the header and clears the toolbar's scroll flags so it can no longer
     * collapse. Passing true restores the flags captured in initFields.
     */
    private void setAppBarLayoutShrinkable(boolean shrinkable) {
        if (shrinkable) {
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(mAppBarScrollFlags);
        } else {
            mAppBar.setExpanded(true);
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(0);
        }
    }

    private boolean isAppBarLayoutShrinkable() {
        // The header counts as shrinkable whenever any scroll flag is set. collapseAppBar and
        // expandAppBar do nothing otherwise.
        return ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).getScrollFlags() != 0;
    }

    @SuppressLint("CommitPrefEdits")
    private void saveStudyRecord(PlatformResource platformResource) {
        // Records the opened resource's uuid under userId+courseId. commit writes synchronously
        // before openResource continues.
        SharedPreferences sp = getSharedPreferences(SP_STUDY_RECORD, Context.MODE_PRIVATE);
        sp.edit().putString(mUserRecordPolicy.getUserId() + mCourseId, platformResource.getUuid()).commit();
    }

    private void setDefaultTabItem() {
        // Only positive configured ids take part. The loop does not stop at a match, so if two
        // visible items shared the id, the later position would be selected; for example, id 3 at
        // positions 1 and 4 ends on 4.
        if (mConfiguration.getDefaultSelectedTabId() > 0 && mTabPagerAdapter != null && !mTabPagerAdapter.getTabItems().isEmpty()) {

            for (int i = 0; i < mTabPagerAdapter.getTabItems().size(); i++) {
                if (mConfiguration.getDefaultSelectedTabId() == mTabPagerAdapter.getTabItems().get(i).getId()) {
                    mViewpager.setCurrentItem(i);
                }
            }
        }
    }

    /**
     * 移动到具体title的tab
     *
     * @param params
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.SwitchTabTo")
    private void switchTabTo(MapScriptable params) {
        // Switches to the tab whose title equals the event's "tabTitle" entry. Events without that
        // entry are ignored.
        if (params != null) {
            if (params.get("tabTitle") != null) {
                setDefaultTabItem((String) params.get("tabTitle"));
            }
        }
    }


    private void setDefaultTabItem(String tab_title) {
        // Titles are compared against the string of each tab's title resource, so the event text
        // must equal the displayed resource text exactly.
        if (!mTabPagerAdapter.getTabItems().isEmpty()) {
            for (int i = 0; i < mTabPagerAdapter.getTabItems().size(); i++) {
                if (getString(mTabPagerAdapter.getTabItems().get(i).getTitleResId()).equals(tab_title)) {
                    mViewpager.setCurrentItem(i);
                }
            }
        }
    }

    private void notifyPagerChanged(int selectedPos) {
        // Setting the adapter again rebuilds the pages. The tabs are then recreated one by one
        // with a fresh custom view carrying the title, and only the tab at selectedPos is added as
        // selected. The tab mode is chosen from the new count, and the tabs are made visible.
        mViewpager.setAdapter(mTabPagerAdapter);
        mTabs.removeAllTabs();
        int count = mTabPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mTabPagerAdapter.getPageTitle(i);
            TabLayout.Tab tab = mTabs.newTab();
            tab.setText(title);
            View view = mTabPagerAdapter.getTabView();
            //重新创建本地tab view模版
            TextView tvTitle = (TextView) view.findViewById(R.id.ele_cs_tab_name);
            tvTitle.setText(title);
            if (view != null) {
                tab.setCustomView(view);
            }
            mTabs.addTab(tab, i == selectedPos);
        }
        TabUtil.setTabModeByCount(this, mTabs);

        showTabsDelayed(0);
    }

    /**
     * This and the following ICourseStudyPolicy methods pass straight through to
     * mCourseStudyPolicy, so fragments can use the activity as their policy.
     */
    @Override
    public int getItemLayoutId(ItemType itemType) {
        return mCourseStudyPolicy.getItemLayoutId(itemType);
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType) {
        return mCourseStudyPolicy.getViewHolderFromType(itemView, itemType);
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
    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource platformResource) {
        return mCourseStudyPolicy.openUnsupportedResource(activity, platformResource);
    }

    @Override
    public boolean hasListHeader() {
        return mCourseStudyPolicy.hasListHeader();
    }

    /**
     * Does nothing here. createPolicy already handed the fragment manager to the delegate.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {

    }

    @Override
    public void setCatalogVisibleFlag(int catalogVisibleFlag) {
        mCourseStudyPolicy.setCatalogVisibleFlag(catalogVisibleFlag);
    }


    /**
     * Subscribes to the DataManager's course-info stream, which can emit repeatedly. Each non-null
     * value goes to onCourseUpdate and errors go to onCourseError. Without a DataManager or an
     * observable, nothing is subscribed.
     */
    private void bindCourseInfo() {
        if (hasDataProvider()) {
            Observable<PlatformCourseInfo> courseInfoObservable = getDataManager().bindCourseInfo(mCourseId);
            if (courseInfoObservable != null) {
                courseInfoObservable
                        .compose(this.<PlatformCourseInfo>applyIoSchedulers())
                        .subscribe(new Action1<PlatformCourseInfo>() {
                            @Override
                            public void call(PlatformCourseInfo courseInfo) {

                                Log.i(TAG, "bindCourseInfo catch new CourseInfo");
                                if (courseInfo == null) {
                                    Log.i(TAG, "bindCourseInfo CourseInfo is null");
                                } else {
                                    onCourseUpdate(courseInfo);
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


    private void bindCatalogs() {
        // Subscribes to the catalog stream for the course. Every value goes to onCatalogUpdate and
        // errors go to onCatalogError.
        if (!mHasBindCatalogs && hasDataProvider()) {

            Observable<PlatformCatalog> catalogObservable = getDataManager().bindRootCatalog(mCourseId);
            if (catalogObservable != null) {
                catalogObservable
                        .compose(this.<PlatformCatalog>applyIoSchedulers())
                        .subscribe(new Action1<PlatformCatalog>() {
                            @Override
                            public void call(PlatformCatalog platformCatalog) {
                                Log.i(TAG, "bindCatalogs catch new PlatformCatalog");
                                onCatalogUpdate(platformCatalog);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.w(TAG, "bindCatalogs error", throwable);
                                onCatalogError(throwable);
                            }
                        });

            }

        }

    }

    /**
     * Every data call in this class checks this first. There is no DataManager when it returns
     * false.
     */
    private boolean hasDataProvider() {
        return getDataManager() != null;
    }


    /**
     * Depth-first search by uuid: the resources at each level are checked before descending into
     * child catalogs in order, and the first match wins. A null root or no match gives null. uuid
     * itself must not be null.
     */
    private PlatformResource getPlatformResource(PlatformCatalog root, String uuid) {
        if (root == null) {
            return null;
        }

        if (root.getResources() != null && !root.getResources().isEmpty()) {
            for (PlatformResource resource : root.getResources()) {
                if (uuid.equals(resource.getUuid())) {
                    return resource;
                }
            }
        }

        if (root.getChildren() != null && !root.getChildren().isEmpty()) {
            for (PlatformCatalog child : root.getChildren()) {
                PlatformResource resource = getPlatformResource(child, uuid);
                if (resource != null) {
                    return resource;
                }
            }
        }

        return null;
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnOpenResource")
    private void openResource(PlatformResource platformResource) {
        // The sticky event is cleared so that it is not delivered again. A location of -1 means
        // "no start position", and the player is then started without one.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnOpenResource");
        openResource(platformResource, -1);
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnOpenResourceWithLocation")
    private void openResourceWithLocation(PlatformResourceWithLocation platformResourceWithLocation) {
        // Only events for this activity's course are handled. Events for another course are left
        // in place, sticky state included.
        if (mCourseId.equals(platformResourceWithLocation.getCourseId())) {
            EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnOpenResourceWithLocation");
            openResource(platformResourceWithLocation.getPlatformResource(), platformResourceWithLocation.getLocation());
        }
    }

    /**
     * 打开学习资源
     *
     * @param platformResource
     * @param initLocation
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.openResource")
    private void openResource(PlatformResource platformResource, long initLocation) {
        // The location is stored on the resource before anything else. If the resource is already
        // open in the player, only a seek is sent. Otherwise the expander may veto; then missing
        // downloads, panoramas, supported types and unsupported types are handled in that order.
        platformResource.setLocation(initLocation);
        // 判断资源是否在播放中
        if (!mCoursePlayerLauncher.isResourceOpening(platformResource)) {
            // A resource without a type is replaced by the catalog's copy with the same uuid, so
            // that the type-based branches below can match.
            if (platformResource.getType() == null) {
                //正常情况下，type不会为null，保险起见，再在目录中查找此资源
                PlatformResource pr = getPlatformResource(mRootCatalog, platformResource.getUuid());
                if (pr != null) {
                    platformResource = pr;
                } else {
                    Log.w(TAG, "open resource(" + platformResource.getUuid() + ") with empty type!");
                }
            }

            // 回调给扩展，判断是否拦截
            if (mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.OPEN, platformResource)) {
                // If a download task exists but its file is gone, the task is deleted with its
                // files and the open is retried from the start. The content list is asked to
                // refresh and a toast names the deleted download.
                DownloadTask downloadTask = DownloadHelper.getDownloadTask(platformResource.getType(), platformResource.getUuid());
                if (!DownloadHelper.checkDownloadFileExist(downloadTask)) {
                    DownloadManager.getInstance().delete(downloadTask.getTaskId(),true);
                    openResource(platformResource, initLocation);
                    EventBus.postEvent("com.nd.hy.android.platform.course.RefreshContentList");
                    Toast.makeText(this, getString(R.string.ele_cs_download_file_deleted, downloadTask.getTitle()), Toast.LENGTH_LONG).show();
                    return;
                }
                // Other modules learn of the open before any player starts, panorama included.
                EventBus.postEvent("com.nd.hy.android.platform.course.AfterOpenResource", platformResource);
                //根据自定义type打开VR全景
                ResourceType resourceType = platformResource.getType();
                // Panorama resources never use the embedded player. They are handed to the
                // external player page.
                if (resourceType == ResourceType.PANORAMA) {
                    playPanoramaResource(platformResource, resourceType);
                    return;
                }
                // 策略支持该类型资源，并且播放器组件也支持时，使用播放器打开
                if (mCourseStudyPolicy.isSupportOpenResource(platformResource)
                        && mCoursePlayerLauncher.isSupport(platformResource.getType())) {
                    //（上报）
                    String id = platformResource.getResourceId();
                    // The analytics report sends the original type as a string, not the mapped
                    // ResourceType.
                    String name = platformResource.getTitle();
                    String type = String.valueOf(platformResource.getOriginalType());
                    CourseCoreAnalyticsUtil.ele2CoursePlay(id, name, type);
                    // 打开学习资源的同时，把该资源保存为最近学习的资源
                    saveStudyRecord(platformResource);

                    // The mini player uses the header's current size, so it fills the collapsing
                    // area that setHeaderSize computed.
                    mCoursePlayerLauncher.setPlayerBackground(mPlayerBackground);
                    CoursePlayerLauncher.ConfigBuilder configBuilder = new CoursePlayerLauncher.ConfigBuilder()
                            .setContainerId(R.id.player_container)
                            .setPlatformCourseInfo(mCourseInfo)
                            .setPlatformResource(platformResource)
                            .setMiniSize(mCollapsingToolbarLayout.getWidth(), mCollapsingToolbarLayout.getHeight())
                            .setFullScreen(mConfiguration.getFullScreenType())
                            .setScaleType(mConfiguration.getScaleTypePlayer())
                            .setUserId(mUserRecordPolicy.getUserId())
                            .setReaderFitWidth(mConfiguration.isEnableReaderFitWidth())
                            .setExercisePlayer(mConfiguration.getExercisePlayer());
                    // Video types get the configured video plugin path and document types the
                    // reader plugin path. Other types get no plugin path.
                    if (platformResource.getType() == ResourceType.VIDEO || platformResource.getType() == ResourceType.NDR_VIDEO) {
                        configBuilder.setPluginPath(mConfiguration.getVideoPluginPath());
                    } else if (platformResource.getType() == ResourceType.DOCUMENT || platformResource.getType() == ResourceType.NDR_DOCUMENT) {
                        configBuilder.setPluginPath(mConfiguration.getReaderPluginPath());
                    }
                    // -1 starts playback without a position. Any other value starts from that
                    // location.
                    if (initLocation == -1) {
                        mCoursePlayerLauncher.start(configBuilder.build());
                    } else {
                        mCoursePlayerLauncher.start(configBuilder.build(), initLocation);
                    }

                } else {
                    // Resources the policy or the launcher cannot play stop any running player
                    // first. The policy may then open them elsewhere, and the expander is told
                    // only when it does. Otherwise a toast says there is no suitable player.
                    if (mCoursePlayerLauncher.isRunning()) {
                        mCoursePlayerLauncher.stop();
                    }

                    CoursePlayerLauncher.Config config = new CoursePlayerLauncher.Config();
                    config.setPlatformResource(platformResource);
                    mCoursePlayerLauncher.setUnSupportResourceConfig(config);
                    if (mCourseStudyPolicy.openUnsupportedResource(CourseStudyActivity.this, platformResource)) {
                        mCourseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, platformResource);
                    } else {
                        Toast.makeText(this, getString(R.string.ele_cs_unknown_resource_player), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else { //同一个 platformResource 正在学习的情况下，直接传递进度给播放器
            // For the resource already playing, a seek is posted only when a real location was
            // given; -1 leaves playback untouched.
            if (initLocation != -1) {
                OpenResourceInfo info = new OpenResourceInfo(mCourseId, platformResource.getResourceId(), initLocation);
                EventBus.postEvent("com.nd.hy.android.platform.course.SeekTo", info);
            }
        }
    }


    /**
     * Requires a finished download. It takes the first downloaded file's local path and maps its
     * extra data "panorama_photo" to media type 1 and "panorama_video" to 2. The parameters are
     * serialized to JSON, URI-encoded and passed to the VR player page.
     */
    private void playPanoramaResource(PlatformResource platformResource, ResourceType resourceType) {
        DownloadTask downloadTask = DownloadHelper.getDownloadTask(resourceType, platformResource.getUuid());
        if (downloadTask == null) {
            Toast.makeText(CourseStudyActivity.this, getString(R.string.ele_cs_res_download_first), Toast.LENGTH_LONG).show();
        } else {
            PlayResParam param = new PlayResParam();
            List<DownloadResource> resources = downloadTask.getResources();
            // A task with no resources is treated the same as no download.
            if (resources == null || resources.isEmpty()) {
                Toast.makeText(CourseStudyActivity.this, getString(R.string.ele_cs_res_download_first), Toast.LENGTH_LONG).show();
                return;
            }
            param.path = resources.get(0).getLocalPath();
            param.name = platformResource.getTitle();
            switch (resources.get(0).getExtraData()) {
                case "panorama_photo":
                    param.mediaType = 1;
                    break;
                case "panorama_video":
                    param.mediaType = 2;
                    break;
                default:
                    break;
            }
            Gson gson = new Gson();
            String url = Uri.encode(gson.toJson(param));
            String cmp = String.format("cmp://com.nd.sdp.component.el-main-player/play?play_type=vr360&play_params=%s", url);
            AppFactory.instance().goPage(CourseStudyActivity.this, cmp);
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnCloseResource")
    private void closeResource(PlatformResource platformResource) {
        // The sticky event is cleared so the close is handled once. The expander is then told.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnCloseResource");
        mCourseStudyExpander.onResourceAction(OnResourceListener.Action.CLOSE, platformResource);
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnDownloadResource")
    private void downloadResource(PlatformResource platformResource) {
        // The expander may veto the download. When it does not, the download starts with the
        // current course info.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnDownloadResource");
        // 判断是否拦截下载资源
        if (mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.DOWNLOAD, platformResource)) {
            DownloadHelper.download(mCourseInfo, platformResource, null);
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.PlayerFullScreenChanged")
    private void onPlayerFullScreenChanged(boolean isFullScreen) {
        // Forwards full-screen changes from the player to the expander.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.PlayerFullScreenChanged");
        mCourseStudyExpander.onPlayerScreenSizeChanged(isFullScreen);
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.CoursePlayerLauncherStop")
    private void onCoursePlayerLauncerStop() {
        // Handles the stop event posted by any newly created study activity. An instance that has
        // not yet created its launcher ignores it.
        if (mCoursePlayerLauncher != null) {
            mCoursePlayerLauncher.stop();
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestCourseInfo")
    private void requestCourseInfo() {

        // Fetches course info once. The value is only logged; mCourseInfo changes only through
        // onCourseUpdate, which the bindCourseInfo stream feeds. Errors still go through
        // onCourseError.
        Log.d(TAG, "requestCourseInfo hasDataProvider? " + hasDataProvider());

        if (hasDataProvider()) {
            if (TextUtils.isEmpty(mCourseId) && (mCourseInfo != null)) {
                mCourseId = mCourseInfo.getCourseId();
            }

            getDataManager().getCourseInfo(mCourseId)
                    .compose(this.<PlatformCourseInfo>applyIoSchedulers())
                    .lastOrDefault(null)
                    .subscribe(new Action1<PlatformCourseInfo>() {
                        @Override
                        public void call(PlatformCourseInfo courseInfo) {
                            Log.d(TAG, "requestCourseInfo catch new CourseInfo");
                            if (courseInfo == null) {
                                Log.e(TAG, "catch new CourseInfo is null");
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

    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestCatalog")
    public void requestCatalogs() {

        // One-shot catalog fetch, mirroring requestCourseInfo. The result is only logged,
        // mRootCatalog changes only in onCatalogUpdate, and errors reach onCatalogError.
        Log.d(TAG, "requestCatalogs hasDataProvider? " + hasDataProvider());

        if (hasDataProvider()) {
            getDataManager().getRootCatalog(mCourseId)
                    .compose(this.<PlatformCatalog>applyIoSchedulers())
                    .lastOrDefault(null)
                    .subscribe(new Action1<PlatformCatalog>() {
                        @Override
                        public void call(PlatformCatalog platformCatalog) {
                            Log.d(TAG, "requestCatalogs catch new PlatformCatalog");
                            if (platformCatalog == null) {
                                Log.e(TAG, "catch new PlatformCatalog is null");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.w(TAG, "requestCatalogs error", throwable);
                            onCatalogError(throwable);
                        }
                    });
        } else {
            Log.e(TAG, "hasDataProvider() = false");
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCourseInfo")
    public PlatformCourseInfo getPlatformCourseInfo() {
        // Returns the latest course info, which is null until launch extras or an update supply
        // it.
        return mCourseInfo;
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCatalog")
    public PlatformCatalog getPlatformCatalog() {
        return mRootCatalog;
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.IsSingleResourceMode")
    private boolean isSingleResourceMode() {
        // True only when both the configuration enables single-resource display and the course
        // itself currently reports single-resource.
        return mConfiguration.isEnableSingleResource() && mIsSingleResMode;
    }


    @ExportMethod(name = "com.nd.hy.android.platform.course.HideTabFragment")
    private synchronized void hideTabFragment(Class<? extends Fragment> tabFragmentClazz) {
        // Removes the first visible tab whose fragment class matches, then rebuilds the tabs while
        // keeping the current pager index. Nothing happens when no tab matches.
        List<StudyTabItem> tabItems = mTabPagerAdapter.getTabItems();

        for (StudyTabItem tabItem : tabItems) {
            if (tabFragmentClazz.equals(tabItem.getFragmentClazz())) {
                tabItems.remove(tabItem);
                notifyPagerChanged(mViewpager.getCurrentItem());
                break;
            }
        }

    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.refreshTabCount")
    private synchronized void refreshTabCount(Class<? extends Fragment> fragment, int count) {

        // Appends a count to the matching tab's title and shows its dot until the user has seen
        // it. Tabs whose custom view lacks the title or the dot view are skipped.
        List<StudyTabItem> tabItems = mTabPagerAdapter.getTabItems();

        for (int i = 0, length = tabItems.size(); i < length; i++) {

            StudyTabItem tabItem = tabItems.get(i);
            Class<? extends Fragment> tabFragment = tabItem.getFragmentClazz();
            if (fragment.equals(tabFragment)) {
                TabLayout.Tab tab = mTabs.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView tvTitle = (TextView) view.findViewById(R.id.ele_cs_tab_name);
                        ImageView tabDot = (ImageView) view.findViewById(R.id.ele_cs_tab_dot);
                        if (tabDot == null || tvTitle == null) {
                            continue;
                        }
                        // A count from 1 to 99 is shown as is; any other value shows "99+". For
                        // example, 12 gives the tab title followed by the formatted "12", and 150
                        // gives the "99+" form.
                        if (count > 0 && count <= 99) {
                            tvTitle.setText(String.format("%s%s", mTabPagerAdapter.getPageTitle(i), getString(R.string.ele_cs_tab_count, String.valueOf(count))));
                        } else {
                            tvTitle.setText(String.format("%s%s", mTabPagerAdapter.getPageTitle(i), getString(R.string.ele_cs_tab_count, "99+")));
                        }
                        // The dot appears only while no "seen" mark exists for userId+courseId.
                        // Showing it records the fragment, so that selecting that tab later can
                        // set the mark.
                        SharedPreferences sp = getSharedPreferences(SP_HAS_SHOW_EXAM_DOT, Context.MODE_PRIVATE);
                        if (!sp.getBoolean(mUserRecordPolicy.getUserId() + mCourseId, false)) {
                            showDotFragment = fragment;
                            tabDot.setVisibility(View.VISIBLE);
                        } else {
                            tabDot.setVisibility(View.GONE);
                        }

                    }
                }
            }
        }


    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.ShowTabFragment")
    private synchronized void showTabFragment(Class<? extends Fragment> tabFragmentClazz, Bundle extraInfo) {

        // 如果 TabLayout 处于被隐藏或者 Gone 状态，则重新设置
        showTabsDelayed(0);

        // 如果当前子 Fragment 已经被添加，则直接返回
        List<StudyTabItem> tabItems = mTabPagerAdapter.getTabItems();
        // A tab that is already visible is left alone.
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).getFragmentClazz().equals(tabFragmentClazz)) {
                return;
            }
        }

        // Walks the visible list and the configured list together to put the requested tab back in
        // its configured place. j only advances; when configured items before the next visible one
        // include the requested class, it is inserted there. For example, configured [A,B,C],
        // visible [A,C], show B: A matches at j=0, then while scanning for C, B is found at j=1
        // and inserted at index 1.
        int j = 0;
        for (int i = 0; i < tabItems.size(); i++) {

            for (; j < mStudyTabItems.size(); j++) {
                if (tabItems.get(i).getId() == mStudyTabItems.get(j).getId()) {
                    break;
                }
                // 这里直接显示 mStudyTabItems 里边配置过的 tab
                if (tabFragmentClazz.equals(mStudyTabItems.get(j).getFragmentClazz())) {
                    tabItems.add(i, mStudyTabItems.get(j)); // 在相对位置直接添加
                    if (extraInfo != null) {
                        if (tabItems.get(i).getArguments() == null) {
                            tabItems.get(i).setArguments(extraInfo); // 设置 fragment extra info
                        } else {
                            tabItems.get(i).getArguments().putAll(extraInfo);
                        }
                    }
                    // The current page keeps its tab: if it was at or after the insertion index,
                    // its index moves up by one. For example, current 1 with insertion at 1
                    // selects 2.
                    notifyPagerChanged(mViewpager.getCurrentItem() < i ? mViewpager.getCurrentItem() : mViewpager.getCurrentItem() + 1); // 通知界面更新
                    return;
                }
            }

        }
        // If the requested tab comes after every visible tab in the configured order, it is
        // appended at the end.
        for (; j < mStudyTabItems.size(); j++) {
            if (tabFragmentClazz.equals(mStudyTabItems.get(j).getFragmentClazz())) {
                tabItems.add(mStudyTabItems.get(j));
                if (extraInfo != null) {
                    if (tabItems.get(tabItems.size() - 1).getArguments() == null) {
                        tabItems.get(tabItems.size() - 1).setArguments(extraInfo); // 设置 fragment extra info
                    } else {
                        tabItems.get(tabItems.size() - 1).getArguments().putAll(extraInfo);
                    }
                }
                notifyPagerChanged(mViewpager.getCurrentItem()); // 通知界面更新
                return;
            }
        }

        // The class is not among the configured tabs, so nothing changes apart from the tabs being
        // made visible above.
        Log.e(TAG, "tabFragmentClazz does not find tab item: " + String.valueOf(tabFragmentClazz));
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.OnRefreshStudyRecord")
    private void updateStudyRecord(PlatformResource platformResource, boolean isRemoste) {
        // Record refreshes are ignored while the player runs. Otherwise the catalog is told which
        // uuid to mark and the expander gets the resource.
        if (!mCoursePlayerLauncher.isRunning()) {
            notifyCatalogStudyRecord(platformResource, isRemoste);
            mCourseStudyExpander.onRecordResource(platformResource);
        }
    }

    /**
     * 通知目录记录学习记录
     *
     * @param platformResource
     * @param isRemoste
     */
    private void notifyCatalogStudyRecord(PlatformResource platformResource, boolean isRemoste) {
        // Resources without a uuid are skipped, because the catalog update is keyed by uuid.
        if (platformResource != null) {
            String uuid = platformResource.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                MethodBridge.call("com.nd.hy.android.platform.course.updateCatalogStudyRecord", uuid, isRemoste);
            }
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.getCourseStudyExpander")
    private CourseStudyExpander getCourseStudyExpander() {
        return mCourseStudyExpander;
    }


    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        // Handles each course update. It stores the info, switches header behaviour when the
        // single-resource flag changes, reports analytics, loads catalogs once for single-resource
        // courses, refreshes the cover, then informs listeners and the expander.
        mCourseInfo = platformCourseInfo;

        // 设置单资源显隐
        boolean isSingleResMode = platformCourseInfo.isSingleResource();
        // Only real changes act. Becoming single-resource fixes the header open; leaving it
        // restores collapsing. Both reapply the default tab.
        if (isSingleResMode && !mIsSingleResMode) {
            mIsSingleResMode = true;
            setAppBarLayoutShrinkable(false);
            setDefaultTabItem();
        } else if (!isSingleResMode && mIsSingleResMode) {
            mIsSingleResMode = false;
            setAppBarLayoutShrinkable(true);
            setDefaultTabItem();
        } else {
            Log.d(TAG, "mIsSingleResMode is not changed");
        }

        // Not in single-resource mode means either the configuration or the course turns it off.
        // setTitle still reports only once.
        if (!isSingleResourceMode()) {
            setTitle();
        }

        // Single-resource courses need the catalog to find their one resource, so binding and a
        // first fetch start with the first such update only.
        if (isSingleResMode && !mHasCatalogInit) {
            mHasCatalogInit = true;
            // 单资源课程获取到课程信息之后，立即请求目录数据
            bindCatalogs();
            requestCatalogs();
        }

        // Reloads the cover, because the image URL may have changed with the new info.
        setCover();

        EventBus.postEvent("com.nd.hy.android.platform.course.AfterRefreshCourseInfo");
        mCourseStudyExpander.onCourseUpdate(platformCourseInfo);
    }


    @Override
    public boolean onBeforeCourseError(Throwable e) {
        // The expander decides first whether to handle course errors itself.
        return mCourseStudyExpander.onBeforeCourseError(e);
    }

    @Override
    public void onCourseError(Throwable e) {

        // 拦截原默认操作
        if (onBeforeCourseError(e)) {
            return;
        }

        // 默认提示
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        // Runs only when the expander did not take the error. The default toast shows the
        // exception message before the expander is notified.
        mCourseStudyExpander.onCourseError(e);
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        // Catalog updates replace the root, notify listeners through the event bus, then notify
        // the expander.
        mRootCatalog = platformCatalog;


        EventBus.postEvent("com.nd.hy.android.platform.course.AfterRefreshCatalog");
        mCourseStudyExpander.onCatalogUpdate(platformCatalog);
    }

    @Override
    public boolean onBeforeCatalogError(Throwable e) {
        // Catalog errors follow the same rule as course errors: if the expander returns true, the
        // default toast is skipped.
        return mCourseStudyExpander.onBeforeCatalogError(e);
    }

    @Override
    public void onCatalogError(Throwable e) {
        // 拦截原默认操作
        if (onBeforeCatalogError(e)) {
            return;
        }
        // 默认提示
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        mCourseStudyExpander.onCatalogError(e);
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels pending tab reveals and persists the seen-dot mark. It also releases
        // the Glide cover load and the page listener, signals DESTROY, unregisters the exported
        // methods and tells the player service.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // The mark is written only if the dotted tab was selected during this activity's lifetime.
        if (hasShowTabDot) {
            SharedPreferences sp = getSharedPreferences(SP_HAS_SHOW_EXAM_DOT, Context.MODE_PRIVATE);
            sp.edit().putBoolean(mUserRecordPolicy.getUserId() + mCourseId, true).commit();
        }
        if (mCourseImage != null) {
            Glide.clear(mCourseImage);
        }
        if (mViewpager != null && mOnPageChangeListener != null) {
            mViewpager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        MethodBridge.unregisterAnnotatedClass(this);
        if (FrontChangeService.get() != null) {
            FrontChangeService.get().onFrontDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom transition must be set right after super.finish(), so every finish path,
        // including the redirect and prompt paths, uses these animations.
        overridePendingTransition(R.anim.ele_cs_anim_course_study_enter, R.anim.ele_cs_anim_course_study_exit);
    }


    @Override
    public void onBackPressed() {
        // While the player runs it handles back itself, for example to leave full screen.
        // Otherwise the activity handles back normally.
        if (mCoursePlayerLauncher != null && mCoursePlayerLauncher.isRunning()) {
            mCoursePlayerLauncher.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab list is saved for initFields to restore. The support library's fragment state
        // under its key is replaced with null, so pager fragments are created anew instead of
        // being restored.
        if (mStudyTabItems != null) {
            outState.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(mStudyTabItems));
        }

        // 不保存 Fragment 状态
        outState.putParcelable("android:support:fragments", null);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Sends the exit analytics report and finishes. The false return leaves navigation to the
        // explicit finish.
        CourseCoreAnalyticsUtil.ele2CourseExit();
        finish();
        return false;
    }

    @Override
    protected void onReadyResume() {
        // Registers again on each resume, so exported methods point at this instance even if
        // another study activity registered meanwhile. onDestroy unregisters it.
        super.onReadyResume();
        // 注册到 MethodBridge
        MethodBridge.registerAnnotatedClass(this);
        ActivityIsFrontUtil.INSTANCE.setFront(true);
        if (mUserRecordPolicy != null) {
            Log.d("StudyContent", "setTaskFilter = " + mUserRecordPolicy.getTaskFilter());
            DownloadHelper.setTaskFilter(mUserRecordPolicy.getTaskFilter());
            DownloadHelper.setDocType(mUserRecordPolicy.getDocType());
        }
        if (FrontChangeService.get() != null) {
            FrontChangeService.get().onFrontResume();
        }
    }

    @Override
    public void collapseAppBar() {
        // Collapses the header with animation only while it is shrinkable. In fixed
        // single-resource mode the call does nothing.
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
        // Height left for lists below the header, for example a 1920px decor view minus a 576px
        // app bar gives 1344px.
        int windowHeight = getWindow().getDecorView().getHeight();
        int appBarHeight = mAppBar.getHeight();
        return windowHeight - appBarHeight;
    }

    private void setEnableStudyOnNonWifi(boolean isEnable) {
        // Saves the non-WiFi switch synchronously with commit, so the value is on disk when
        // onPause returns.
        getSharedPreferences(SP_ENABLE_NON_WIFI, Context.MODE_PRIVATE).edit().putBoolean(EXTRA_NON_WIFI, isEnable).commit();
    }

    private boolean isEnabledStudyNonWifi() {
        // False when the switch has never been saved.
        return getSharedPreferences(SP_ENABLE_NON_WIFI, Context.MODE_PRIVATE).getBoolean(EXTRA_NON_WIFI, false);
    }

    private void showTabsDelayed(long millis) {
        // The loading or failure view is dismissed first. Then, if the tabs are hidden, any
        // earlier pending reveal is cancelled so at most one is queued. The runnable checks
        // visibility again before showing the tabs, the line and the pager.
        mCommonStateView.showContent();
        mCommonStateView.setVisibility(View.GONE);
        if (mTabs != null && mTabs.getVisibility() != View.VISIBLE) {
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
            }, millis);
        }
    }
}
