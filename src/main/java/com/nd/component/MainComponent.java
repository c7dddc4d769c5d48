/*
 * Acts as the app's main container component: it hooks account callbacks, tags the default
 * User-Agent with the build time, binds framework event IDs to its handler methods, and turns cmp
 * page URIs into container activity launches. goPage asks getPage for the target class, then
 * routes the page to the main container or a sub-container by comparing its pageid with the first
 * pageid it opened. Startup timing is recorded once, on the first page launch. receiveEvent
 * handles logout, badge changes and update checks itself and passes every other method name to the
 * base class. Badge changes reach the one listener kept by registerBadgetChange.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.DefaultAppUpdateListener;
import com.nd.android.common.update.download.DownloadService;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.component.crashreport.library.component.CrashReportComponent;
import com.nd.component.devtool.DevToolActivity;
import com.nd.component.mvc.presenter.MainPresenterImp;
import com.nd.component.provider.PerformanceDataProvider;
import com.nd.component.utils.ContainerHelper;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeExtendListener;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.webview.utils.JsCodeUpdateManager;
import com.nd.smartcan.accountclient.OnGuestListener;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the component and a badge source. Badge state goes to a single listener field, so
 * a later registration replaces an earlier one.
 */
public class MainComponent extends ComponentBase implements IBadget {

    /**
     * page main, 主Activity页面
     */
    public static final String MAIN = "main";

    /**
     * 启动性能数据的有效时间阈值(毫秒)，超过则视为脏数据
     */
    static final long DirtyDataTimeInterval = 20000;
    public static final String MAIN_FRAGMENT = "main_fragment";
    private static final String TAG = "MainComponent";
    /**
     * 收到账号登出的消息
     */
    private static final String EVENT_UC_LOGOUT = "uc_on_logout";
    /**
     * Handler method names that afterInit binds to events and receiveEvent compares the incoming
     * method against.
     */
    private static final String METHOD_BADGET_CHANGE = "dealWithBadgetChange";
    private static final String METHOD_TAGS_CHANGE = "dealWithTagsChange";
    private static final String METHOD_EXIT_APPLICATION = "dealWithExitApplication";
    private static final String METHOD_OPEN_DEVTOOL = "openDevTool";
    /**
     * The only page URL for which getPresenterByPage returns a presenter.
     */
    public static final String URI_MAIN = "cmp://com.nd.smartcan.appfactory.demo.main_component/main";
    /**
     * Created in afterInit only when MainComponentUtils reports no crash report registered yet. It
     * stays null otherwise, which is why loginInEvent and onDestroy check it first.
     */
    private CrashReportComponent crashReportComponent = null;
    private static final String WEBVIEW_TAB = "webview";
    /**
     * Page name that getNewTabCount attaches to the badge events it sends.
     */
    public static final String SELF_TAB = "main_self_tab";
    /**
     * Page name that getPage maps to ShowPerformListActivity.
     */
    public static final String SHOW_PERFORM_TAB = "benchmark";
    private IBadgetChangeExtendListener mIBadgetChangeListener;
    /**
     * Together with mMainPageId, makes the pageid of the first supported page opened by goPage the
     * main page id. Later pages are compared against it.
     */
    private boolean mIsFirstMainPage = true;
    private String mMainPageId = "";
    private Activity mAcContext;
    /**
     * Guard so that registerProvider adds the performance data provider only once per instance.
     */
    private boolean haveRegisterPro = false;
    /**
     * Static, so every instance registers the same listener object, and onDestroy can unregister
     * it by reference.
     */
    private static OnInvalidTokenListener mOnInvalidTokenListener = new OnInvalidTokenListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onInvalidToken() {
            Intent intent = new Intent(AppFactory.instance()
                    .getApplicationContext(), InvalidTokenDialogActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppFactory.instance().getApplicationContext().startActivity(intent);
        }
    };

