/*
 * Drives the one-time startup of the app framework while holding a lock on AppFactory.class. init
 * checks for a stored config and, if none, runs four steps in order: buildBefore (thread pools,
 * skin loading on its own thread, performance event sink, storing the config), the native build,
 * buildAfter (config parsing, component initialization, post-build hooks), and
 * initializeAppFacAfter (DNS switch, log level, log persistence, exception reporting, request
 * headers, lifecycle callbacks). The last step marks the framework usable. Stage timings go to
 * DataCollection under "appFactoryPerformance", and environment values such as "stage", "scope",
 * "appid" and "dns_enable" decide which features switch on. getLangBeforeInit stands apart: it
 * loads the config map and picks the language before init.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.ExceptionReporter;
import com.nd.android.exception.ExceptionUploader;
import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfInitialize;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.webview.utils.WebViewWrapperInitUtils;

import java.util.List;
import java.util.Locale;

/**
 * 初始化
 */
public class ApfInitializeImp implements IApfInitialize {

    private static final String TAG = "IInitializeImp";

    /**
     * Because buildBefore stores the config before nativeBuild runs, a native build that returns
     * false leaves the config set. A later call then takes the already-initialized branch instead
     * of retrying.
     */
    @Override
    public void init(AppFactoryConfig wantConfiguration ){
        // Locks the same class object as the other init overload and ApfOtherImp.callTask, so
        // these never run at the same time.
        synchronized (AppFactory.class) {
            // Taken before validation and passed on to initializeAppFacAfter, which reports the
            // total elapsed time as "app_life_timeend_appfactory".
            long beginTimeAll = System.currentTimeMillis();
            if (wantConfiguration == null)
                throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
            AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();

            // A null config means no earlier init: run the build steps once. A non-null config
            // skips them with a warning and returns without running initializeAppFacAfter
            // again.
            if (apfConfig == null) {
                //->1
                AppFactory.instance().buildBefore(wantConfiguration);
                //->2 native层初始化
                if (AppFactory.nativeBuild(AppFactory.instance().getApplicationContext(), AppFactory.instance())) {
                    //->3
                    AppFactory.instance().buildAfter(wantConfiguration);

                } else {
                    return;
                }
            } else {
                Log.w(TAG, "Try to initialize Appfactory which had already been initialized before. To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.");
                return;
            }
            //->4
            initializeAppFacAfter(wantConfiguration, beginTimeAll);
        }
    }

    /**
     * Follows the same steps as the single-argument init, but first logs and hands the component
     * list to AppFactory.
     */
    @Override
    public void init(AppFactoryConfig wantConfiguration , List<ComponentEntry> componentEntries ){
        Logger.i(TAG, "begin apf init");
        synchronized (AppFactory.class) {
            // Runs before the config null check, so the entries are passed on even when the call
            // then throws or returns as already initialized.
            AppFactory.instance().componentEntriesNotNull(componentEntries);
            long beginTimeAll = System.currentTimeMillis();
            if (wantConfiguration == null)
                throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
            AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
            if (apfConfig == null) {
                //->1
                AppFactory.instance().buildBefore(wantConfiguration);
                //->2
                if (AppFactory.nativeBuild(AppFactory.instance().getApplicationContext(), AppFactory.instance())) {
                    //->3
                    AppFactory.instance().buildAfter(wantConfiguration);
                } else {
                    return;
                }
            } else {
                Log.w(TAG, "Try to initialize Appfactory which had already been initialized before. To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.");
                return;
            }

            //->4
            initializeAppFacAfter(wantConfiguration, beginTimeAll);
        }

    }

    private static final String DNS_ENABLE = "dns_enable";

    private static final String EXCEPTION_COLLECTION_HOST = "exception_collection_host";

