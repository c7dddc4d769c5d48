/*
 * Serves as the static entry point of the course component. onInit resolves the course, note,
 * play-error, business-data and video-key server hosts, falling back to built-in defaults, and
 * uses them to set up the course HTTP client, the note host, the video key host and the error log.
 * The launch methods call checkInit so that setup happens at most once, then build a
 * CourseStudyActivity Intent that carries a tab list and a study configuration. receiveEvent and
 * goPageDirect dispatch bus events and page URIs by name. The static fields hold the init flag,
 * the last "before action" source and id, and the cached VR-scene flag and environment type.
 */
package com.nd.hy.android.course.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.CourseHermesAppHelper;
import com.nd.hy.android.lesson.CourseRequestInterceptor;
import com.nd.hy.android.lesson.activity.CourseDownloadActivity;
import com.nd.hy.android.lesson.activity.CourseListActivity;
import com.nd.hy.android.lesson.data.CourseAnswerInfo;
import com.nd.hy.android.lesson.utils.DimensUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.utils.VideoExerciseUtil;
import com.nd.hy.android.lesson.fragment.CourseChapterFragment;
import com.nd.hy.android.lesson.fragment.CourseExamFragment;
import com.nd.hy.android.lesson.fragment.CourseInfoFragment;
import com.nd.hy.android.lesson.inject.ECourseConfigModule;
import com.nd.hy.android.lesson.model.BizCmpParam;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.elearning.course.data.EleCourseClient;
import com.nd.hy.android.elearning.course.data.config.CoursePlatform;
import com.nd.hy.android.lesson.data.store.UploadExerciseProgressStore;
import com.nd.hy.android.lesson.data.store.UploadNdrExerciseProgressStore;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.platform.course.core.base.LazyLoad;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyConfiguration;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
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
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every member is static, so the public constructor creates an object that holds no state of its
 * own.
 */
public class CourseLaunchUtil {

    /**
     * Used by checkInit to look this component up in AppFactory. The same id also forms the prefix
     * of the URL built by getCourseComponentUrl.
     */
    public static final String COMPONENT_ID = "com.nd.sdp.component.elearning-course";

    /**
     * Channel key passed to the host lookups in onInit, to LazyLoad when no lazy key is set yet,
     * and to both lazy page delegates.
     */
    public static final String KEY_E_COURSE_CHANNEL_NAME = LazyLoad.DEFAULT_COMPONENT_KEY;

    /**
     * These parameter keys serve twice: as query names read from a PageUri and as extra names
     * written into the study Intent's Bundle.
     */
    public static final String PAGE_PARAM_COURSE_ID = "courseId";

    public static final String PAGE_PARAM_RESOURCE_ID = "resource_id";

    public static final String PAGE_PARAM_LOCATION = "location";

    public static final String PAGE_PARAM_AUTO_PLAY = "auto_play";

    /**
     * Page names compared by goPageDirect and getPage against PageUri.getPageName().
     */
    public static final String PAGE_NAME_COURSE = "ecourse";

    public static final String PAGE_NAME_COURSE_LIST = "courselist";

    public static final String PAGE_NAME_ALL_DOWNLOAD_LIST = "alldownloadlist";

    /*
     * 登录消息
     */
    public static final String UC_ON_LOGIN_SUCCESS = "uc_on_login_success";

    /*
    * 登出消息
    */
    public static final String UC_ON_LOGOUT = "uc_on_logout";

    /**
     * Config keys for the server hosts looked up in onInit; each lookup that comes back empty is
     * replaced by the matching DEFAULT_ constant below.
     */
    public static final String KEY_E_COURSE_BASE_HOST = "host";

    public static final String KEY_E_COURSE_NOTE_HOST = "note_host";

    public static final String KEY_E_COURSE_PLAY_ERROR_HOST = "play_error";

    public static final String KEY_E_COURSE_BIZ_DATA_HOST = "biz_data_host";

    public static final String KEY_E_COURSE_NDVIDEO_HOST = "ndvideo-key";

    /**
     * Fallback hosts used by onInit only when the component configuration gives no value for the
     * matching key.
     */
    private static final String DEFAULT_URL_HOST = "http://gateway.elearning.example";

    private static final String DEFAULT_VIDEO_KEY_HOST = "http://video-key.elearning.example";

    private static final String DEFAULT_URL_NOTE_HOST = "http://note-api.elearning.example";

    private static final String DEFAULT_PLAY_ERROE_HOST = "http://log.elearning.example/v1/log/play/error";

    private static final String DEFAULT_BIZ_DATA_HOST = "http://course.elearning.example";

    private static final String TAG = CourseLaunchUtil.class.getName();

    /**
     * Guards onInit so its setup runs once. destroyinitECourse clears it, and the next checkInit
     * or onInit then repeats the whole setup.
     */
    @Restore
    private static boolean isOninit = false;