    /**
     * When a guest is denied access, opens the login component with open_guest_mode=false.
     */
    private static OnGuestListener mOnGuestListener = new OnGuestListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onGuestAccessDenied() {
            Logger.d(TAG, "guest mode, goto login page");
            AppFactory.instance().goPage(AppFactory.instance().getApplicationContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    };
    public MainComponent() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The invalid-token listener is keyed by TAG and the guest listener by "maincomponent".
     * onDestroy unregisters the guest listener with that same key.
     */
    @Override
    public void afterInitByAsyn() {
        Logger.d(TAG, "registerInvalidTokenListener");
        UCManager.getInstance().registerInvalidTokenListener(TAG, mOnInvalidTokenListener);
        Logger.d(TAG, "registerGuestListener");
        UCManager.getInstance().registerGuestListener("maincomponent", mOnGuestListener);
    }

    /**
     * Only when the build_time environment object is a Long, appends "BuildTime/<value>" to the
     * MAF User-Agent and makes it the default for ClientResource requests.
     */
    @Override
    public void onInit() {
        //设置UserAgent中BuildTime
        Object buildTime = AppFactory.instance().getEnvironmentObject("build_time");
        // A missing or non-Long build_time leaves the default User-Agent unchanged.
        if(buildTime != null && buildTime instanceof Long) {
            String userAgent = ClientResourceUtils.getMafUserAgent(getContext().getApplicationContext());
            userAgent = ClientResourceUtils.appendUserAgent(userAgent, "BuildTime/" + buildTime);
            ClientResource.setDefaultUserAgent(userAgent);
            Logger.i(TAG, "add default User-Agent BuildTime " + buildTime);
        }
    }

    /**
     * Runs once after init: it binds event IDs to handler names, applies the update interval and
     * JS update URL from config, sets up DataTransfer, checks the trial period and starts crash
     * reporting if needed.
     */
    @Override
    public void afterInit() {
        AppFactory.instance().registerEvent(getContext(), EVENT_UC_LOGOUT,
                getId(), "uc_on_logout");
        AppFactory.instance().registerEvent(getContext(),
                "handler_badget_change_event", getId(),
                METHOD_BADGET_CHANGE, true);

        // 读取配置中检测升级的间隔时间
        int expireTime = getComponentConfigBean().getPropertyInt("updataGapMinute", 60);

        // 防止误配，此间隔时间不能小于60分钟
        if (expireTime <= 60) {
            Logger.i(TAG, "配置的升级检查间隔时间有误 : " + expireTime + " , 改为默认值 60 min");
            // Any configured value of 60 or less, e.g. 30, becomes 60; 90 would be kept. The value
            // is in minutes, as the property name says.
            expireTime = 60;
        }
        //读取jsCode地址配置并给JSCodeUpdateManager
        String url = getComponentConfigBean().getProperty("jsUpdateUrl",null);
        // Null is passed through when jsUpdateUrl is not configured.
        JsCodeUpdateManager.getInstance().setServerUrl(url);

        AppUpdate.instance().setExpireTime(expireTime);
        // Routes the check_new_version event to key_check_new_version_method, which receiveEvent
        // handles itself rather than the base class.
        AppFactory.instance().registerEvent(
                getContext(),
                "cmp://com.nd.smartcan.appfactory.demo.main_component/"
                        + "check_new_version",// 事件ID
                getId(), "key_check_new_version_method", true);
        AppFactory
                .instance()
                .registerEvent(
                        getContext(),
                        "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified",
                        getId(), METHOD_TAGS_CHANGE, true);
        AppFactory.instance().registerEvent(getContext(), "event_send_new_tab_count", getId(), "getNewTabCount", true);
        AppFactory.instance().registerEvent(getContext(), "event_exit_application", getId(), METHOD_EXIT_APPLICATION, true);
        AppFactory.instance().registerEvent(getContext(), "event_open_devtool", getId(), METHOD_OPEN_DEVTOOL, true);
        // openTab is delegated to the base class, but receiveEvent first registers the performance
        // provider for it.
        AppFactory.instance().registerEvent(getContext(), "event_send_open_tab_activity", getId(), "openTab", true);

        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so afterInit must run on a Looper thread such as the main thread.
        DataTransferConfiguration configuration =
                new DataTransferConfiguration.Builder(getContext()).handler(new Handler()).build();
        DataTransfer.getInstance().init(configuration);
        // When the stored trial period has passed, a long toast is shown but initialization
        // continues.
        if(MainComponentUtils.isBeyondTrialPeriod(getContext(),"trial_period", "trial_period_date")) {
            MainComponentUtils.showMessage(getContext(),R.string.maincomponent_expired_tips,Toast.LENGTH_LONG);
        }

        // 初始化奔溃日志
        if (!MainComponentUtils.isCrashReportRegiester()) {
            // Crash reporting is created here only if no crash report is registered yet, so the
            // later null checks matter.
            crashReportComponent = new CrashReportComponent();
            /**读取MainComponent中的crashReport appid配置到crashReportComponent*/
            IConfigBean crashBean = crashReportComponent.getComponentConfigBean();
            // With no crash config bean, initCrashReport runs without any AppId being copied.
            if(null != crashBean){
                String crashAppid = crashBean.getProperty("AppId",null);
                // The main component's AppId is copied only when the crash component's own AppId
                // is null or empty and the main one is non-empty.
                if(null == crashAppid || TextUtils.isEmpty(crashAppid)) {
                    String mainAppid = getProperty("AppId",null);
                    if(!TextUtils.isEmpty(mainAppid)) {
                        Logger.w(TAG,"使用main组件配置的奔溃日志appid" + mainAppid);
                        crashBean.setProperty("AppId",mainAppid);
                    }
                }
            }
            crashReportComponent.initCrashReport(getContext());
        }

    }

    @Override
    public void loginInEvent(MapScriptable dataTable) {
        // Forwards the login to crash reporting, then stores the uid.
        if (crashReportComponent != null) {
            /**帐号登录上报*/
            crashReportComponent.loginInEvent(dataTable);
        }
        // Only a String uid replaces the stored one. A missing or non-String uid keeps the
        // previous value.
        Object uid = dataTable.get("uid");
        // 如果有用户登录 覆盖上一次记录的uid
        if(uid != null && uid instanceof String){
            MainContainerActivityHelper.setUid(uid.toString());
        }
    }

    /**
     * 用户登出
     * @param dataTable
     */
    @Override
    public void logOutEvent(MapScriptable dataTable){
        super.logOutEvent(dataTable);
        // "0" marks the logged-out user. It is the uid later passed to the update check.
        MainContainerActivityHelper.setUid("0");
    }

    @Override
    public IBasePresenter getPresenterByPage(String url, IBaseView view) {

        MainPresenterImp presenterImp = null;

        // Each call for URI_MAIN builds a new presenter. Every other URL gets null.
        if (URI_MAIN.equals(url)) {
            presenterImp = new MainPresenterImp();
            presenterImp.cacheRealView(view);
            presenterImp.setView(null);
        }

        return presenterImp;
    }

    @Override
    public void onDestroy() {
        // Clears the badge listener and both account listeners, then tears down crash reporting if
        // this instance created it.
        mIBadgetChangeListener = null;
        Logger.d(TAG, "unregisterInvalidTokenListener");
        UCManager.getInstance().unregisterInvalidTokenListener(mOnInvalidTokenListener);
        Logger.d(TAG, "unregisterGuestListener");
        UCManager.getInstance().unregisterGuestListener("maincomponent");
        if (crashReportComponent != null) {
            crashReportComponent.onDestroy();
            crashReportComponent = null;
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Silently ignores a null context or pageUri.
        if (context == null || pageUri == null) {
            return;
        }
        LogHandler.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());
        // getPage returns null for unsupported pages, guest-mode denials and webview redirects. In
        // those cases nothing below runs and no activity starts.
        PageWrapper pw = getPage(context, pageUri);
        ContainerHelper containerHelper = new ContainerHelper(
                pageUri);
        if (null != pw) {
            Intent intent = new Intent();
            intent.setClassName(context , pw.getClassName());

            Map<String, String> params = pageUri.getParam();
            // Only container-supported URIs get tab routing extras. Others launch the class from
            // getPage as is.
            if (containerHelper.canSupport()) {

                String strTabName = null;
                if (params != null && params.containsKey("pageid")) {
                    strTabName = params.get("pageid");
                }
                // A missing, null or blank pageid such as "  " falls back to "tab".
                if (strTabName == null || TextUtils.isEmpty(strTabName.trim())) {
                    strTabName = "tab";
                }
                intent.putExtra("pageid", strTabName);

                intent.putExtra("key_maincomponent_id", getId());

                //直接标识为main容器
                if (null != params && "true".equals(params.get("supportEqualMain"))) {
                    mIsFirstMainPage = true;
                }

                // Example: the first page with pageid "home" sets mMainPageId to "home". A later
                // "HOME" still goes to the main container (case-insensitive match). A later "news"
                // is sent to the sub-container class with KeyIsSubMainPage=true.
                if(mIsFirstMainPage)
                {
                    mIsFirstMainPage = false;
                    mMainPageId = strTabName;
                }

                boolean isHandleByMainContainerActivity = false;
                if(mMainPageId.equalsIgnoreCase(strTabName))
                {
                    isHandleByMainContainerActivity = true;
                }else
                {
                    isHandleByMainContainerActivity = false;
                    intent.setClassName(context , containerHelper.getSubContainerClassName());
                    intent.putExtra("KeyIsSubMainPage", true);
                }

                // -1 from addIntentFlags means no flags are added.
                int intentFlags = MainComponentUtils.addIntentFlags(context, pageUri , isHandleByMainContainerActivity);
                if(intentFlags != -1){
                    intent.addFlags(intentFlags);
                }

                // When _apf_main_page is "true", the flag and the full page URL travel with the
                // intent.
                if (null != params &&
                        params.containsKey("_apf_main_page")
                        && "true".equals(params.get("_apf_main_page"))) {
                    intent.putExtra("_apf_main_page", true);
                    intent.putExtra("url", pageUri.getPageUrl());
                }
            }
            Log.i(TAG, "send startApp-------------------------haveRecord--" + haveRecord);

            // Startup performance is stopped at most once per instance, on the first page that
            // getPage resolves, whether or not it is a container page.
            if (!haveRecord) {
                haveRecord = true;
                Logger.i(TAG, "send startApp---------------------------");
                long interval = System.currentTimeMillis() - MainComponentUtils.getBeginTimeMills();
                Logger.i(TAG, "interval:" + interval + " benchmark:" + DirtyDataTimeInterval);
                // Example: begin time 1000 and now 6000 give interval 5000, which is below 20000,
                // so the trace is stopped and reported. An interval of 25000 or a non-positive one
                // is skipped as dirty data.
                if (interval < DirtyDataTimeInterval && interval > 0) {

                    DataCollection.stopMethodTracing(getContext(), "appFactoryPerformance", "startApp", ProtocolUtils.getPerInfo("startApp", "startApp", false, "" + MainComponentUtils.getBeginTimeMills()));
                    DataCollection.stopAllMethodTracing();

                } else {
                    Logger.i(TAG, "Performance data is recorded as dirty Data. Skip");
                }
            }
            context.startActivity(intent);
        }

    }

    /**
     * Set by goPage after the first launch so the startup trace is not stopped again.
     */
    private boolean haveRecord = false;

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only cmp URIs are resolved. Any other protocol, or a null pageUri, yields null.
        if (pageUri != null) {
            String strProtocol = pageUri.getProtocol();
            if ("cmp".equals(strProtocol)) {

                ContainerHelper containerHelper = new ContainerHelper(
                        pageUri);

                if (containerHelper.canSupport()) {
                    // App工厂启动调用之后，该方法被调用，此时刻时间为跳转时间，
                    DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timegopage_main_begin", "" + System.currentTimeMillis());
                    // With open_guest_mode=true and a logged-in user, returns null, so goPage
                    // starts nothing. Boolean.valueOf treats any value other than "true" (ignoring
                    // case) as false.
                    if (null != pageUri.getParam()
                            && pageUri.getParam().containsKey("open_guest_mode")) {
                        boolean needCheckLogin = Boolean.valueOf(pageUri.getParam().get("open_guest_mode"));
                        if (needCheckLogin && UCManager.getInstance().getCurrentUser() != null) {
                            // 已经登录, 但需要游客模式, 不允许访问
                            return null;
                        }
                    }
                    return new PageWrapper(
                            containerHelper.getContainerClassName());
                } else if (SHOW_PERFORM_TAB.equals(pageUri.getPageName())) {
                    // Benchmark pages resolve to the performance list activity without container
                    // checks.
                    return new PageWrapper(ShowPerformListActivity.class.getName());
                } else if (WEBVIEW_TAB.equals(pageUri.getPageName())) {
                    // A webview tab is redirected by calling AppFactory.goPage with the extracted
                    // real URL. The method then falls through to return null, so the caller
                    // launches nothing itself.
                    String realPageUrl = MainComponentUtils
                            .getUrlFromWebTab(pageUri.getPageUrl());
                    AppFactory.instance().goPage(context, realPageUrl);
                }
            }
        }
        return null;
    }

