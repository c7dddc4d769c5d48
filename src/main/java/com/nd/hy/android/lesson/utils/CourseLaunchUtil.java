package com.nd.hy.android.lesson.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.CourseHermesAppHelper;
import com.nd.hy.android.lesson.CourseRequestInterceptor;
import com.nd.hy.android.lesson.activity.CourseDownloadActivity;
import com.nd.hy.android.lesson.activity.CourseExerciseResultActivity;
import com.nd.hy.android.lesson.activity.CourseListActivity;
import com.nd.hy.android.lesson.activity.ELessonTestActivity;
import com.nd.hy.android.lesson.core.base.LazyLoad;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyConfiguration;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.data.CourseAnswerInfo;
import com.nd.hy.android.lesson.data.EleCourseClient;
import com.nd.hy.android.lesson.data.config.CoursePlatform;
import com.nd.hy.android.lesson.data.store.UploadExerciseProgressStore;
import com.nd.hy.android.lesson.data.store.UploadNdrExerciseProgressStore;
import com.nd.hy.android.lesson.fragment.CourseChapterFragment;
import com.nd.hy.android.lesson.fragment.CourseExamFragment;
import com.nd.hy.android.lesson.fragment.CourseExerciseFragment;
import com.nd.hy.android.lesson.fragment.CourseInfoFragment;
import com.nd.hy.android.lesson.fragment.CourseKnowledgeFragment;
import com.nd.hy.android.lesson.fragment.CoursePKFragment;
import com.nd.hy.android.lesson.fragment.ExerciseReportContainerFragment;
import com.nd.hy.android.lesson.fragment.ScreeningsListFragment;
import com.nd.hy.android.lesson.inject.ECourseConfigModule;
import com.nd.hy.android.lesson.model.BizCmpParam;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.sdp.android.uc.client.UcUrlConnectionClient;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.video.common.m3u8.EleVideoHostHelper;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every member is static, so the flags, hosts and before-action values below are shared by all
 * callers in the process rather than held per instance.
 */
public class CourseLaunchUtil {

    /**
     * Component key used as the channel name for most host lookups in onInit, as the fallback
     * lazy-init key in getCourseIntent, and as the key bound into both lazy page delegates.
     */
    public static final String KEY_E_COURSE_CHANNEL_NAME = LazyLoad.DEFAULT_COMPONENT_KEY;//配置渠道名称
    /**
     * Keys looked up in the component's server-host configuration by onInit; each has a matching
     * DEFAULT_ constant below that replaces an empty lookup result.
     */
    public static final String KEY_E_COURSE_BASE_HOST = "gateway_host";
    public static final String KEY_E_COURSE_PLAY_ERROR_HOST = "play_error";
    public static final String KEY_E_COURSE_NDVIDEO_HOST = "ndvideo-key";
    public static final String KEY_E_COURSE_SERVICE_HOST = "service_host";
    public static final String KEY_E_COURSE_EXAM_NEW_HOST = "exam_new_host";
    public static final String KEY_E_COURSE_PROGRESS_HOST = "progress_host";
    public static final String KEY_E_COURSE_ATTENDENCE_GATEWAY_HOST = "attendence_gateway_host";

    /**
     * Fallback hosts, applied in onInit only when the configured value is empty; TextUtils.isEmpty
     * treats null and "" the same, so either case gets the default.
     */
    private static final String DEFAULT_URL_HOST = "http://gateway.example";
    private static final String DEFAULT_PLAY_ERROE_HOST = "http://play-log.example/v1/log/play/error";
    private static final String DEFAULT_VIDEO_KEY_HOST = "http://video-key.example";
    private static final String DEFAULT_SERVICE_HOST = "https://course-gateway.example";
    private static final String DEFAULT_EXAM_HOST = "http://exam-api.example";
    private static final String DEFAULT_PROGRESSHOST = "http://progress-api.example";
    private static final String DEFAULT_ATTENDENCE_GATEWAY_HOST = "https://attendance-gateway.example";

    /**
     * Component config property read once in onInit; when the property is absent the stored value
     * is an empty string, not null.
     */
    public static final String PROPERTY_FEEDBACKTEMPLATEID = "feedbackTemplateId";
    //课程页面
    public static final String PAGE_NAME_LESSON = "course";                    //页面名称
    /**
     * Query parameter names read from cmp PageUris in goCoursePage and getPage, and written by
     * getCourseComponentUrl and getCourseShareCmp when building links.
     */
    public static final String PAGE_PARAM_LESSON_ID = "course_id";
    public static final String PAGE_PARAM_CATA_TYPE = "cata_type";
    public static final String PAGE_PARAM_CATA_ID = "cata_id";
    public static final String PAGE_PARAM_RESOURCE_ID = "resource_id";
    public static final String PAGE_PARAM_POS = "pos";
    public static final String PAGE_PARAM_AUTO_PLAY = "auto_play";
    /**
     * Page names compared with PageUri.getPageName(); goPageDirect and getPage accept different
     * subsets, e.g. "test" is served only by getPage and "result" only by goPageDirect.
     */
    public static final String PAGE_NAME_COURSE_LIST = "courselist";            //课程列表
    public static final String PAGE_NAME_TEST = "test";                        //测试
    public static final String PAGE_NAME_RESULT = "result"; //测试结果
    public static final String PAGE_NAME_OFFLINE_LESSON = "offline_course";

    //全部下载列表
    public static final String PAGE_NAME_ALL_DOWNLOAD_LIST = "alldownloadlist";

    //UC 登录事件
    public static final String UC_ON_LOGIN_SUCCESS = "uc_on_login_success";
    /**
     * Event names registered in registerEvent and compared case-insensitively in receiveEvent, so
     * both places must use the same strings.
     */
    public static final String UC_ON_LOGOUT = "uc_on_logout";
    private static final String TAG = CourseLaunchUtil.class.getName();
    /**
     * Attendance gateway host resolved and defaulted in onInit, then handed to initEnvironment;
     * public so other classes read it directly, and null until onInit has run.
     */
    public static String eAttendenceGatewayHost;
    /**
     * Filled from component config in onInit and read only through getFeedbackTemplateId.
     */
    @Restore
    private static String feedbackTemplateId;
    /**
     * Source and id of the action that opened the study page; every getCourseIntent call
     * overwrites the pair, and change_before_action_event clears it only when both values match.
     */
    @Restore
    private static String mBeforeActionSource;

    @Restore
    private static String mBeforeActionId;
    /**
     * Once-only guard for onInit's body until destroyinitECourse resets it; it is set as the last
     * step, so an exception part-way through leaves it false and a later call runs the whole setup
     * again.
     */
    @Restore
    private static boolean isOninit = false;
    /**
     * Matching once-only guard for afterInit's event registration, reset together with isOninit.
     */
    @Restore
    private static boolean isAfterInit = false;

    /**
     * Three-state cache: null means not yet computed; isVrLanLearn fills it on first use and this
     * class never sets it back to null.
     */
    @Restore
    private static Boolean isVrLanLearn;//当前场景是否为开课促学

    /**
     * 组件间调用通信的base url, 在初始化时动态生成
     */
    private static String mComponentUrlBase = "";