    /**
     * Last startup step; init reaches it only after a successful native build. The config's
     * context must resolve to an Application, either directly or through getApplicationContext;
     * otherwise it throws the same IllegalArgumentException as for a null config. Everything here
     * is registered before setAllHaveInit(true) flags the framework as usable.
     */
    @Override
    public void initializeAppFacAfter(AppFactoryConfig wantConfiguration , long beginTimeAll){


        if (wantConfiguration == null)
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
        Context context = wantConfiguration.getContext();

        if (context == null)
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");

        // Example: an Activity context is not an Application, so its application context is used;
        // a plain Application is used as is.
        Application application = null;
        if (context instanceof Application)
            application = (Application) context;
        else if (context.getApplicationContext() != null && context.getApplicationContext() instanceof Application)
            application = (Application) context.getApplicationContext();
        if (application == null)
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");

        // The DNS switch is read and applied before any HTTP handler or header setup below.
        boolean isOpenDns = isOpenDns();
        LogHandler.i(TAG, "is open DNS " + isOpenDns);

        ClientResourceOption.enableNetworkConverter(isOpenDns);

        // The log level is set on a background-priority thread, so startup does not wait for it.
        // Any exception is caught and only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    ProtocolUtils.setLogConfig(isProduct());
                } catch (Exception e) {
                    Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
                }
            }
        }, "ProtocolUtils.setLogConfig").start();


        // Registers the log-flush observer before the activity lifecycle callbacks are attached.
        initLogAsynSave();//处理日志本地存储问题

        initExceptionReporter();//处理异常问题

        initialHttpHandler();

        // Package id first, then the SDP header; both are delegated to the config's apfInitHttp
        // after the app-id handler is added.
        initialPkgId(wantConfiguration);

        initialSDPHeader(wantConfiguration);


        // The callbacks are attached only after the observers and request handlers above have been
        // registered.
        application.registerActivityLifecycleCallbacks(AppFactory.instance().getActivityLifecycleCallbacks());

        ProtocolUtils.addClientErrorHandler();

        // 标志AppFactory功能可正常使用
        AppFactory.instance().setAllHaveInit(true);

        //----用于记录日志
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_appfactory", "" + (System.currentTimeMillis() - beginTimeAll));
        // The MAF time is taken as reported by AppContextUtils, not measured here.
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_maf", "" + AppContextUtils.getMafInitMilTime());

        // end apf init
        Logger.i(TAG, "end apf init");
    }



    /**
     * Reads wantConfiguration.context directly, so a null context fails here with a
     * NullPointerException before initializeAppFacAfter's own checks. Storing the config comes
     * last, and it is what makes any later init call take the already-initialized branch.
     */
    @Override
    public void buildBefore(AppFactoryConfig wantConfiguration){

        Log.d(TAG, "Initialize Appfactory with mApfConfig-------------------begin----------");

        Log.d(TAG, "ShareExecutors 自定义的线程池 初始化 ---- begin -----");
        long begin_time = System.currentTimeMillis() ;
        // Thread pools are set up before the skin thread or anything else that may submit work.
        wantConfiguration.shareExecutors.initShareExecutors();

        Log.d(TAG, "ShareExecutors 自定义的线程池 初始化 ---- end -----,耗费时间="+(System.currentTimeMillis()-begin_time)+"ms");


        // 初始化换肤
        initSkin(wantConfiguration.context.getApplicationContext());

        // Registered under the same "appFactoryPerformance" name that the later stopMethodTracing
        // calls use.
        PerformanceEventSave performanceEventSave = new PerformanceEventSave(wantConfiguration.context.getApplicationContext());
        DataCollectionHandler.addEventSave("appFactoryPerformance", performanceEventSave);
        AppFactory.instance().setPerformanceEventSave(performanceEventSave);

        AppFactory.instance().setApfConfig(wantConfiguration);
    }
    /**
     * Creates the LightAppFactory singleton, then parses config and initializes components through
     * build. Only after that does it start the initial-task countdown and run afterBuild.
     * afterBuild alone is timed here and reported as "app_life_timeend_business_com_after_init".
     */
    @Override
    public void buildAfter(AppFactoryConfig wantConfiguration){

        LightAppFactory.getInstance();
        build(wantConfiguration);
        // The skin runnable acquired its sequence id in buildBefore, so that task already holds an
        // id when the countdown starts.
        AppFactory.instance().startInitialTaskCountdown();
        long beginTimemills = System.currentTimeMillis();
        afterBuild(wantConfiguration);
        long allTimemill = System.currentTimeMillis() - beginTimemills;
        DataCollection.stopMethodTracing(wantConfiguration.getContext(), "appFactoryPerformance", "app_life_timeend_business_com_after_init", "" + allTimemill);
        Log.d(TAG, "Initialize Appfactory with mApfConfig-------------------end----------");

    }

    /**
     * Without a ProtocolManager it only warns, and the CLOSE_SYSTEM_DIALOGS receiver is not
     * registered either.
     */
    private void afterBuild(AppFactoryConfig wantConfiguration) {
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null)
            Logger.w(TAG, "ProtocolManager is null");
        else {
            protocolManager.afterBuild(AppFactory.instance().getNormalComponentEntries());
            IntentFilter intentFilter = new IntentFilter();
            // The action of Intent.ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when
            // dialogs such as the notification shade or recent-apps screen are dismissed.
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            wantConfiguration.getContext().registerReceiver(AppFactory.instance().getReceiver(), intentFilter);
        }
    }


    /**
     * 获取dns设置
     *
     * @return true:启用，false:关闭
     */
    private boolean isOpenDns() {
        String isOpenDns = AppFactory.instance().getEnvironment(DNS_ENABLE);
        // Matching is case-sensitive after trimming: " true " gives true, but "True" or "1" give
        // false, and a missing value gives false.
        return isOpenDns != null && Boolean.TRUE.toString().equals(isOpenDns.trim());
    }

    /**
     * 是否正式发布环境
     *
     * @return
     */
    private boolean isProduct() {
        // The value is lowercased and trimmed, so " Release " counts as release. A null or empty
        // stage stays unchanged and yields false.
        String currentStage = AppFactory.instance().getEnvironment("stage");

        if (!TextUtils.isEmpty(currentStage)) {
            currentStage = currentStage.toLowerCase().trim();
        }

        return ("release".equals(currentStage)) ? true : false;
    }

    /**
     * 是否为AWS线上环境
     *
     * @return
     */
    private boolean isAwsProduct() {
        // Same normalization as isProduct, compared with the string "10"; for example " 10 "
        // yields true and null yields false.
        String currentEnv = AppFactory.instance().getEnvironment("env");

        if (!TextUtils.isEmpty(currentEnv)) {
            currentEnv = currentEnv.toLowerCase().trim();
        }

        return ("10".equals(currentEnv)) ? true : false;
    }

    /**
     * 统一处理添加appId头
     */
    private void initialHttpHandler() {

        // Encoded once at setup with an empty default when "appid" is missing. The closure
        // captures this value, so every request gets the same header.
        final String haveEncodeAppId = Uri.encode(AppFactory.instance().getEnvironment("appid", ""));

        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate iRequestDelegate) throws ResourceException {
                // A null delegate is skipped rather than failing the send.
                if (iRequestDelegate != null) {
                    iRequestDelegate.setRequestHead("sdp-app-id", haveEncodeAppId);
                }
            }
        });
    }

    private void initialPkgId(AppFactoryConfig appFactoryConfig) {
        appFactoryConfig.apfInitHttp.initialPkgId();
    }

    private void initialSDPHeader(AppFactoryConfig appFactoryConfig) {
        appFactoryConfig.apfInitHttp.initialSDPHeader();
    }

    /**
     * 日志本地持久化
     */
    private void initLogAsynSave() {
        // Only onStopped acts: the buffered log is flushed when the app as a whole is in the
        // background. Stops caused by switching between the app's own activities do not flush.
        AppFactory.instance().registerLifeCycleObserver(new IActivityLifeCycle() {
            @Override
            public String getName() {
                return PrinterLoggerStrategyImp.class.getName();
            }

            @Override
            public void onCreated(Context context) {

            }

            @Override
            public void onStarted(Context context) {

            }

            @Override
            public void onResumed(Context context) {

            }

            @Override
            public void onPaused(Context context) {

            }

            @Override
            public void onStopped(Context context) {
                if (AppFactory.instance().isAppOnBackground()) {
                    Logger.i(TAG, "应用切换到后台, 刷新log本地存储队列");
                    //当应用进入后台时刷新内存中剩余日志内容到SD卡
                    PrinterLogHelper.refreshBuffer();
                }
            }

            @Override
            public void onDestroyed(Context context) {

            }
        });
    }

    /**
     * 异常上报初始化
     */
    private void initExceptionReporter() {
        // 是否允许上报异常
        boolean allowReportException = TextUtils.equals(AppFactory.instance().getEnvironment("scope"), "app") && isProduct();
        Logger.i(TAG, "是否启用异常上报 : " + allowReportException);
        // Enabled only when "scope" is exactly "app" (case-sensitive, not trimmed) and the stage
        // counts as release under isProduct.
        if (allowReportException) {
            ExceptionReporter.setEnabled(true);

            // Uploads start when a stop leaves the app out of the foreground. This check uses
            // SdkEnvironment, not AppFactory.isAppOnBackground as the log observer does.
            AppFactory.instance().registerLifeCycleObserver(new IActivityLifeCycle() {
                @Override
                public String getName() {
                    return ExceptionUploader.class.getName();
                }

                @Override
                public void onCreated(Context context) {

                }

                @Override
                public void onStarted(Context context) {

                }

                @Override
                public void onResumed(Context context) {

                }

                @Override
                public void onPaused(Context context) {

                }

                @Override
                public void onStopped(Context context) {
                    if (SdkEnvironment.isAppOnForeground() == false) {
                        //应用切换到后台，触发异常信息上报
                        Logger.d(TAG, "应用切换到后台，触发异常信息上报");
                        ExceptionUploader.startUploadService(AppFactory.instance().getExecutor());
                    }
                }

                @Override
                public void onDestroyed(Context context) {

                }
            }, true);

            // Relies on the ConfigManager that initializeConfig created during buildAfter. A
            // missing manager, bean or property, or an empty host, leaves ExceptionReporter's host
            // unchanged.
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean("com.nd.smartcan.appfactory.main_component");
                if (configBean != null) {
                    String exceptionHost = configBean.getProperty(EXCEPTION_COLLECTION_HOST, null);
                    if (!ProtocolUtils.isEmpty(exceptionHost)) {
                        ExceptionReporter.setHost(exceptionHost);
                    }
                }
            }
        }
    }

    /**
     * Each call starts a new thread, so the caller does not wait for the skin to load.
     */
    private void initSkin(Context context) {
        new Thread(new PrivateSkinRunable(context), "initSkin").start();
    }

    /**
     * Acquires its sequence id in the constructor, on the calling thread, so the id is held before
     * the thread starts. It is released in both the success and failure callbacks, and only there.
     */
    private static class PrivateSkinRunable implements Runnable {
        final private int initialTaskSeqId; // 任务编号
        private Context mContext;

        public PrivateSkinRunable(Context context) {
            initialTaskSeqId = AppFactory.instance().acquireInitialTaskSep("AppFactory");
            mContext = context;
        }

        @Override
        public void run() {
            // Timed from the start of run, so the reported "app_life_time_skin_loader_wait"
            // excludes the thread start-up delay.
            final long beginTimeMillis = System.currentTimeMillis();
            Skin.init(mContext, new DynamicSkinConfig(mContext), new ILoaderListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    AppFactory.instance().releaseInitailTaskSep(initialTaskSeqId);
                    DataCollection.stopMethodTracing(mContext, "appFactoryPerformance", "app_life_time_skin_loader_wait", ""
                            + (System.currentTimeMillis() - beginTimeMillis));
                }

                @Override
                public void onFailed() {
                    AppFactory.instance().releaseInitailTaskSep(initialTaskSeqId);
                    DataCollection.stopMethodTracing(mContext, "appFactoryPerformance", "app_life_time_skin_loader_wait", ""
                            + (System.currentTimeMillis() - beginTimeMillis));
                }
            });
        }
    }

    /**
     * initializeConfig must come first, because component initialization reads the route map,
     * config map and ConfigManager. Only initializeComponent is timed, reported as
     * "app_life_timeend_business_com_on_init".
     */
    private void build(AppFactoryConfig setConfiguration) {
        initializeConfig(setConfiguration, AppFactory.instance().getComponentEntries());
        WebViewWrapperInitUtils.init(AppFactory.instance().getApplicationContext());
        long beginTimemills = System.currentTimeMillis();
        initializeComponent();
        long allTimemill = System.currentTimeMillis() - beginTimemills;
        DataCollection.stopMethodTracing(setConfiguration.getContext(), "appFactoryPerformance", "app_life_timeend_business_com_on_init", "" + allTimemill);
    }

    /**
     * 5.组件组织 Component
     */
    private void initializeComponent() {
        // Strict mode and component initialization are both skipped when no ProtocolManager
        // exists. getApfConfig is non-null here because buildBefore stored it.
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null)
            Logger.w(TAG, "ProtocolManager is null");
        else {
            ProtocolUtils.startStrictMode(AppFactory.instance().getApfConfig().getContext());
            protocolManager.initialize(AppFactory.instance().getNormalComponentEntries(), AppFactory.instance().getConfigMap());

        }
    }

    /**
     * 4.定义配置类，并初始化
     */
    private void initializeConfig(AppFactoryConfig setConfiguration, List<ComponentEntry> componentEntries) {
        Logger.d("appPerformance", "主线程json配置文件读取开始----------------------");
        // The route map comes from the JSON factory before the ConfigManager is built.
        AppFactory.instance().setRouteMap(ProtocolUtils.parseRouteToRouteBean(AppFactory.instance().getJsonFactory()));
        ConfigManager configManager = new ConfigManager(setConfiguration.context, "/pages/pages.json");
        AppFactory.instance().setConfigManager(configManager);
        // Component config is read only when entries exist; service, widget and data-source config
        // are always read.
        if (componentEntries != null) {
            configManager.initComponentConfig(componentEntries);
        }

        configManager.initServiceComponentConfig();
        configManager.initWidgetConfig();
        configManager.initDataSourceConfig();

        // If initPageConfig throws, initPageAttributes is skipped, and startup continues with only
        // a warning.
        try {
            configManager.initPageConfig();
            configManager.initPageAttributes();
        } catch (Exception e) {
            Log.w(TAG, "初始化IConfigManager 中页面数据-----------------");
        }
        Logger.d("appPerformance", "主线程json配置文件读取结束----------------------");
    }

    /**
     * 3.获取本地配置文件 ：先从IJson 接口取，再从SharepReferencesUtil
     * @param context
     * @return
     */
    @Override
    public String getLangBeforeInit(Context context) {
        // Loads the config map from the JSON factory when one exists, then reads the
        // "local_config" preference, falling back to "default" when empty. The resolved name comes
        // from ConfigUtils.getEnableLanguageName. The country and language stored on AppFactory
        // always come from the device's default locale, whatever the preference says.
        if (context == null)
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");

        IJsonFactory factory = AppFactory.instance().getJsonFactory();
        if (factory != null) {
            AppFactory.instance().setConfigMap(Json2JavaUtil.getConfigJson(factory));
        }
        SharedPreferencesUtil mPref = new SharedPreferencesUtil(context);

        String localLanguage = mPref.getString("local_config");
        Logger.d( TAG, "getLangBeforeInit, env = " + localLanguage);
        if (TextUtils.isEmpty(localLanguage))
            localLanguage = "default";

        AppFactory.instance().setCountry(Locale.getDefault().getCountry());
        AppFactory.instance().setLang(Locale.getDefault().getLanguage());
        LogHandler.d(TAG, "当前国家是 " + Locale.getDefault().getCountry() +
                "当前语言环境是 " + Locale.getDefault().getLanguage());
        return ConfigUtils.getEnableLanguageName(localLanguage);
    }
}