    /**
     * A no-op: the listener is never called.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // Do Nothing
    }

    @Override
    public MapScriptable receiveEvent(Context context, String method, MapScriptable dataTable) {

        MapScriptable map = null;
        // Logout is matched ignoring case, unlike the other methods. It finishes the main
        // container, stops downloads through broadcasts and the service, and returns null.
        if (EVENT_UC_LOGOUT.equalsIgnoreCase(method)) {
            // 退出主界面
            LocalBroadcastManager localBroadcatManager = LocalBroadcastManager
                    .getInstance(context);
            localBroadcatManager
                    .sendBroadcast(new Intent(
                            "com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY"));
            // 停止下载服务
            localBroadcatManager
                    .sendBroadcast(new Intent(
                            "com.nd.android.common.update.intent.action.ACTION_DOWNLOAD_EXIT"));
            localBroadcatManager.sendBroadcast(new Intent(
                    "finish all activity"));
            Intent Daemon =
                    new Intent(context,
                            DownloadService.class);
            context.stopService(Daemon);

        } else if (METHOD_BADGET_CHANGE.equals(method)) {
            // 红点变化
            map = dealWithBadgetChange(context, dataTable);
        } else if ("key_check_new_version_method".equals(method)) {
            // Example: key_check_new_version_show_message=false turns the message off. If the key
            // is absent, not a Boolean, or dataTable is null, isShowBool stays true.
            boolean isParamNotNull = dataTable != null;
            boolean isContextNotNull = context != null;
            boolean isShowBool = true;
            LogHandler.i(
                    TAG,
                    "收到一个版本检查更新事件------------------------"
                            + "isParamNotNull= " + isParamNotNull + " isContextNotNull ="
                            + isContextNotNull);
            if (isParamNotNull) {
                Object showMessage = dataTable.get("key_check_new_version_show_message");
                if (showMessage != null && showMessage instanceof Boolean) {
                    isShowBool = ((Boolean) showMessage).booleanValue();
                    LogHandler
                            .i(TAG, "收到一个版本检查更新事件------------"
                                    + "开启消息提示------------" + "isShowBool= "
                                    + isShowBool);
                }
            }

            // Without a context no update check starts. The check uses the current stored uid,
            // which is "0" after logout.
            if (isContextNotNull) {
                AppUpdate.instance().beginCheckUpdate(
                        context,
                        null,
                        new DefaultAppUpdateListener(context, isShowBool),
                        true,
                        true,
                        MainContainerActivity.class.getName(),
                        MainContainerActivityHelper.getUid());
            }
        } else {
            // The performance provider is registered before the base class handles openTab, and
            // only the first time.
            if ("openTab".equals(method)) {
                registerProvider(context);
            }
            // 转交给组件处理
            map = super.receiveEvent(context, method, dataTable);
        }

        return map;
    }

    /**
     * 处理红点显示
     *
     * @param context
     * @param dataTable 红点事件参数
     */
    public MapScriptable dealWithBadgetChange(Context context, MapScriptable dataTable) {
        // The event is dropped unless the state is a BadgetStatus. The pageUri is optional and
        // becomes null when absent or of another type. The page name is cast straight to String,
        // so a non-String value throws ClassCastException.
        if (dataTable != null) {
            Object objState = dataTable.get("key_handler_badget_change_event_param");
            Object objUri = dataTable.get("key_handler_badget_change_event_param_pageUri");
            String strPageName = (String) dataTable
                    .get("key_handler_badget_change_event_param_page_name");
            boolean isBadgetObject = false;
            if (objState != null && objState instanceof BadgetStatus) {
                isBadgetObject = true;
            }

            if (isBadgetObject) {
                BadgetStatus status = (BadgetStatus) objState;

                PageUri uri = null;
                if (objUri != null && objUri instanceof PageUri) {
                    uri = (PageUri) objUri;
                }

                // With no listener registered, the badge change is dropped. The method always
                // returns null.
                if (mIBadgetChangeListener != null) {
                    Map<String, Object> eventParam = new HashMap<String, Object>();
                    eventParam.put("key_handler_badget_change_event_param_pageUri", uri);
                    mIBadgetChangeListener.onChange(strPageName, status, eventParam);
                }
            }
        }
        return null;
    }