    /**
     * Environment from the app config manager, filled by onInit or lazily by getEnvType, whichever
     * runs first.
     */
    private static ProtocolConstant.ENV_TYPE mEnvType;

    /**
     * E课堂Init中已经完成
     *
     * @param context
     * @param envType
     */
    @Deprecated
    public static void onInit(Context context, ProtocolConstant.ENV_TYPE envType) {
        //Do nothing
    }

    /**
     * E课堂AfterInit中已经完成
     *
     * @param context
     * @param envType
     * @param componentUrlBase
     */
    @Deprecated
    public static void afterInit(Context context, ProtocolConstant.ENV_TYPE envType, String componentUrlBase) {
        //Do nothing
    }

    /**
     * 初始化
     *
     * @param context
     */
    public synchronized static void onInit(Context context, ComponentBase componentBase, boolean isFromeChannel) {
        // A completed init returns immediately; because the method is synchronized, two concurrent
        // callers cannot both pass this check and run the setup twice.
        if (isOninit) {
            return;
        }
        // The environment is cached here for getEnvType and also passed to the evaluation config
        // further down.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        mEnvType = configManager.getEnvironment();
        String ucComponentId = componentBase.getId();

        feedbackTemplateId = componentBase.getComponentConfigBean().getProperty(
                PROPERTY_FEEDBACKTEMPLATEID, "");

        //注册业务后台主机地址
        String baseHost = EleConfigPropertyUtils.getServerHost(ucComponentId, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_BASE_HOST);

        //错误上报的服务端地址
        String playErrorHost = EleConfigPropertyUtils.getServerHost(ucComponentId, "ecourse", KEY_E_COURSE_PLAY_ERROR_HOST);

        //注册视频签名服务器的主机地址
        String videoKeyHost = EleConfigPropertyUtils.getServerHost(ucComponentId, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_NDVIDEO_HOST);

        //注册业务服务地址
        String eCourseServiceHost = EleConfigPropertyUtils.getServerHost(ucComponentId, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_SERVICE_HOST);

        //注册考试的服务地址
        String examHost = EleConfigPropertyUtils.getServerHost(ucComponentId, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_EXAM_NEW_HOST);

        //注册学习进度业务服务地址
        String progressHost = EleConfigPropertyUtils.getServerHost(ucComponentId, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_PROGRESS_HOST);

        //考勤Gateway环境域名
        eAttendenceGatewayHost = EleConfigPropertyUtils.getServerHost(ucComponentId, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_ATTENDENCE_GATEWAY_HOST);
        mComponentUrlBase = "cmp://" + ucComponentId + "/";
        // Channel builds route exam and coin-certificate pages under this component's own id. The
        // central platform uses fixed component ids and also sets the exam-center prefix, which
        // the channel branch leaves untouched.
        if (isFromeChannel) {//渠道
            CmpLaunchUtil.cmp_space_exam = "cmp://" + ucComponentId + "/eexam/";
            CmpLaunchUtil.cmp_space_coin_certificate = "cmp://" + ucComponentId + "/ecoupon/";
        } else {//中心平台
            CmpLaunchUtil.cmp_space_exam = "cmp://com.nd.hy.e-exam/";
            CmpLaunchUtil.cmp_space_exam_center = "cmp://com.nd.elearning.exam-center/";
            CmpLaunchUtil.cmp_space_coin_certificate = "cmp://com.nd.sdp.component.elearning-coin-certificate/";
        }
        // Defaults are applied after all lookups, so an empty or missing config value never
        // reaches initEnvironment or the helpers below.
        if (TextUtils.isEmpty(baseHost)) {
            baseHost = DEFAULT_URL_HOST;
        }

        if (TextUtils.isEmpty(playErrorHost)) {
            playErrorHost = DEFAULT_PLAY_ERROE_HOST;
        }

        if (TextUtils.isEmpty(videoKeyHost)) {
            videoKeyHost = DEFAULT_VIDEO_KEY_HOST;
        }

        if (TextUtils.isEmpty(eCourseServiceHost)) {
            eCourseServiceHost = DEFAULT_SERVICE_HOST;
        }

        if (TextUtils.isEmpty(examHost)) {
            examHost = DEFAULT_EXAM_HOST;
        }

        if (TextUtils.isEmpty(progressHost)) {
            progressHost = DEFAULT_PROGRESSHOST;
        }
        // The public field itself is defaulted, so outside readers of eAttendenceGatewayHost also
        // see the fallback rather than an empty value.
        if (TextUtils.isEmpty(eAttendenceGatewayHost)) {
            eAttendenceGatewayHost = DEFAULT_ATTENDENCE_GATEWAY_HOST;
        }
        // Builds the course HTTP client and the error-log service from the resolved hosts, before
        // the note, video and evaluation helpers are configured.
        initEnvironment(context, baseHost, playErrorHost, eCourseServiceHost, examHost, progressHost, eAttendenceGatewayHost);

        //笔记业务后台地址
        NoteUtil.setBizUrlHost(eCourseServiceHost);

        //初始化视频签名服务器地址
        EleVideoHostHelper.INSTANCE.setVideoKeyHost(videoKeyHost);
        // Set up here and released again by CourseHermesAppHelper.recycle in destroyinitECourse.
        CourseHermesAppHelper.initBuild(context);

        //初始化测评服务
        EleEvaluationConfig.getInstance().init(mEnvType);
        // ElearningConfigs is initialised with the component first; only in multi-project mode is
        // the sync app key then requested, and its return value is not kept here.
        ElearningConfigs.init(componentBase);
        if (EleConfigPropertyUtils.getInstatce().IsMutilProjectMode()) {
            ElearningConfigs.getSyncAppKey();
        }
        isOninit = true;
    }

    /**
     * The two-argument form treats the caller as the central platform (isFromeChannel false), so
     * exam and certificate prefixes use the fixed component ids.
     */
    public synchronized static void onInit(Context context, ComponentBase componentBase) {
        onInit(context, componentBase, false);
    }
    /**
     * 课程 afterInit 后进行的初始化
     *
     * @param context
     */
    public synchronized static void afterInit(final Context context, ComponentBase componentBase) {
        // A second call is a no-op until destroyinitECourse clears the flag, so events are not
        // registered twice.
        if (isAfterInit) {
            return;
        }
        //注册组件事件
        registerEvent(componentBase);
        isAfterInit = true;
    }

    /**
     * 结束下载并重置初始化状态
     */
    public static void destroyinitECourse() {
        // Finishes the download manager and recycles the app helper before clearing both flags, so
        // the next onInit/afterInit pair runs fully again; hosts, the URL base and cached env and
        // scene values are left as they are.
        DownloadManager.getInstance().finish();
        CourseHermesAppHelper.recycle();
        isOninit = false;
        isAfterInit = false;
    }