    /**
     * Three states: null means not yet computed; isVrLanLearn fills it on first use and returns
     * the cached value afterwards.
     */
    @Restore
    private static Boolean isVrLanLearn;

    /**
     * Overwritten by every getCourseIntent call, null included. It is cleared by a
     * "change_before_action_event" only when both source and id match the stored values.
     */
    @Restore
    private static String mBeforeActionSource; // 前置activity来源

    @Restore
    private static String mBeforeActionId; // 前置activityID

    /**
     * Filled in onInit or, if still null, lazily by getEnvType.
     */
    private static ProtocolConstant.ENV_TYPE mEnvType;

    public CourseLaunchUtil() {

    }

    /**
     * Static synchronized, so concurrent callers such as checkInit run the body one at a time and
     * the second sees isOninit already true. The flag is set only after every step succeeds, so an
     * exception midway leaves it false and a later call retries the full setup.
     */
    public static synchronized void onInit(ComponentBase componentBase) {
        if (!isOninit) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            mEnvType = configManager.getEnvironment();

            // The component id is the sub-name under which each host key is looked up.
            String subName = componentBase.getId();
            String courseURLHostKey = EleConfigPropertyUtils.getServerHost(subName, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_BIZ_DATA_HOST);
            String courseURLHostBaseKey = EleConfigPropertyUtils.getServerHost(subName, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_BASE_HOST);
            String courseURLHostPlayKey = EleConfigPropertyUtils.getServerHost(subName, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_PLAY_ERROR_HOST);
            String courseURLHostNoteKey = EleConfigPropertyUtils.getServerHost(subName, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_NOTE_HOST);
            String courseURLHostNdvideoKey = EleConfigPropertyUtils.getServerHost(subName, KEY_E_COURSE_CHANNEL_NAME, KEY_E_COURSE_NDVIDEO_HOST);

            // Each empty host falls back to its default independently, so a configuration may
            // override any subset of the five hosts.
            if (StringUtil.isEmpty(courseURLHostBaseKey)) {
                courseURLHostBaseKey = DEFAULT_URL_HOST;
            }
            if (StringUtil.isEmpty(courseURLHostPlayKey)) {
                courseURLHostPlayKey = DEFAULT_PLAY_ERROE_HOST;
            }
            if (StringUtil.isEmpty(courseURLHostNoteKey)) {
                courseURLHostNoteKey = DEFAULT_URL_NOTE_HOST;
            }
            if (StringUtil.isEmpty(courseURLHostNdvideoKey)) {
                courseURLHostNdvideoKey = DEFAULT_VIDEO_KEY_HOST;
            }
            if (StringUtil.isEmpty(courseURLHostKey)) {
                courseURLHostKey = DEFAULT_BIZ_DATA_HOST;
            }
            // Argument order matches the initEnvironment parameters: base, note, play-error, then
            // the business-data host, which becomes the platform's getAuxoCourseUrl value.
            initEnvironment(
                    AppContextUtil.getContext(),
                    courseURLHostBaseKey,
                    courseURLHostNoteKey,
                    courseURLHostPlayKey,
                    courseURLHostKey);
            // The same business-data host is also handed to NoteUtil, so note business URLs and
            // the course client point at one server.
            NoteUtil.setBizUrlHost(courseURLHostKey);
            EleVideoHostHelper.INSTANCE.setVideoKeyHost(courseURLHostNdvideoKey);

            CourseHermesAppHelper.initBuild(AppContextUtil.getContext());

            EleEvaluationConfig.getInstance().init(mEnvType);

            ElearningConfigs.init(componentBase);

            // Multi-project setup runs only after ElearningConfigs.init, because it reads
            // configuration that init prepares.
            if (EleConfigPropertyUtils.getInstatce().IsMutilProjectMode()) {
                ElearningConfigs.getSyncAppKey(); //初始化多项目配置
            }

            isOninit = true;

        }
    }

    /**
     * Only registers the login and logout events; the context argument is not used.
     */
    public static synchronized void afterInit(Context context, ComponentBase base) {
        registerEvent(base);
    }

    /**
     * 销毁组件
     */
    public static void destroyinitECourse() {
        // Finishes the download manager and recycles the helper before clearing the flag, so a
        // later launch re-initialises both through checkInit.
        DownloadManager.getInstance().finish();
        CourseHermesAppHelper.recycle();
        isOninit = false;
    }

    /**
     * 启动下载列表
     */
    public static void startDownloadActivity(Context context) {
        // Starts the download list directly with the given context; unlike the study launchers, it
        // adds no FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, CourseDownloadActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动课程列表
     */
    public static void startCourseListActivity(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动某个课程
     */
    public static void startCourseStudyActivity(Context context, String courseId) {
        // The short overloads pass null before-action values, so launching through them also
        // clears any before-action state previously stored.
        final String beforeActionSource = null;
        final String beforeActionId = null;
        startCourseStudyActivity(context, courseId, null, false, beforeActionSource, beforeActionId);
    }

    /**
     * 启动某个课程
     */
    public static void startCourseStudyActivity(Context context, String courseId, boolean isAutoPlay) {
        final String beforeActionSource = null;
        final String beforeActionId = null;
        startCourseStudyActivity(context, courseId, null, isAutoPlay, beforeActionSource, beforeActionId);
    }

    /**
     * 启动某个课程，同时选中其中某一个内容
     */
    public static void startCourseStudyActivity(Context context, String courseId, String resourceId) {
        final String beforeActionSource = null;
        final String beforeActionId = null;
        // A resource id without an explicit flag means auto-play, which also makes getCourseIntent
        // preselect the catalog tab.
        startCourseStudyActivity(context, courseId, resourceId, true, beforeActionSource, beforeActionId);
    }

    /**
     * 启动某个课程，同时选中其中某一个内容
     */
    public static void startCourseStudyActivity(Context context, String courseId, String resourceId, boolean isAutoPlay) {
        final String beforeActionSource = null;
        final String beforeActionId = null;
        startCourseStudyActivity(context, courseId, resourceId, isAutoPlay, beforeActionSource, beforeActionId);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android needs when
     * starting an activity from, for example, an application context. showBackIcon is true here,
     * so the default back icon stays.
     */
    public static void startCourseStudyActivity(Context context, String courseId, String resourceId, String location, boolean isAutoPlay, String beforeActionSource, String beforeActionId) {
        checkInit();
        Intent intent = new Intent(context, CourseStudyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(getCourseIntent(courseId, resourceId, location, isAutoPlay, intent, true, beforeActionSource, beforeActionId));
    }

    /**
     * Same as the overload above with location fixed to null, so no PAGE_PARAM_LOCATION extra is
     * written.
     */
    public static void startCourseStudyActivity(Context context, String courseId, String resourceId, boolean isAutoPlay, String beforeActionSource, String beforeActionId) {
        checkInit();
        Intent intent = new Intent(context, CourseStudyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(getCourseIntent(courseId, resourceId, null, isAutoPlay, intent, true, beforeActionSource, beforeActionId));
    }

    /**
     * 接入AppFactory返回PageWrapper对象
     *
     * @param courseId 课程ID
     * @return PageWrapper
     */
    public static PageWrapper getCourseWrapper(String courseId, String resourceId, boolean isAutoPlay) {
        // Builds the Intent without a target component, because the PageWrapper carries the
        // activity class name. showBackIcon is false, which hides the back icon, and the
        // before-action state is reset to null.
        checkInit();
        PageWrapper pageWrapper = new PageWrapper(CourseStudyActivity.class.getName());
        pageWrapper.setIntent(getCourseIntent(courseId, resourceId, null, isAutoPlay, new Intent(), false, null, null));

        return pageWrapper;
    }


    /**
     * Initialises lazily only when the course component is registered with AppFactory. If the
     * lookup returns null, nothing is set up and the caller's launch continues anyway.
     */
    private static void checkInit() {
        if (!isOninit) {
            ComponentBase componentBase = AppFactory.instance().getComponent(COMPONENT_ID);
            if (componentBase != null) {
                onInit(componentBase);
            }
        }
    }

    /**
     * 接入AppFactory返回PageWrapper对象
     *
     * @return PageWrapper
     */
    public static PageWrapper getCourseListWrapper() {
        return new PageWrapper(CourseListActivity.class.getName());
    }

    /**
     * 注册事件
     */
    public static void registerEvent(ComponentBase base) {
        // Registers each event under its own name as the handler method name. That is why
        // receiveEvent matches methodName against the same constants.
        Context b = base.getContext();
        String subName = base.getId();
        AppFactory.instance().registerEvent(b, UC_ON_LOGIN_SUCCESS, subName, UC_ON_LOGIN_SUCCESS, true);
        AppFactory.instance().registerEvent(b, UC_ON_LOGOUT, subName, UC_ON_LOGOUT, true);

    }

    /**
     * Dispatches component bus events by name. Most names are compared case-insensitively;
     * "event_e_vr_learning_project" and "ELENROLL_STATE_CHANGE" must match exactly.
     */
    public static void receiveEvent(Context mContext, String methodName, MapScriptable paramMapScriptable) {
        if (UC_ON_LOGIN_SUCCESS.equalsIgnoreCase(methodName)) {//登录成功
            onUcLogin();

        } else if (UC_ON_LOGOUT.equalsIgnoreCase(methodName)) {
            // Logout is acted on only when the parameter map's "success" value, converted to a
            // string, is exactly "true".
            if (paramMapScriptable == null) {
                return;
            }
            String s = paramMapScriptable.get("success").toString();
            if (TextUtils.equals(s, "true")) {
                onUcLogout();
            }
        } else if ("change_before_action_event".equalsIgnoreCase(methodName)) {
            // Clears the stored before-action pair only when the event names the same pair. For
            // example, with source "a" and id "1" stored, an event with a/1 clears both, while a/2
            // or a missing id leaves them as they are.
            String source = (String) paramMapScriptable.get("before_action_source");
            String id = (String) paramMapScriptable.get("before_action_id");
            if (StringUtil.isEmpty(source) || StringUtil.isEmpty(id)) {
                return;
            }
            if (!source.equals(getBeforeActionSource()) || !id.equals(getBeforeActionId())) {
                return;
            }
            setBeforeActionSource(null);
            setBeforeActionId(null);
        } else if ("ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS".equalsIgnoreCase(methodName)) {
            // Progress is refreshed only when the certificate was spent on a chapter or on a whole
            // course; any other object type is ignored.
            String objectType = (String) paramMapScriptable.get("ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE");
            if (StringUtil.isEmpty(objectType)) {
                return;
            }
            if (objectType.equals("chapter") || objectType.equals("course")) {
                MethodBridgeUtil.refreshAfterProgress();
            }

        } else if ("ele.measure.ON_EXERCISE_START".equalsIgnoreCase(methodName) || "ele.measure.ON_EXERCISE_SUBMIT".equalsIgnoreCase(methodName)) {
            // Uploads exercise progress only when the event's exercise id and course id, the
            // latter carried in CUSTOM_DATA, both match the exercise and course recorded by
            // CmpLaunchUtil for the current launch. Events for other exercises are dropped.
            String exerciseId = (String) paramMapScriptable.get("EXERCISE_ID");
            String courseId = (String) paramMapScriptable.get("CUSTOM_DATA");
            String exerciseIdLanching = CmpLaunchUtil.getLaunchExerciseId();
            String courseIdLaunching = CmpLaunchUtil.getLaunchCourseId();
            if (StringUtil.isEmpty(exerciseId) || StringUtil.isEmpty(courseId)) return;
            if (StringUtil.isEmpty(courseIdLaunching) || StringUtil.isEmpty(exerciseIdLanching)) return;
            if (!exerciseId.equals(exerciseIdLanching) || !courseId.equals(courseIdLaunching)) return;
            uploadExercise(mContext, courseId, exerciseId);
        } else if ("ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER".equalsIgnoreCase(methodName)) {
            // The answer payload is a JSON array parsed into a list of CourseAnswerInfo; if
            // parsing throws an IOException, the stack trace is printed and nothing is saved.
            String exerciseAnswer = (String) paramMapScriptable.get("VIDEO_EXERCISE_ANSWER");
            String courseId = (String) paramMapScriptable.get("CUSTOM_DATA");

            try {
                List<CourseAnswerInfo> infoList = ObjectMapperUtils.getMapperInstance().readValue(exerciseAnswer,
                        ObjectMapperUtils.constructParametricType(ArrayList.class, CourseAnswerInfo.class));
                VideoExerciseUtil.saveAnswer(infoList, courseId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ("event_e_vr_learning_project".equals(methodName)) {
            // Re-applies the module's task filter to download tasks when the VR learning project
            // event arrives.
            DownloadHelper.setTaskFilter(ECourseConfigModule.getTaskFilter());
        } else if ("ELENROLL_STATE_CHANGE".equals(methodName)) {
            MethodBridgeUtil.refreshEnroll();
        } else if ("add_note_top_biz_view_course_biz_view".equalsIgnoreCase(methodName)) {
            NoteUtil.handleEditNoteTopBizViewEvent(mContext, paramMapScriptable);
        } else if ("my_note_biz_view_course_biz_view".equalsIgnoreCase(methodName)) {
            NoteUtil.handleMyNoteBizViewEvent(mContext, paramMapScriptable, true);
        } else if ("all_course_my_note_biz_view_course_biz_view".equalsIgnoreCase(methodName)) {
            NoteUtil.handleMyNoteBizViewEvent(mContext, paramMapScriptable, false);
        } else if ("edit_note_top_biz_view_course_biz_view".equalsIgnoreCase(methodName)) {
            NoteUtil.handleEditNoteBizViewEvent(mContext, paramMapScriptable);
        } else if ("all_note_biz_view_course_biz_view".equalsIgnoreCase(methodName)) {
            NoteUtil.handleAllNoteBizViewEvent(mContext, paramMapScriptable);
        } else if ("EVENT_SWITCH_TAB_TO_CTF".equalsIgnoreCase(methodName)) {
            // Tabs are switched by title, so the posted title must equal the one given to the
            // certificate tab in buildCertificateTabItem.
            String tabIdCtf = mContext.getString(R.string.ele_course_tab_certificate);
            MapScriptable<Object, Object> eventPrarms = new MapScriptable<>();
            eventPrarms.put("tabTitle", tabIdCtf);
            EventBus.postEvent("com.nd.hy.android.platform.course.SwitchTabTo", eventPrarms);
        } else if ("EVENT_SWITCH_TAB_TO_CATALOG".equalsIgnoreCase(methodName)) {
            // Picks the same VR-dependent title that getCourseIntent gives the catalog tab, so the
            // switch finds that tab in either scene.
            String tabIdCatalog = isVrLanLearn() ? mContext.getString(R.string.course_tab_title_task) : mContext.getString(R.string.course_str_job_course_tab_title);
            MapScriptable<Object, Object> eventPrarms = new MapScriptable<>();
            eventPrarms.put("tabTitle", tabIdCatalog);
            EventBus.postEvent("com.nd.hy.android.platform.course.SwitchTabTo", eventPrarms);
        }
    }

    /**
     * Login and logout both trigger refreshAfterLogin, so pages reload for the new user state in
     * either case.
     */
    public static void onUcLogin() {
        MethodBridgeUtil.refreshAfterLogin();
    }

    /**
     * Clears the configuration login state first, then refreshes pages, pauses every download and
     * posts an event that stops the course player.
     */
    public static void onUcLogout() {
        ElearningConfigs.logout();
        MethodBridgeUtil.refreshAfterLogin();
        DownloadManager.getInstance().pauseAll();
        EventBus.postEvent("com.nd.hy.android.platform.course.CoursePlayerLauncherStop");
    }

    /**
     * Builds the study Intent. It records the before-action pair, sets a default lazy key if none
     * exists, and builds the tabs in fixed order: info, catalog and exam, then notes, Q&A and
     * certificate only when their fragment classes resolve. It then fills a Bundle with the course
     * id, the optional resource, location and auto-play extras, the built configuration and the
     * tab list.
     */
    private static Intent getCourseIntent(String courseId, String resourceId, String location, boolean isAutoPlay, Intent intent, boolean showBackIcon, final String beforeActionSource, final String beforeActionId) {
        mBeforeActionSource = beforeActionSource;
        mBeforeActionId = beforeActionId;

        // Sets the key only when none has been set yet, so a key chosen elsewhere is kept.
        if (LazyLoad.getKeyLazyInit() == null) {
            LazyLoad.setKeyLazyInit(KEY_E_COURSE_CHANNEL_NAME);
        }

        Bundle bundle = new Bundle();

        // The player is sized from the window width; for example, width 1080 gives (int)(1080 /
        // 16.0 * 9.0) = 607, the fraction being truncated.
        int width = DimensUtil.getWindowWidth(AppContextUtils.getContext());
        // 16:9 播放器高度
        int height = (int) (width / 16.0 * 9.0);
        ArrayList<StudyTabItem> studyTabItems = new ArrayList<>();
        studyTabItems.add(CourseInfoFragment.createTabItem(courseId));
        StudyTabItem categoryTabItem = CourseChapterFragment.createTabItem(courseId);
        // The catalog tab's title depends on the VR scene; receiveEvent's catalog switch uses the
        // same choice to find it.
        categoryTabItem.setTitleResId(isVrLanLearn() ? R.string.course_tab_title_task :
                R.string.course_str_job_course_tab_title);
        studyTabItems.add(categoryTabItem);
        studyTabItems.add(CourseExamFragment.createTabItem(courseId));
        // Each optional tab is added only when its builder returns non-null, so the list holds
        // three to six items.
        StudyTabItem noteTabItem = buildNotesTabItem();
        if (noteTabItem != null) {
            studyTabItems.add(noteTabItem);
        }
        StudyTabItem qaMainTabItem = buildQaTabItem();
        if (qaMainTabItem != null) {
            studyTabItems.add(qaMainTabItem);
        }
        StudyTabItem ctfTabItem = buildCertificateTabItem();
        if (ctfTabItem != null) {
            studyTabItems.add(ctfTabItem);
        }
        // The offscreen page limit equals the tab count, so every tab page stays loaded while the
        // user switches between them.
        CourseStudyConfiguration.Builder courseStudyConfigurationBuilder = new CourseStudyConfiguration.Builder()
                .setExpanderPluginPath("e_course_study_expand.xml")
                .setCollapsingToolbarHeight(height)
                .setFullScreenType(2)
                .setScaleTypePlayer(ScaleType.FitFill)
                .setOffscreenPageLimit(studyTabItems.size())
                .setEnableSingleResource(true)
                .setEnableReaderFitWidth(true);

        //配置播放器笔记等相关插件
        courseStudyConfigurationBuilder.setVideoPluginPath("e_course_video_configuration.xml");
        //配置Reader界面笔记相关插件
        courseStudyConfigurationBuilder.setReaderPluginPath("e_course_reader_configuration.xml");

        // Passing 0 as the custom back icon is how PageWrapper launches hide the back button.
        if (!showBackIcon) {
            courseStudyConfigurationBuilder.setCustomBackIcon(0);
        }

        bundle.putSerializable(PAGE_PARAM_COURSE_ID, courseId);
        // A target resource makes the catalog tab open first, so that resource can be shown there.
        if (!TextUtils.isEmpty(resourceId)) {
            bundle.putString(PAGE_PARAM_RESOURCE_ID, resourceId);
            courseStudyConfigurationBuilder.setDefaultSelectedTabId(categoryTabItem.getId());
        }
        if (!TextUtils.isEmpty(location)) {
            bundle.putString(PAGE_PARAM_LOCATION, location);
        }
        // Every auto-play launch records two analytics events before the flag is written. It also
        // selects the catalog tab, the same tab as the resource case above.
        if (isAutoPlay) {
            CourseAnalyticsUtil.ele2CourseContinue();
            CourseAnalyticsUtil.ele2CourseContinueCourse(courseId);
            bundle.putBoolean(PAGE_PARAM_AUTO_PLAY, isAutoPlay);
            //如果自动播放当前课程，设置课程默认选中目录项
            courseStudyConfigurationBuilder.setDefaultSelectedTabId(categoryTabItem.getId());
        }

        CourseStudyConfiguration courseStudyConfiguration = courseStudyConfigurationBuilder.build();
        // The configuration is stored as a Serializable, while the tab list is wrapped with
        // Parceler because StudyTabItem is stored as a Parceler wrap.
        bundle.putSerializable("courseStudyConfiguration", courseStudyConfiguration);
        bundle.putParcelable("studyTabItems", Parcels.wrap(studyTabItems));
        // Flags from the built configuration are added only when non-zero, on top of any NEW_TASK
        // flag the caller already set.
        if (courseStudyConfiguration.getIntentFlags() != 0) {
            intent.addFlags(courseStudyConfiguration.getIntentFlags());
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Asks other components, through a synchronous event, for a certificate fragment class name;
     * only the first result is read. With no data or no CLASS_NAME the method returns null and no
     * certificate tab is added.
     */
    private static StudyTabItem buildCertificateTabItem() {
        StudyTabItem certificateTabItem = null;
        MapScriptable[] data = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (data != null && data[0].get("CLASS_NAME") != null) {
            certificateTabItem = new StudyTabItem();
            certificateTabItem.setAutoShow(false);
            // The class is loaded by name through reflection; a ClassNotFoundException is only
            // printed, and the item is still returned with its title.
            try {
                certificateTabItem.setFragmentClazz((Class) Class.forName((String) data[0].get("CLASS_NAME")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            certificateTabItem.setTitleResId(R.string.ele_course_tab_certificate);
        }
        return certificateTabItem;
    }

    /**
     * Returns null when no note fragment class is available; the tab is created with autoShow
     * false.
     */
    private static StudyTabItem buildNotesTabItem() {
        Class<Fragment> insightClass = ComponentUtil.getNoteFragmentClass();

        StudyTabItem notesTabItem;
        if (insightClass == null) {
            notesTabItem = null;
        } else {
            notesTabItem = new StudyTabItem();
            notesTabItem.setAutoShow(false);
            notesTabItem.setFragmentClazz(insightClass);
            notesTabItem.setTitleResId(R.string.course_notes);
        }
        return notesTabItem;
    }

    /**
     * Wraps the resolved hosts in an anonymous CoursePlatform that always reports non-mock. It
     * then initialises the course client with the UC connection client and the request
     * interceptor. The error log receives the play-error host together with the user id and
     * nickname read at this moment.
     */
    private static void initEnvironment(Context context, final String eCourseBaseHost, final String eCourseNoteHost,
                                        final String eCoursePlayErrorHost, final String eAuxoCourseApiHost) {
        CoursePlatform platform = new CoursePlatform() {
            @Override
            public String getBaseUrl() {
                return eCourseBaseHost;
            }

            @Override
            public String getNoteUrl() {
                return eCourseNoteHost;
            }

            @Override
            public String getAuxoCourseUrl() {
                return eAuxoCourseApiHost;
            }

            @Override
            public boolean isMock() {
                return false;
            }
        };
        EleCourseClient.init(context, platform, new UcUrlConnectionClient(),
                new CourseRequestInterceptor());
        /*
         * 错误日志配置
         */
        ErrorLog.getInstance()
                .init("", eCoursePlayErrorHost, 0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
    }

    /**
     * Returns null when no Q&A fragment class is available, so the Q&A tab is left out; otherwise
     * it builds an item like the notes tab.
     */
    private static StudyTabItem buildQaTabItem() {
        Class<Fragment> qaMainClass = ComponentUtil.getQaFragmentClass();

        StudyTabItem qaMainTabItem;
        if (qaMainClass == null) {
            qaMainTabItem = null;
        } else {
            qaMainTabItem = new StudyTabItem();
            qaMainTabItem.setAutoShow(false);
            qaMainTabItem.setFragmentClazz(qaMainClass);
            qaMainTabItem.setTitleResId(R.string.course_questions_answers);
        }
        return qaMainTabItem;
    }

    /**
     * Navigation waits for an asynchronous access check. It proceeds when access is granted or
     * when the check itself fails, and does nothing when access is denied.
     */
    public static void goPage(final Context context, final PageUri pageUri) {
        EleAppFactory eleAppFactory = EleAppFactory.getInstance();
        EleAppFactory.EleAppAccessCallBack callBack = new EleAppFactory.EleAppAccessCallBack() {
            @Override
            public void onCheckedAccess(boolean hasAccess) {
                Log.d("CourseLaunchUtil", "hasAccess=" + hasAccess);
                if (hasAccess) {
                    goPageDirect(context, pageUri);
                }
            }

            @Override
            public boolean isDispatchEvent() {
                return false;
            }

            @Override
            public void onCheckError(Throwable e) {
                goPageDirect(context, pageUri);
                if (e != null) {
                    e.printStackTrace();
                }
            }
        };
        eleAppFactory.checkAccess(callBack);
    }

    /**
     * Maps a page name to its launch and reports whether it was handled; an empty name or an
     * unknown name yields false. goPage does not read the result.
     */
    private static boolean goPageDirect(Context context, PageUri pageUri) {
        boolean isHandled = true;
        String pageName = pageUri.getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            switch (pageName) {
                case CourseLaunchUtil.PAGE_NAME_COURSE:
                    CourseLaunchUtil.goCoursePage(context, pageUri);
                    break;
                case CourseLaunchUtil.PAGE_NAME_COURSE_LIST:
                    CourseLaunchUtil.startCourseListActivity(context);
                    break;
                case CourseLaunchUtil.PAGE_NAME_ALL_DOWNLOAD_LIST:
                    CourseLaunchUtil.startDownloadActivity(context);
                    break;
                // The note page name is matched here only; getPage returns no wrapper for it.
                case "course_note":
                    addNote(context, pageUri);
                    break;
                default:
                    isHandled = false;
                    break;
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Requires a JSON "note_biz_param"; malformed JSON ends the call silently. A "location" that
     * is missing or not numeric is logged and also ends the call, because Long.valueOf throws
     * NumberFormatException for null and for text. For example, "1500" becomes 1500L.
     */
    private static void addNote(Context context, PageUri pageUri) {
        String noteBizParamString = pageUri.getParamHaveURLDecoder("note_biz_param");
        if (noteBizParamString != null) {
            BizCmpParam bcp;
            Gson gson = new Gson();
            try {
                bcp = gson.fromJson(noteBizParamString, BizCmpParam.class);
            } catch (JsonSyntaxException e) {
                return;
            }

            String courseId = bcp.getCourseId();
            String targetId = bcp.getTargetId();
            String targetName = bcp.getTargetName();
            String resourceId = bcp.getResourceId();
            int resourceType = bcp.getResourceType();
            String contextId = bcp.getContextId();

            String locationString = pageUri.getParamHaveURLDecoder("location");
            long location;
            try {
                location = Long.valueOf(locationString);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.toString());
                return;
            }
            BizParam bizParam = new BizParam(courseId, resourceId, resourceType, location);

            // Extra note data is optional and parsed only when the parameter is non-empty;
            // otherwise null is passed on.
            String noteOtherDataString = pageUri.getParamHaveURLDecoder("note_biz_other_data");
            NoteOtherData noteOtherData = null;
            if (!TextUtils.isEmpty(noteOtherDataString)) {
                noteOtherData = gson.fromJson(noteOtherDataString, NoteOtherData.class);
            }

            // The add-note launch receives the BizParam serialised back to JSON together with
            // NoteUtil's business URL, whose host onInit configured.
            CmpLaunchUtil.cmpLaunchAddNote(context, targetId, targetName, "course_biz_view", gson.toJson(bizParam), NoteUtil.getBizUrl(), contextId, noteOtherData);
        }
    }

    /**
     * Only the course and course-list page names produce a wrapper; any other name returns null.
     * Boolean.valueOf yields true only for "true" in any case, so a missing auto_play means false
     * here.
     */
    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase componentBase) {
        String pageName = pageUri.getPageName();
        PageWrapper pageWrapper = null;
        if (pageName.equals(CourseLaunchUtil.PAGE_NAME_COURSE)) {
            String courseId = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_COURSE_ID);
            String resourceId = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_RESOURCE_ID);
            boolean isAutoPlay = Boolean.valueOf(pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_AUTO_PLAY));
            pageWrapper = CourseLaunchUtil.getCourseWrapper(courseId, resourceId, isAutoPlay);

        } else if (pageName.equals(CourseLaunchUtil.PAGE_NAME_COURSE_LIST)) {
            pageWrapper = CourseLaunchUtil.getCourseListWrapper();
        }
        return pageWrapper;
    }

    /**
     * Unlike getPage, a resource id with no auto_play parameter defaults to auto-play. For
     * example, resource_id=r1 alone gives true, resource_id=r1 with auto_play=false gives false,
     * and neither gives false.
     */
    private static void goCoursePage(Context context, PageUri pageUri) {
        String courseId = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_COURSE_ID);
        String resourceId = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_RESOURCE_ID);
        String location = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_LOCATION);
        String autoPlayStr = pageUri.getParamHaveURLDecoder(CourseLaunchUtil.PAGE_PARAM_AUTO_PLAY);
        String beforeActionSource = pageUri.getParamHaveURLDecoder("before_action_source");
        String beforeActionId = pageUri.getParamHaveURLDecoder("before_action_id");
        boolean isAutoPlay;
        if (!StringUtil.isEmpty(resourceId) && StringUtil.isEmpty(autoPlayStr)) {
            isAutoPlay = true;
        } else {
            isAutoPlay = Boolean.valueOf(autoPlayStr);
        }
        CourseLaunchUtil.startCourseStudyActivity(context, courseId, resourceId, location, isAutoPlay, beforeActionSource, beforeActionId);
    }

    /**
     * 获取前置的Activity来源
     */
    public static String getBeforeActionSource() {
        // Plain accessors for the before-action pair that getCourseIntent writes and receiveEvent
        // clears.
        return mBeforeActionSource;
    }

    /**
     * 设置前置的Activity来源
     */
    public static void setBeforeActionSource(String beforeActionSource) {
        mBeforeActionSource = beforeActionSource;
    }

    /**
     * 获取前置的ActivityID
     */
    public static String getBeforeActionId() {
        return mBeforeActionId;
    }

    /**
     * 设置前置的ActivityID
     */
    public static void setBeforeActionId(String beforeActionId) {
        mBeforeActionId = beforeActionId;
    }

    /**
     * The course id is appended as given; for example, "42" yields a URL ending in "?courseId=42".
     */
    public static String getCourseComponentUrl(String courseId) {
        return "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + courseId;
    }

    /**
     * Uploads only when CmpLaunchUtil knows the launched resource type. The upload runs on the IO
     * scheduler and its result is delivered on the main thread. Success posts a sticky catalog
     * refresh and then a sync-success event; any error triggers the sync-error event instead.
     */
    private static void uploadExercise(final Context mCtx, String courseId, String exerciseId) {
        ResourceType resourceType = CmpLaunchUtil.getLaunchResourceType();
        if (resourceType == null) return;
        Observable<String> observableString = getObservableString(resourceType, courseId, exerciseId);

        observableString.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String success) {
                EventBus.postEventSticky("course_refresh_platform_catalog");
                CmpLaunchUtil.triggerEvent(mCtx, "ele.measure.ON_EXERCISE_SYNC_SUCCESS");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                CmpLaunchUtil.triggerEvent(mCtx, "ele.measure.ON_EXERCISE_SYNC_ERROR");
            }
        });
    }

    /**
     * Chooses the store by resource type. Any other type returns an Observable that emits a single
     * null, so uploadExercise still takes its success path.
     */
    private static Observable<String> getObservableString(ResourceType resourceType, String courseId, String exerciseId) {
        if (resourceType == ResourceType.EXERCISE) {
            return UploadExerciseProgressStore.get(courseId, exerciseId).network();
        } else if (resourceType == ResourceType.NDR_EXERCISE) {
            return UploadNdrExerciseProgressStore.get(courseId, exerciseId).network();
        }
        return Observable.just(null);
    }

    /**
     * Reads the VR-language component's scene property once and caches it. A missing component, or
     * the property defaulting to "", gives false.
     */
    public static boolean isVrLanLearn() {
        if (isVrLanLearn == null) {
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.el-vr-language");
            if (componentBase != null) {
                isVrLanLearn = componentBase
                        .getComponentConfigBean()
                        .getProperty("ele_opencourse_scene_str","")
                        .equalsIgnoreCase("VrLanLearn");

            } else {
                isVrLanLearn = false;
            }
        }
        return isVrLanLearn;
    }

    /**
     * 获得 LazyActivityDelegate
     */
    public static RxPageDelegate getLazyActivityDelegate(Object view, ICallback<Bundle> callback) {
        // The delegate is bound to the course channel key, the same key that getCourseIntent sets
        // as the default lazy-init key.
        return new LazyActivityPageDelegate(view, callback, KEY_E_COURSE_CHANNEL_NAME);
    }

    /**
     * 获得LazyFragmentDelegate
     */
    public static RxPageDelegate getLazyFragmentPageDelegate(Object view, ICallback<Bundle> callback) {
        return new LazyFragmentPageDelegate(view, callback, KEY_E_COURSE_CHANNEL_NAME);
    }

    /**
     * 获取当前环境
     */
    public static ProtocolConstant.ENV_TYPE getEnvType() {
        // Falls back to asking the config manager when onInit has not run, and caches that answer.
        if (mEnvType == null) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            mEnvType = configManager.getEnvironment();
        }
        return mEnvType;
    }

}