    @Override
    public BadgetStatus queryBadget(String state) {
        // No badge state is kept here, so every query returns null.
        return null;
    }

    @Override
    public void registerBadgetChange(String state, IBadgetChangeListener listener) {
        // The state argument is ignored. Only extend listeners are stored; a plain
        // IBadgetChangeListener is silently ignored.
        if (listener instanceof IBadgetChangeExtendListener) {
            mIBadgetChangeListener = (IBadgetChangeExtendListener) listener;
        }
    }

    @Override
    public void unRegisterBadgetChange(String state, IBadgetChangeListener listener) {
        // Clears the stored listener whenever the passed one is an extend listener, even if it is
        // a different object.
        if (listener instanceof IBadgetChangeExtendListener) {
            mIBadgetChangeListener = null;
        }
    }

    public MapScriptable getNewTabCount(Context context, MapScriptable dataTable) {
        // Expects new_tab_num as an Integer; it is cast and then unboxed in the comparison.
        Integer newTabCount = (Integer) dataTable.get("new_tab_num");
        Boolean showRedMsg = (Boolean) dataTable.get("show_red_msg");
        // Example: a count of 3 sends a visible HAVE_MSG badge with message "3" for main_self_tab
        // on handler_badget_change_event, which afterInit routes back to dealWithBadgetChange. A
        // count of 0 or less sends nothing, so an existing badge is not cleared.
        if (newTabCount > 0) {
            MapScriptable param = new MapScriptable();
            BadgetStatus awtStatus = new BadgetStatus();
            awtStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            awtStatus.setMessage(String.valueOf(newTabCount));
            awtStatus.setIsVisible(true);
            param.put("key_handler_badget_change_event_param", awtStatus);
            param.put("key_handler_badget_change_event_param_page_name", SELF_TAB);
            AppFactory.instance().triggerEvent(getContext(), "handler_badget_change_event", param);
        }
        return null;
    }