    /**
     * 启动下载管理页
     *
     * @param context
     */
    public static void startDownloadActivity(Context context) {
        Intent intent = new Intent(context, CourseDownloadActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动课程列表
     *
     * @param context
     */
    public static void startCourseListActivity(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动学习 页
     *
     * @param context
     * @param courseId
     */
    public static void startCourseStudyActivity(Context context, String courseId) {
        // Shortest overload: no resource, autoplay off and no before-action source, which also
        // clears any pair stored by an earlier launch.
        startCourseStudyActivity(context, courseId, null, false, null, null);
    }

    /**
     * 启动学习 页
     *
     * @param context
     * @param courseId
     * @param autoPlay
     */
    public static void startCourseStudyActivity(Context context, String courseId, boolean autoPlay) {
        startCourseStudyActivity(context, courseId, null, autoPlay, null, null);
    }

    /**
     * 启动学习 页
     *
     * @param context
     * @param courseId
     * @param resourceId
     */
    public static void startCourseStudyActivity(Context context, String courseId, String resourceId) {
        // Passing a resource id turns autoplay on, the same rule goCoursePage applies when a uri
        // names a resource but has no auto_play parameter.
        startCourseStudyActivity(context, courseId, resourceId, true, null, null);
    }

    public static void startCourseStudyActivity(Context context, String courseId, String resourceId, boolean autoPlay) {
        startCourseStudyActivity(context, courseId, resourceId, autoPlay, null, null);
    }

    /**
     * Full form used by cmp navigation; carries catalog type, catalog id and position through to
     * the study page along with the before-action pair.
     */
    public static void startCourseStudyActivity(Context context, String courseId,
                                                String cataType, String cataId, String resourceId, String location, boolean autoPlay, String beforeActionSource, String beforeActionId) {
        Intent intent = new Intent(context, CourseStudyActivity.class);
        // Starting an Activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the study page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // isCanBack true keeps the default back icon on the study page.
        context.startActivity(getCourseIntent(courseId, cataType, cataId, resourceId, location, autoPlay, intent, true, beforeActionSource, beforeActionId));
    }

    /**
     * 用于课程页面启动 学习页
     *
     * @param context
     * @param courseId
     * @param resourceId
     */
    public static void startCourseStudyActivity(Context context, String courseId,
                                                String resourceId, boolean autoPlay, String beforeActionSource, String beforeActionId) {
        Intent intent = new Intent(context, CourseStudyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Catalog type, catalog id and position are passed as null, so only the resource, autoplay
        // and before-action data reach the page.
        context.startActivity(getCourseIntent(courseId, null, null, resourceId, null, autoPlay, intent, true, beforeActionSource, beforeActionId));
    }

    /**
     * Wrapper variants hand the prepared intent to the page framework instead of starting it. They
     * pass isCanBack false, so the back icon is cleared, and null before-action values, which
     * resets the shared pair.
     */
    public static PageWrapper getCourseWrapper(String courseId, String resourceId, boolean autoPlay) {
        final PageWrapper courseWrapper = new PageWrapper(CourseStudyActivity.class.getName());
        courseWrapper.setIntent(getCourseIntent(courseId, null, null, resourceId, null, autoPlay, new Intent(), false, null, null));
        return courseWrapper;
    }

    /**
     * No resource and autoplay off; getPage uses this for the offline course page.
     */
    public static PageWrapper getCourseWrapper(String courseId) {
        final PageWrapper courseWrapper = new PageWrapper(CourseStudyActivity.class.getName());
        courseWrapper.setIntent(getCourseIntent(courseId, null, null, null, null, false, new Intent(), false, null, null));
        return courseWrapper;
    }

    /**
     * Same as the three-argument form, but also forwards a location string that getCourseIntent
     * stores only when non-empty.
     */
    public static PageWrapper getCourseWrapper(String courseId, String resourceId, String location, boolean autoPlay) {
        final PageWrapper courseWrapper = new PageWrapper(CourseStudyActivity.class.getName());
        courseWrapper.setIntent(getCourseIntent(courseId, null, null, resourceId, location, autoPlay, new Intent(), false, null, null));
        return courseWrapper;
    }

    public static PageWrapper getCourseListWrapper() {
        return new PageWrapper(CourseListActivity.class.getName());
    }

    /**
     * The PageUri is handed to the wrapper so the test page receives the uri's parameters.
     */
    public static PageWrapper getTestWrapper(PageUri pageUri) {
        return new PageWrapper(ELessonTestActivity.class.getName(), pageUri);
    }

    /**
     * The strings registered here are the same ones receiveEvent compares its uri against, so a
     * new event needs an entry in both methods.
     */
    public static void registerEvent(ComponentBase componentBase) {
        Context context = componentBase.getContext();
        String componentId = componentBase.getId();
        AppFactory.instance().registerEvent(context, UC_ON_LOGIN_SUCCESS,
                componentId, UC_ON_LOGIN_SUCCESS, true);//uc登陆
        AppFactory.instance().registerEvent(context, UC_ON_LOGOUT,
                componentId, UC_ON_LOGOUT, true);//uc登出
        AppFactory.instance().registerEvent(context, "change_before_action_event",
                componentId, "change_before_action_event", true);
        AppFactory.instance().registerEvent(context, "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS",
                componentId, "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS", true);
        AppFactory.instance().registerEvent(context, "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR",
                componentId, "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR", true);
        AppFactory.instance().registerEvent(context, "ele.measure.ON_EXERCISE_START",
                componentId, "ele.measure.ON_EXERCISE_START", true);
        AppFactory.instance().registerEvent(context, "ele.measure.ON_EXERCISE_SUBMIT",
                componentId, "ele.measure.ON_EXERCISE_SUBMIT", true);
        AppFactory.instance().registerEvent(context, "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER",
                componentId, "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER", true);
        AppFactory.instance().registerEvent(context, "event_e_vr_learning_project",
                componentId, "event_e_vr_learning_project", true);
        AppFactory.instance().registerEvent(context, "ELENROLL_STATE_CHANGE",
                componentId, "ELENROLL_STATE_CHANGE", true);
        AppFactory.instance().registerEvent(context, "EVENT_SWITCH_TAB_TO_CTF",
                componentId, "EVENT_SWITCH_TAB_TO_CTF", true);
        AppFactory.instance().registerEvent(context, "EVENT_SWITCH_TAB_TO_CATALOG",
                componentId, "EVENT_SWITCH_TAB_TO_CATALOG", true);
        //笔记相关事件
        AppFactory.instance().registerEvent(context, "add_note_top_biz_view_course2_biz_view",
                componentId, "add_note_top_biz_view_course2_biz_view", true);
        AppFactory.instance().registerEvent(context, "my_note_biz_view_course2_biz_view",
                componentId, "my_note_biz_view_course2_biz_view", true);
        AppFactory.instance().registerEvent(context,
                "edit_note_top_biz_view_course2_biz_view", componentId,
                "edit_note_top_biz_view_course2_biz_view", true);
        AppFactory.instance().registerEvent(context, "all_note_biz_view_course2_biz_view",
                componentId, "all_note_biz_view_course2_biz_view", true);
        AppFactory.instance().registerEvent(context, "all_course_my_note_biz_view_course2_biz_view",
                componentId, "all_course_my_note_biz_view_course2_biz_view", true);

        AppFactory.instance().registerEvent(context,
                "ele_exp_core_submit_success", componentId,
                "ele_exp_core_submit_success", true);

        AppFactory.instance().registerEvent(context, "event_ele_live_finish",
                componentId, "event_ele_live_finish", true);
        AppFactory.instance().registerEvent(context, "event_ele_record_progress",
                componentId, "event_ele_record_progress", true);
        AppFactory.instance().registerEvent(context, "event_ele_live_open_qa",
                componentId, "event_ele_live_open_qa", true);
        AppFactory.instance().registerEvent(context, "com.nd.ele.exercise.CatalogSelectChapter",
                componentId, "com.nd.ele.exercise.CatalogSelectChapter", true);
        AppFactory.instance().registerEvent(context, "businesscourse_2_isUserCanRepley",
                componentId, "businesscourse_2_isUserCanRepley", true);
    }

    /**
     * Dispatches on the event uri. Most branches compare case-insensitively, but
     * event_e_vr_learning_project and ELENROLL_STATE_CHANGE need an exact match, and uris not
     * listed are ignored.
     */
    public static void receiveEvent(Context context, String uri, MapScriptable scriptable) {
        if (UC_ON_LOGIN_SUCCESS.equalsIgnoreCase(uri)) {
            onUcLogin();
        } else if (UC_ON_LOGOUT.equalsIgnoreCase(uri)) {
            // Logout handling runs only when the payload's success value prints as exactly "true";
            // a null payload skips it.
            if (scriptable != null
                    && TextUtils.equals(scriptable.get("success").toString(), "true")) {
                onUcLogout();
            }
        } else if ("change_before_action_event".equalsIgnoreCase(uri)) {
            // The stored before-action pair is cleared only when both event values are non-empty
            // and equal to the pair stored by the last getCourseIntent call, e.g. stored
            // ("train","42") against event ("train","7") leaves it unchanged.
            String beforeActionSource = (String) scriptable.get("before_action_source");
            String beforeActionId = (String) scriptable.get("before_action_id");
            if (!TextUtils.isEmpty(beforeActionSource)
                    && !TextUtils.isEmpty(beforeActionId)
                    && beforeActionSource.equals(getBeforeActionSource())
                    && beforeActionId.equals(getBeforeActionId())) {
                setBeforeActionSource(null);
                setBeforeActionId(null);
            }
        } else if ("ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS".equalsIgnoreCase(uri)) {
            // Only certificates used on a chapter or a whole course trigger a progress refresh; an
            // empty or other object type does nothing.
            String objectType = (String) scriptable.get("ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE");
            if (!TextUtils.isEmpty(objectType) && (objectType.equals("chapter") || objectType.equals("course"))) {
                MethodBridgeUtil.refreshAfterProgress();
            }
        } else if ("ele.measure.ON_EXERCISE_START".equalsIgnoreCase(uri) ||
                "ele.measure.ON_EXERCISE_SUBMIT".equalsIgnoreCase(uri)) {
            // Start and submit both upload progress, but only for the exercise and course that
            // CmpLaunchUtil recorded as launched from here; any empty id or mismatch skips the
            // upload.
            String exerciseId = (String) scriptable.get("EXERCISE_ID");//考试ID
            String courseId = (String) scriptable.get("CUSTOM_DATA");//课程编号
            String launchExerciseId = CmpLaunchUtil.getLaunchExerciseId();
            String launchCourseId = CmpLaunchUtil.getLaunchCourseId();
            if (!TextUtils.isEmpty(exerciseId)
                    && !TextUtils.isEmpty(courseId)
                    && !TextUtils.isEmpty(launchCourseId)
                    && !TextUtils.isEmpty(launchExerciseId)
                    && exerciseId.equals(launchExerciseId)
                    && courseId.equals(launchCourseId)) {
                uploadExercise(context, courseId, exerciseId);
            }
        } else if ("ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER".equalsIgnoreCase(uri)) {

            // The answer JSON is read into an ArrayList of CourseAnswerInfo with the shared object
            // mapper and saved under the course id; an IOException is printed and nothing is
            // saved.
            String answerJson = (String) scriptable.get("VIDEO_EXERCISE_ANSWER");
            String courseId = (String) scriptable.get("CUSTOM_DATA");
            try {
                ArrayList<CourseAnswerInfo> courseAnswerInfos = ObjectMapperUtils.getMapperInstance()
                        .readValue(answerJson, ObjectMapperUtils.constructParametricType(ArrayList.class, CourseAnswerInfo.class));
                VideoExerciseUtil.saveAnswer(courseAnswerInfos, courseId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ("event_e_vr_learning_project".equals(uri)) {
            // Re-applies the download task filter taken from the config module.
            DownloadHelper.setTaskFilter(ECourseConfigModule.getTaskFilter());
        } else if ("ELENROLL_STATE_CHANGE".equals(uri)) {
            // Closes the screenings enrollment fragment through MethodBridge, calling it by its
            // string name, then refreshes the enrollment state.
            MethodBridge.call("com.nd.hy.android.lesson.fragment.closeScreengsEnrollFragment");
            MethodBridgeUtil.refreshEnroll();
        } else if ("add_note_top_biz_view_course2_biz_view".equalsIgnoreCase(uri)) {
            NoteUtil.handleAddNoteTopBizViewEvent(context, scriptable);
        } else if ("my_note_biz_view_course2_biz_view".equalsIgnoreCase(uri)) {
            // Both my-note events share one handler; the boolean is true for this per-course event
            // and false for the all-courses one below.
            NoteUtil.handleMyNoteBizViewEvent(context, scriptable, true);
        } else if ("edit_note_top_biz_view_course2_biz_view".equalsIgnoreCase(uri)) {
            NoteUtil.handleEditNoteBizViewEvent(context, scriptable);
        } else if ("all_note_biz_view_course2_biz_view".equalsIgnoreCase(uri)) {
            NoteUtil.handleAllNoteBizViewEvent(context, scriptable);
        } else if ("all_course_my_note_biz_view_course2_biz_view".equalsIgnoreCase(uri)) {
            NoteUtil.handleMyNoteBizViewEvent(context, scriptable, false);
        } else if ("ele_exp_core_submit_success".equalsIgnoreCase(uri)) {
            // latestAnswerTime stays null when the value is absent or not numeric, and the sticky
            // refresh is posted either way, e.g. "12345" gives 12345L while "abc" posts null.
            Long latestAnswerTime = null;
            try {
                String latestAnswerTimeStr = (String) scriptable.get("latest_answer_time");

                if (latestAnswerTimeStr != null) {
                    latestAnswerTime = Long.parseLong(latestAnswerTimeStr);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Posted as sticky, so a detail page that subscribes after this point still receives
            // the latest answer time.
            EventBus.postEventSticky("e_lesson_eva_refresh_detail", latestAnswerTime);
        } else if ("EVENT_SWITCH_TAB_TO_CTF".equalsIgnoreCase(uri)) {
            // The tab switch is requested by its localized title, so this string must match the
            // title resource the study page uses for the certificate tab.
            MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
            mapScriptable.put("tabTitle", context.getString(R.string.ele_lesson_tab_certificate));
            EventBus.postEvent("EVENT_LESSON_SWITCH_TAB", mapScriptable);
        } else if ("EVENT_SWITCH_TAB_TO_CATALOG".equalsIgnoreCase(uri)) {
            // Same mechanism for the catalog tab, matched through the chapter title resource that
            // buildExerciseCatalogTabItem assigns.
            MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
            mapScriptable.put("tabTitle", context.getString(R.string.e_lesson_str_course_chapter));
            EventBus.postEvent("EVENT_LESSON_SWITCH_TAB", mapScriptable);
        } else if ("event_ele_live_finish".equalsIgnoreCase(uri)) {
            // The live, record, QA and chapter-select events are re-posted on the in-app bus with
            // their original payload unchanged.
            EventBus.postEvent("com.nd.hy.android.platform.course.LiveFinish", scriptable);
        } else if ("event_ele_record_progress".equalsIgnoreCase(uri)) {
            EventBus.postEvent("com.nd.hy.android.platform.course.RecordProgress", scriptable);
        }else if("event_ele_live_open_qa".equalsIgnoreCase(uri)){
            EventBus.postEvent("com.nd.hy.android.platform.course.OpenQa", scriptable);
        }else if ("com.nd.ele.exercise.CatalogSelectChapter".equalsIgnoreCase(uri)){
            EventBus.postEvent("com.nd.hy.android.platform.course.DismissMenuPop", scriptable);
        }
    }

    public static void onUcLogin() {
        // Login only triggers a refresh through the method bridge; no init state is touched.
        MethodBridgeUtil.refreshAfterLogin();
    }

    public static void onUcLogout() {
        // Logout clears login config, refreshes as a login does, pauses every download and then
        // asks any running player to stop over the bus.
        ElearningConfigs.logout();
        MethodBridgeUtil.refreshAfterLogin();
        DownloadManager.getInstance().pauseAll();
        //退出登录停止播放器
        EventBus.postEvent("com.nd.hy.android.platform.course.CoursePlayerLauncherStop");
    }

    /**
     * Builds the study-page Intent by recording the before-action pair, collecting tabs in a fixed
     * order, configuring the player and layout, and packing everything into the extras. Optional
     * tabs whose builder returns null are left out, so a tab's position can differ between
     * installs.
     */
    private static Intent getCourseIntent(String courseId, String cataType, String cataId,
                                          String resourceId, String location, boolean autoPlay, Intent intent,
                                          boolean isCanBack, String beforeActionSource, String beforeActionId) {
        // Overwritten on every call, so launches passing nulls, such as the wrapper variants,
        // clear a pair stored by an earlier launch.
        mBeforeActionSource = beforeActionSource;
        mBeforeActionId = beforeActionId;
        // Uses the channel key only when no lazy-init key has been set yet; an existing key is
        // left untouched.
        if (LazyLoad.getKeyLazyInit() == null) {
            LazyLoad.setKeyLazyInit(KEY_E_COURSE_CHANNEL_NAME);//如果没初始化赋值上，赋值一个默认配置
        }
        Bundle data = new Bundle();
        StudyTabItem courseInfoTabItem;
        StudyTabItem chapterTabItem;
        StudyTabItem knowledgeTabItem;
        StudyTabItem qaTabItem;
        StudyTabItem certificateTabItem;
        StudyTabItem notesTabItem;
        StudyTabItem courseExamFragment;
        StudyTabItem coursePKFragment;
        StudyTabItem exerciseCatalogItem;
        StudyTabItem exerciseKnowledgeItem;
        StudyTabItem barrierTabItem;
        StudyTabItem screeningsListFragment;
        // Toolbar height is a 16:9 box on the window width, e.g. width 1080 gives 1080 / 16.0 * 9
        // = 607.5, cast down to 607.
        int width = DimensUtil.getWindowWidth(AppContextUtils.getContext());
        int height = (int) (width / 16.0 * 9);
        // Insertion order is tab order: info, screenings, chapter, knowledge, exercise catalog,
        // exercise knowledge, notes, exam, QA, PK, certificate, barrier, then report.
        ArrayList<StudyTabItem> studyTabItemList = new ArrayList<>();
        courseInfoTabItem = CourseInfoFragment.createTabItem(courseId);
        if (courseInfoTabItem != null) {
            studyTabItemList.add(courseInfoTabItem);
        }

        screeningsListFragment = ScreeningsListFragment.createTabItem();
        if (screeningsListFragment != null) {
            studyTabItemList.add(screeningsListFragment);
        }

        chapterTabItem = CourseChapterFragment.createTabItem(courseId);
        if (chapterTabItem != null) {
            studyTabItemList.add(chapterTabItem);
        }

        knowledgeTabItem = CourseKnowledgeFragment.createTabItem(courseId);
        if (knowledgeTabItem != null) {
            studyTabItemList.add(knowledgeTabItem);
        }
        exerciseCatalogItem = buildExerciseCatalogTabItem();
        if (exerciseCatalogItem != null) {
            studyTabItemList.add(exerciseCatalogItem);
        }
        exerciseKnowledgeItem = buildExerciseKnowledgeTabItem();
        if (exerciseKnowledgeItem != null) {
            studyTabItemList.add(exerciseKnowledgeItem);
        }
        notesTabItem = buildNotesTabItem();
        if (notesTabItem != null) {
            studyTabItemList.add(notesTabItem);
        }

        courseExamFragment = CourseExamFragment.createTabItem(courseId);
        studyTabItemList.add(courseExamFragment);

        qaTabItem = buildQaTabItem();
        if (qaTabItem != null) {
            studyTabItemList.add(qaTabItem);
        }
        coursePKFragment = CoursePKFragment.createTabItem(courseId);
        studyTabItemList.add(coursePKFragment);

        certificateTabItem = buildCertificateTabItem();
        if (certificateTabItem != null) {
            studyTabItemList.add(certificateTabItem);
        }
        // Barrier and report tabs are added only when their components are present in the app,
        // checked through ComponentHelper.
        if (ComponentHelper.isBarrierComponentExist()) {
            barrierTabItem = buildBarrierTabItem();
            if (barrierTabItem != null) {
                studyTabItemList.add(barrierTabItem);
            }
        }
        if (ComponentHelper.isStuAnalysisComponentExist()) {
            studyTabItemList.add(ExerciseReportContainerFragment.createTabItem(courseId));
        }
        // The offscreen page limit equals the tab count, so every tab page is kept once created,
        // e.g. nine tabs give a limit of 9.
        CourseStudyConfiguration.Builder builder = new CourseStudyConfiguration.Builder()
                //如果要使用自定义的配置文件，需要调用这个方法
                .setExpanderPluginPath("e_lesson_study_expand.xml")
                .setCollapsingToolbarHeight(height)
                .setFullScreenType(2)
                .setScaleTypePlayer(ScaleType.FitFill)
                .setOffscreenPageLimit(studyTabItemList.size())
                .setExercisePlayer(CourseExerciseFragment.class)
                .setEnableSingleResource(true)
                .setEnableReaderFitWidth(true);

        //使用视频和阅读器的xml配置文件
        builder.setVideoPluginPath("e_lesson_video_configuration.xml");
        builder.setReaderPluginPath("e_lesson_reader_configuration.xml");
        // Wrapper-hosted pages get back icon resource 0, while activity launches keep the default
        // icon.
        if (!isCanBack) {
            builder.setCustomBackIcon(0);

        }
        data.putSerializable("courseId", courseId);
        if (!TextUtils.isEmpty(PAGE_PARAM_CATA_TYPE)) {
            data.putSerializable("cata_type", cataType);
        }
        if (!TextUtils.isEmpty(PAGE_PARAM_CATA_ID)) {
            data.putSerializable("cata_id", cataId);
        }
        // A resource id is stored, and the chapter tab preselected, only when the chapter tab
        // exists; without it the resource id is not passed at all.
        if (!TextUtils.isEmpty(resourceId) && chapterTabItem != null) {
            data.putString("resource_id", resourceId);
            builder.setDefaultSelectedTabId(chapterTabItem.getId());
        }
        if (!TextUtils.isEmpty(location)) {
            data.putString("location", location);
        }
        // Autoplay logs both continue-learning analytics events and preselects the chapter tab; it
        // is likewise dropped when there is no chapter tab.
        if (autoPlay && chapterTabItem != null) {
            CourseAnalyticsUtil.ele2CourseContinueCourse(courseId);
            CourseAnalyticsUtil.ele2CourseContinue();
            data.putBoolean("auto_play", autoPlay);
            builder.setDefaultSelectedTabId(chapterTabItem.getId());
        }
        final CourseStudyConfiguration courseStudyConfiguration = builder.build();
        data.putSerializable("courseStudyConfiguration", courseStudyConfiguration);
        // The tab list is wrapped with Parceler's Parcels.wrap so it can be stored as a Parcelable
        // extra.
        data.putParcelable("studyTabItems", Parcels.wrap(studyTabItemList));
        // Flags from the configuration are added on top of any the caller already set, such as
        // FLAG_ACTIVITY_NEW_TASK from startCourseStudyActivity.
        if (courseStudyConfiguration.getIntentFlags() != 0) {
            intent.addFlags(courseStudyConfiguration.getIntentFlags());
        }
        intent.putExtras(data);
        return intent;
    }

    /**
     * 获取证书 tab的显示入口
     *
     * @return
     */
    private static StudyTabItem buildCertificateTabItem() {
        // Asks the certificate component synchronously for its fragment class name; no reply or no
        // CLASS_NAME leaves the tab out by returning null.
        StudyTabItem studyTabItem = null;
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (mapScriptables != null && mapScriptables[0].get("CLASS_NAME") != null) {
            studyTabItem = new StudyTabItem();
            studyTabItem.setAutoShow(false);
            try {
                studyTabItem.setFragmentClazz((Class<Fragment>) Class.forName((String) mapScriptables[0].get("CLASS_NAME")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            studyTabItem.setTitleResId(R.string.ele_lesson_tab_certificate);
        }
        return studyTabItem;
    }

    /**
     * 获取闯关 tab的显示入口
     *
     * @return
     */
    private static StudyTabItem buildBarrierTabItem() {
        StudyTabItem studyTabItem = null;
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                "ele_bar_request_class", null);//闯关
        if (mapScriptables != null && mapScriptables[0].get("CLASS_NAME") != null) {
            studyTabItem = new StudyTabItem();
            studyTabItem.setAutoShow(false);
            // Unlike the certificate builder, the barrier reply is cast directly to a Class under
            // CLASS_NAME, with no Class.forName lookup by name.
            studyTabItem.setFragmentClazz((Class<Fragment>) mapScriptables[0].get("CLASS_NAME"));
            studyTabItem.setTitleResId(R.string.ele_lesson_tab_barrier);
        }
        return studyTabItem;
    }

    /**
     * 获取笔记 tab的显示入口
     *
     * @return StudyTabItem
     */
    private static StudyTabItem buildNotesTabItem() {
        StudyTabItem studyTabItem = null;
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                "event_request_new_note_class", null);//笔记
        // A missing reply, an empty array or a missing class_name all log a debug line and return
        // null, so no notes tab is added.
        if (mapScriptables == null || mapScriptables.length == 0 || mapScriptables[0].get("class_name") == null) {
            Log.d("CourseInfoFragment", "get note class fail");
            return studyTabItem;
        }
        String className = (String) mapScriptables[0].get("class_name");
        Class<Fragment> fragmentClass = null;
        try {
            // A class name that cannot be loaded also returns null, so the notes tab appears only
            // when the fragment class resolves.
            fragmentClass = (Class<Fragment>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return studyTabItem;
        }
        studyTabItem = new StudyTabItem();
        studyTabItem.setAutoShow(false);
        studyTabItem.setFragmentClazz(fragmentClass);
        studyTabItem.setTitleResId(R.string.e_lesson_notes);
        return studyTabItem;
    }

    /**
     * 初始化参数
     *
     * @param context
     * @param baseHost        业务后台地址 （题目）
     * @param playErrorHost   课堂的错误上报地址
     * @param eCourseHost     业务后台地址 （课程）
     * @param examHost        业务后台地址 （考试）
     * @param progressHost    业务后台地址 （学习进度）
     * @param attendenceHost
     */
    private static void initEnvironment(final Context context, final String baseHost, final String playErrorHost,
                                        final String eCourseHost, final String examHost, final String progressHost, final String attendenceHost) {
        // Anonymous platform whose getters return the hosts captured at init; isMock is fixed to
        // false.
        CoursePlatform coursePlatform = new CoursePlatform() {
            @Override
            public String getBaseUrl() {
                return baseHost;
            }

            @Override
            public String getServiceUrl() {
                return eCourseHost;
            }

            @Override
            public String getExameUrl() {
                return examHost;
            }

            @Override
            public String getProgressUrl() {
                return progressHost;
            }

            @Override
            public String getAttendenceGatewayUrl() {
                return attendenceHost;
            }

            @Override
            public boolean isMock() {
                return false;
            }
        };

        // The course client gets the platform together with the UC connection client and the
        // course request interceptor.
        EleCourseClient.init(context, coursePlatform,
                new UcUrlConnectionClient(),
                new CourseRequestInterceptor() //业务后台请拦截器
        );

        //初始化错误上报服务 上报的服务器地址与正常业务的地址分离
        ErrorLog.getInstance().init("", playErrorHost, 0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());

    }

    /**
     * 获取QA Tab的显示入口
     */
    private static StudyTabItem buildQaTabItem() {
        StudyTabItem studyTabItem = null;
        // The QA component is looked up before the synchronous event asks it for its main fragment
        // class name.
        AppFactory.instance().getComponent(
                "com.nd.sdp.component.ele-qa");

        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                "ele_qa_get_qa_main_fragment", null);//QA
        if (mapScriptables != null) {
            String className = (String) mapScriptables[0].get("className");//QA包名
            // getFragmentClass returns null for a class that cannot be loaded, which leaves the QA
            // tab out.
            Class<Fragment> fragmentClass = getFragmentClass(className);
            if (fragmentClass != null) {
                studyTabItem = new StudyTabItem();
                studyTabItem.setAutoShow(false);
                studyTabItem.setFragmentClazz(fragmentClass);
                studyTabItem.setTitleResId(R.string.e_lesson_questions_answers);
            }
        }
        return studyTabItem;
    }

    /**
     * Exercise knowledge and catalog tabs exist only when FragmentClassUtil resolves a fragment
     * class; otherwise the builder returns null.
     */
    private static StudyTabItem buildExerciseKnowledgeTabItem() {
        StudyTabItem studyTabItem = null;
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseKnowledgeFragmentClass();
        if (fragmentClass == null) {
            return studyTabItem;
        }
        studyTabItem = new StudyTabItem();
        studyTabItem.setAutoShow(false);
        studyTabItem.setFragmentClazz(fragmentClass);
        studyTabItem.setTitleResId(R.string.e_lesson_str_course_knowledge);
        return studyTabItem;
    }

    private static StudyTabItem buildExerciseCatalogTabItem() {
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseCatalogFragmentClass();
        StudyTabItem studyTabItem = null;
        if (fragmentClass == null) {
            return studyTabItem;
        }
        studyTabItem = new StudyTabItem();
        studyTabItem.setAutoShow(false);
        studyTabItem.setFragmentClazz(fragmentClass);
        studyTabItem.setTitleResId(R.string.e_lesson_str_course_chapter);
        return studyTabItem;
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded, printing the stack trace.
     */
    public static Class<Fragment> getFragmentClass(String className) {
        Class<Fragment> fragmentClass = null;
        try {
            fragmentClass = (Class<Fragment>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragmentClass;

    }

    /**
     * Navigation waits for the access check: a granted check or a check error both open the page,
     * while a denied result opens nothing.
     */
    public static void goPage(final Context context, final PageUri pageUri) {
        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            @Override
            public boolean isDispatchEvent() {
                return false;
            }

            @Override
            public void onCheckError(Throwable throwable) {
                goPageDirect(context, pageUri);
                if (throwable != null) {
                    ThrowableExtension.printStackTrace(throwable);
                }

            }

            @Override
            public void onCheckedAccess(boolean hasAccess) {
                Log.d("LessonLaunchUtil", "hasAccess=" + hasAccess);
                if (hasAccess) {
                    goPageDirect(context, pageUri);//跳转到目标页链接
                }
            }
        });
    }

    //通过uri进行页面跳转
    private static boolean goPageDirect(Context context, PageUri pageUri) {
        // Returns whether the uri was handled; an empty or unknown name or a bad result time gives
        // false, and offline_course also reports false although it still opens the course page.
        final String pageName = pageUri.getPageName();
        boolean handleSuccess = true;
        if (TextUtils.isEmpty(pageName)) {
            handleSuccess = false;
        } else {
            switch (pageName) {
                case PAGE_NAME_LESSON:
                    goCoursePage(context, pageUri);
                    break;

                case PAGE_NAME_OFFLINE_LESSON:
                    goCoursePage(context, pageUri);
                    handleSuccess = false;
                    break;

                case PAGE_NAME_COURSE_LIST:
                    startCourseListActivity(context);
                    break;

                case PAGE_NAME_ALL_DOWNLOAD_LIST:
                    startDownloadActivity(context);
                    break;
                // course_note opens the add-note flow from JSON parameters rather than starting a
                // page of this component.
                case "course_note":
                    addNote(context, pageUri);
                    break;

                // The result page needs a numeric latest_time, e.g. "abc" logs the error and
                // breaks out with handleSuccess false before anything starts.
                case PAGE_NAME_RESULT:
                    String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                    long latestTime;
                    try {
                        latestTime = Long.valueOf(pageUri.getParamHaveURLDecoder("latest_time"));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, e.toString());
                        handleSuccess = false;
                        break;
                    }
                    CourseExerciseResultActivity.start(context, sessionId,latestTime);
                    break;
                default:
                    handleSuccess = false;
                    break;
            }

        }

        return handleSuccess;
    }

    private static void addNote(Context context, PageUri pageUri) {
        // A missing note_biz_param does nothing; malformed JSON returns quietly without launching.
        String noteCmpParam = pageUri.getParamHaveURLDecoder("note_biz_param");
        if (noteCmpParam != null) {
            Gson gson = new Gson();
            BizCmpParam bizCmpParam;
            try {
                bizCmpParam = gson.fromJson(noteCmpParam, BizCmpParam.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            String cataId = bizCmpParam.getCourseId();
            String targetId = bizCmpParam.getTargetId();
            String targetName = bizCmpParam.getTargetName();
            String resId = bizCmpParam.getResourceId();
            int resType = bizCmpParam.getResourceType();
            String contextId = bizCmpParam.getContextId();
            long locationLong = 0;

            // A missing or non-numeric location makes Long.valueOf throw NumberFormatException,
            // which is logged and aborts the launch.
            String locationStr = pageUri.getParamHaveURLDecoder("location");
            try {
                locationLong = Long.valueOf(locationStr);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.toString());
                return;
            }
            String noteOtherDataJson = pageUri.getParamHaveURLDecoder("note_biz_other_data");
            NoteOtherData noteOtherData = null;
            // The extra note data is optional and parsed only when the parameter is non-empty.
            if (!TextUtils.isEmpty(noteOtherDataJson)) {
                noteOtherData = gson.fromJson(noteOtherDataJson, NoteOtherData.class);
            }
            // The course id from the param becomes the catalog id in BizParam, which is serialised
            // back to JSON for the add-note launcher along with the note biz URL.
            BizParam bizParam = new BizParam(cataId, resId, resType, locationLong);
            CmpLaunchUtil.cmpLaunchAddNote(context, targetId, targetName,
                    "course2_biz_view", gson.toJson(bizParam),
                    NoteUtil.getBizUrl(), contextId, noteOtherData);
        }

    }

    /**
     * 根据cmp uri 获取指定接面
     *
     * @param context
     * @param pageUri
     * @return
     */
    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase componentBase) {

        // Builds a wrapper without starting anything; a page name that matches none of the
        // branches returns null.
        PageWrapper pageWrapper = null;
        String tmpPageName = pageUri.getPageName();

        if (tmpPageName.equals(PAGE_NAME_LESSON)) {
            // The course id comes from the component's config property, not the uri, while
            // resource and autoplay come from the uri.
            String courseId = componentBase.getComponentConfigBean().getProperty("course_id", "");
            String resourceId = pageUri.getParamHaveURLDecoder(PAGE_PARAM_RESOURCE_ID);
            // Boolean.valueOf gives true only for "true" in any case; null or other text gives
            // false.
            boolean autoPlay = Boolean.valueOf(pageUri.getParamHaveURLDecoder("auto_play"));

            pageWrapper = getCourseWrapper(courseId, resourceId, autoPlay);

        } else if (tmpPageName.equals(PAGE_NAME_COURSE_LIST)) {
            pageWrapper = getCourseListWrapper();
        } else if (tmpPageName.equals(PAGE_NAME_TEST)) {
            pageWrapper = getTestWrapper(pageUri);
        } else if (tmpPageName.equals(PAGE_NAME_OFFLINE_LESSON)) {
            String courseId = componentBase.getComponentConfigBean().getProperty("course_id", "");
            pageWrapper = getCourseWrapper(courseId);
        }
        return pageWrapper;
    }

    private static void goCoursePage(Context context, PageUri pageUri) {
        // Every launch parameter is read URL-decoded from the uri and passed to the full
        // startCourseStudyActivity form.
        String courseId = pageUri.getParamHaveURLDecoder(PAGE_PARAM_LESSON_ID);
        String cataType = pageUri.getParamHaveURLDecoder(PAGE_PARAM_CATA_TYPE);
        String cataId = pageUri.getParamHaveURLDecoder(PAGE_PARAM_CATA_ID);
        String resourceId = pageUri.getParamHaveURLDecoder(PAGE_PARAM_RESOURCE_ID);
        String location = pageUri.getParamHaveURLDecoder(PAGE_PARAM_POS);
        String autoPlay = pageUri.getParamHaveURLDecoder(PAGE_PARAM_AUTO_PLAY);
        String beforeActionSource = pageUri.getParamHaveURLDecoder("before_action_source");
        String beforeActionId = pageUri.getParamHaveURLDecoder("before_action_id");

        boolean isAutoPlay = false;
        // A resource id with no auto_play parameter means autoplay; otherwise auto_play decides,
        // e.g. resource_id=r1 alone gives true and resource_id=r1&auto_play=false gives false.
        if (!TextUtils.isEmpty(resourceId) && TextUtils.isEmpty(autoPlay)) {
            isAutoPlay = true;
        } else {
            isAutoPlay = Boolean.valueOf(autoPlay);
        }

        startCourseStudyActivity(context, courseId, cataType, cataId, resourceId, location, isAutoPlay, beforeActionSource, beforeActionId);
    }

    public static String getBeforeActionSource() {
        return mBeforeActionSource;
    }

    public static void setBeforeActionSource(String beforeActionSource) {
        CourseLaunchUtil.mBeforeActionSource = beforeActionSource;
    }

    public static String getBeforeActionId() {
        return mBeforeActionId;
    }

    public static void setBeforeActionId(String beforeActionId) {
        CourseLaunchUtil.mBeforeActionId = beforeActionId;
    }

    /**
     * 获取mComponentUrlBase
     *
     * @return
     */
    public static String getComponentUrlBase() {
        return mComponentUrlBase;
    }

    /**
     * 设置mComponentUrlBase
     *
     * @param componentUrlBase
     */
    public static void setComponentUrlBase(String componentUrlBase) {
        // Replaces the prefix built by onInit for later getComponentUrlBase callers.
        mComponentUrlBase = componentUrlBase;
    }

    /**
     * 获取课堂统一组件形式的调用
     *
     * @return
     */
    public static String getCourseComponentUrl(String courseId) {
        // The course id is appended as given, with no encoding, e.g. id 42 ends the link with
        // "course?course_id=42".
        String url = "cmp://com.nd.sdp.component.elearning-businesscourse/course?";
        url += PAGE_PARAM_LESSON_ID + "=" + courseId;
        return url;
    }


    /**
     * 获取课堂学习页链接(分享用)
     *
     * @param courseId
     * @param cataType, 进入学习页
     * @param cataId
     * @param resourceId
     * @return
     */
    public static String getCourseShareCmp(String courseId, int cataType, String cataId, String resourceId) {
        // The parameters are joined onto the base URL by CmpUtils.montageCmpParam; cataType is
        // turned into text, e.g. 2 becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put(PAGE_PARAM_LESSON_ID, courseId);
        map.put(PAGE_PARAM_CATA_TYPE, String.valueOf(cataType));
        map.put(PAGE_PARAM_CATA_ID, cataId);
        map.put(PAGE_PARAM_RESOURCE_ID, resourceId);
        String componentBaseUrl = "cmp://com.nd.sdp.component.elearning-businesscourse/course";
        return CmpUtils.montageCmpParam(componentBaseUrl, map);
    }

    /**
     * 回调给考试使用
     *
     * @param context
     * @param courseId
     * @param exerciseId
     */
    private static void uploadExercise(final Context context, String courseId, final String exerciseId) {
        // Uploads only when CmpLaunchUtil recorded a resource type at launch; the network call
        // runs on the io scheduler and its result is delivered on the main thread.
        ResourceType resourceType = CmpLaunchUtil.getLaunchResourceType();
        if (resourceType != null) {
            //上报
            getObservableString(resourceType, courseId, exerciseId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String o) {
                            // On success a sticky catalog refresh is posted and sync success is
                            // reported back to the exercise side; any error reports sync failure
                            // instead.
                            EventBus.postEventSticky("course_refresh_platform_catalog");//加粘性事件
                            CmpLaunchUtil.triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_SUCCESS");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            CmpLaunchUtil.triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_ERROR");
                        }
                    });
        }
    }

    /**
     * Only the lesson exercise and lesson NDR exercise types reach the network; any other type
     * emits a single null, so the subscriber still reports success.
     */
    private static Observable<String> getObservableString(ResourceType resourceType, String courseId, String exerciseId) {
        if(resourceType==ResourceType.LESSON_EXERCISE){
            return UploadExerciseProgressStore.get(courseId, exerciseId).network();
        }else if(resourceType==ResourceType.LESSON_NDR_EXERCISE){
            return UploadNdrExerciseProgressStore.get(courseId, exerciseId).network();
        }
        //其他类型无需上报
        return Observable.just(null);

    }

    /**
     * 判断当前场景是否为开课促学
     *
     * @return true 为开课促学   false 不是
     */
    public static boolean isVrLanLearn() {
        // Computed once from the VR language component's scene property; a missing component gives
        // false, and later calls return the cached value.
        if (isVrLanLearn == null) {
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.el-vr-language");
            if (componentBase != null) {
                String objStr = componentBase.getComponentConfigBean().getProperty("ele_opencourse_scene_str", "");
                // Case-insensitive match, so "vrlanlearn" also counts as the scene.
                isVrLanLearn = objStr.equalsIgnoreCase("VrLanLearn");
            } else {
                isVrLanLearn = false;
            }
        }
        return isVrLanLearn;
    }

    public static RxPageDelegate getLazyActivityDelegate(Object attach, ICallback<Bundle> callback) {
        // Both delegate factories bind the same channel key that the launcher uses for its host
        // lookups.
        return new LazyActivityPageDelegate(attach, callback, KEY_E_COURSE_CHANNEL_NAME);
    }

    public static RxPageDelegate getLazyFragmentPageDelegate(Object attach, ICallback<Bundle> callback) {
        return new LazyFragmentPageDelegate(attach, callback, KEY_E_COURSE_CHANNEL_NAME);
    }

    public static String getFeedbackTemplateId() {
        return feedbackTemplateId;
    }

    public static ProtocolConstant.ENV_TYPE getEnvType() {
        // Reads the environment lazily when onInit has not run yet, so callers get a value even
        // before initialisation.
        if(mEnvType==null){
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            mEnvType = configManager.getEnvironment();
        }
        return mEnvType;
    }
}