    /**
     * 类说明:处理标签改变后发生的东西
     *
     * @param context
     * @param dataTable
     * @return
     */
    public MapScriptable dealWithTagsChange(Context context, MapScriptable dataTable) {
        /* app标签发生变化的时候，发送广播 */
        try {
            // Broadcasts reset.tag.when.change, with source_uri attached only when present. A
            // NullPointerException, e.g. from a null context, is logged and swallowed, and null is
            // returned either way.
            LocalBroadcastManager localBroadcatManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("reset.tag.when.change");
            if (dataTable != null && dataTable.containsKey("source_uri")) {
                    intent.putExtra("source_uri", (String) dataTable.get("source_uri"));
            }
            localBroadcatManager.sendBroadcast(intent);
        } catch (NullPointerException e) {
            Logger.w(TAG, "dealWithTagsChange()  NullPointerException  " + e.getMessage());
        }
        return null;
    }

    /**
     * Holds the given Activity until destroyContext clears it.
     */
    public void saveContext(Activity acContext){
        mAcContext = acContext;
    }
    public void destroyContext(){
        if(mAcContext != null){
            mAcContext = null;
        }
    }

    /**
     * 应用退出事件处理
     * @param context
     * @param dataTable
     * @return
     */
    public MapScriptable dealWithExitApplication(Context context, MapScriptable dataTable) {
        //停止下载服务
        Intent Daemon =
                new Intent(context, DownloadService.class);
        // The download service is stopped before the exit broadcast asks the main screen to
        // finish.
        context.stopService(Daemon);

        //通知主界面 请求结束主界面
        LocalBroadcastManager localBroadcatManager = LocalBroadcastManager
                .getInstance(context);
        Intent intent_exit_app = new Intent("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION");
        localBroadcatManager
                .sendBroadcast(intent_exit_app);
        return null;
    }

    /**
     * 打开开发者工具
     * @param context
     * @param dataTable
     * @return
     */
    public MapScriptable openDevTool(Context context, MapScriptable dataTable) {
        // Starts the developer tool activity from the given context and returns null.
        Intent intent = new Intent(context, DevToolActivity.class);
        context.startActivity(intent);
        return null;
    }

    private void registerProvider(Context context){
        // Adds one PerformanceDataProvider per component instance, tied to the first context
        // passed in.
        if(!haveRegisterPro) {
            AppFactory.instance().getDataCenter().addListDataProvider(new PerformanceDataProvider(context));
            haveRegisterPro = true;
        }
    }
}
