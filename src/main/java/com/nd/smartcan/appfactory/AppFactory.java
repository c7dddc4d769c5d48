/*
 * Holds the process-wide singleton that carries the app configuration, the config and route maps,
 * the component lists, registered callbacks and tasks, and the current language, region and user
 * id. Most public calls forward unchanged to a set of delegate objects (page, event, component,
 * data, H5, JS, protocol, application, initialize, other), each created together with the
 * instance, while plain getters and setters expose the shared state to other classes. An
 * ActivityLifecycleCallbacks object counts started activities and keeps a weak reference to the
 * resumed one, which backs isAppOnBackground and getCurrentActivityContext. onDestroy unregisters
 * the receiver and lifecycle callbacks, tears down the managers it owns and nulls most fields, but
 * leaves the singleton itself in place.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Receiver.HomeBtnReceiver;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfExtendBusiness;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfInitialize;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfJs;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfOther;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPrivate;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfProtocol;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ActivityLifeCycleImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfApplicationImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfComponentImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfDataImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfEventImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfExtendBusinessImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfH5Imp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfInitializeImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfJsImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfOtherImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfPageImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfPrivateImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfProtocolImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfSysNativeComponentImp;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.generate.ConfigFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.defaultfactorybusiness.IPerformSave;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.appfactory.js.IMulInstanceDelegate;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.mvpextend.ProxyHelper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * AppFactory 管理类
 *
 */
public final class AppFactory {
    public static final String DEFAULT_APP_LANGUAGE = "default";//默认语言

    public static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";

    static final String KEY_I18N = "i18n";

    public static final String KEY_LANGUAGE_ENABLE = "language_enable";

    public static final String PARAM_NEW_APP_LANGUAGE = "new_app_language";

    public static final String PARAM_OLD_APP_LANGUAGE = "old_app_language";

    public static final String LOG_INIT_CONFIG = "Initialize Appfactory with mApfConfig-------------------begin----------";

    public static final String LOG_INIT_CONFIG_END = "Initialize Appfactory with mApfConfig-------------------end----------";

    public static final String ERROR_INIT_CONFIG_WITH_NULL = "appfactory mApfConfig can not be initialized with null";

    /**
     * onDestroy is what sets mApfConfig back to null, and isInited tests exactly that field, so
     * re-initialising means calling onDestroy first, as this text says.
     */
    public static final String WARNING_RE_INIT_CONFIG = "Try to initialize Appfactory which had already been initialized before. " +
            "To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.";

    /**
     * Thrown as an IllegalStateException by checkConfiguration whenever mApfConfig is null.
     */
    private static final String ERROR_NOT_INIT = "Appfactory must be init with mApfConfig before using";

    private static final String TAG = "Appfactory";

    /**
     * Volatile so the unlocked fast path in instance() sees a fully built object; onDestroy never
     * clears it, so the same instance survives teardown.
     */
    private static volatile AppFactory mManager;

    /**
     * Null until setApfConfig is called and again after onDestroy; isInited, checkConfiguration,
     * addReactPackage and onDestroy all depend on it.
     */
    private volatile AppFactoryConfig mApfConfig;

    /**
     * Backing map for the getEnvironment lookups and getConfigJsonObject; filled only through
     * setConfigMap.
     */
    private Map<String, Object> mConfigMap;

    private Map<String, RouteBean> mRouteMap;

    private ConfigManager configManager;

    private AppFactoryEventManger mAppFactoryEventManger;

    private String mAppLanguageType;// 应用当前语种

    /**
     * Stays -1 until setUid stores a real user id.
     */
    private long mUid = -1;

    /**
     * Replaced only when setIgetAsertsStrategy's check passes; onDestroy resets it to null.
     */
    private IGetAsertsStrategy mIGetAsertsStrategy;
    /**
     * The delegates behind the forwarding methods below; onDestroy sets every one of them to null
     * except mApfPrivate and mActivityLifeCycle, after which the forwarding methods throw
     * NullPointerException.
     */
    private IApfData mApfData = new ApfDataImp();
    private IApfApplication mApfApplication = new ApfApplicationImp();
    private ApfEventImp mApfEvent = new ApfEventImp();
    private IApfComponent mApfComponent = new ApfComponentImp();
    private IApfH5 mApfH5 = new ApfH5Imp();
    private IApfSysNativeComponent mApfSysNativeComponent = new ApfSysNativeComponentImp();
    private IApfInitialize mInitialize = new ApfInitializeImp();
    private IApfJs mApfJs = new ApfJsImp();
    private IApfPage mApfPage = new ApfPageImp();
    private IApfProtocol mApfProtocol = new ApfProtocolImp();
    private IApfOther mApfOther = new ApfOtherImp();
    private IApfPrivate mApfPrivate = new ApfPrivateImp();
    /**
     * Receives every event from mActivityLifecycleCallbacks, one call per Android lifecycle
     * callback.
     */
    private IActivityLifeCycle mActivityLifeCycle = new ActivityLifeCycleImp();
    /**
     * Helper for the language, environment, resource, protocol and component steps that the
     * private methods near the end forward to; onDestroy leaves it in place.
     */
    private PrivateMethodForAppFactory mPrivateMethodForAppFactory = new PrivateMethodForAppFactory();

    private IApfExtendBusiness mApfExtendBusiness = new ApfExtendBusinessImp();

    /**
     * Set at most once, and only by a caller that identifies itself as "ContainerApplication".
     */
    private IComponentEntryInterface componentEntryInterface;

    /**
     * Volatile, separate from isInited: isInited only tests that a config exists, while this flag
     * changes only through setAllHaveInit.
     */
    private volatile boolean allHaveInit = false; // 默认为为初始化
    private PerformanceEventSave mPerformanceEventSave = null;

    /***************任务管理***************/
    private ArrayList<IRunnableWithContext> mTask = new ArrayList<>();
    /***************已经注册的protocol***************/
    private ProtocolManager mProtocolManager;
    /***************当前region和lang***************/
    private String country = null;
    /**
     * Set by setLang and cleared by onDestroy along with country.
     */
    private String lang = null;
    /***************接收Home 事件的receiver***************/
    private HomeBtnReceiver receiver = new HomeBtnReceiver();

    /** 前后台切换使用的相关变量 **/
    private WeakReference<Activity> mCurrentContext;

    /**
     * Created lazily by getExecutor under the class lock and dropped by onDestroy.
     */
    private volatile Executor mDefaultTaskExecutor;

    private int mCurrentCompile = 0;
    private DataCenterImp dataCenterImp = new DataCenterImp();

    /***************USER HANDLER***************/
    private Handler mHandler = new Handler();

    /**
     * Incremented on each onActivityStarted and decremented on each onActivityStopped; example: A
     * starts (1), B starts (2), A stops (1, foreground), B stops (0), and isAppOnBackground then
     * returns true.
     */
    private int activityCount = 0;//activity 的数目，来判断是否把app置于后台

    /**
     * register and unregister lock this list itself, and getApplicationCallback returns the same
     * list, so code iterating it while others register needs that same lock.
     */
    private List<IApplicationCallback> callbackList = new ArrayList<>();

    /**
     * Filled either by componentEntriesNotNull, which rejects null and empty lists, or by
     * setComponentEntries, which stores anything it is given.
     */
    private List<ComponentEntry> componentEntries;
    /**应用内原始的组件*/
    private List<ComponentEntry> normalComponentEntries;
    /**应用内需要懒加载的组件*/
    private List<ComponentEntry> lazyInitComponentEntries;

    /**
     * getCommonActivityObserverList returns this live list; onDestroy clears it and sets it to
     * null.
     */
    private ArrayList<IActivityLifeCycle> mCommonActivityObserverList = new ArrayList<>();      //通用线程生命周期观察者
    /**
     * getContainerActivityObserverList returns this live list; onDestroy clears it and sets it to
     * null.
     */
    private ArrayList<IActivityLifeCycle> mContainerActivityObserverList = new ArrayList<>();   //容器定制线程生命周期观察者
    /**
     * Created on the first setOption call, so getOption returns null for every key before then.
     */
    private HashMap<String, Object> buildOption;

    /**
     * Forwards each lifecycle event to mActivityLifeCycle and also maintains activityCount and
     * mCurrentContext; onDestroy unregisters it from the Application and sets it to null.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        {
            // Boolean.FALSE unboxes to false, so the print never runs; the block only references
            // the class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityLifeCycle.onCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counted on start rather than on resume, so a started but paused activity still keeps
            // the app in the foreground.
            activityCount++;
            mActivityLifeCycle.onStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The old reference is cleared before being replaced, so the previous activity is no
            // longer reachable through it.
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }
            // Weak, so holding the current activity here does not keep it alive after it is
            // destroyed.
            mCurrentContext = new WeakReference<>(activity);
            Logger.i("ActivityLifecycleCallbacks", "onActivityResumed, create new WeakReference activity context");
            mActivityLifeCycle.onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared without a replacement, so getCurrentActivityContext returns null from a
            // pause until the next resume.
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }
            Logger.i("ActivityLifecycleCallbacks", "onActivityPaused, create new WeakReference activity context");
            mActivityLifeCycle.onPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Once this reaches 0, isAppOnBackground returns true.
            activityCount--;
            mActivityLifeCycle.onStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityLifeCycle.onDestroyed(activity);
        }
    };
    /**
     * Default JSON factory, replaceable through setJsonFactory.
     */
    private IJsonFactory mJsonFactory = new ConfigFactory();

    /**
     * Null until setExternalWebsiteHandler supplies one.
     */
    private IExternalWebsiteHandler mExternalWebsiteHandler = null;

    /**
     * Tracks initial tasks through acquireInitialTaskSep, releaseInitailTaskSep and
     * startInitialTaskCountdown.
     */
    private InitialTaskManager mInitialTaskManager = new InitialTaskManager();

    static {
        // Binds nativeBuild to the native library; any Throwable from loading is swallowed, so
        // class initialisation still completes when the library cannot be loaded.
        try {
            System.loadLibrary("apfSecurity");
        } catch (Throwable ignored) {

        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the re-check under the class lock keeps two threads racing on the first call from both
     * constructing one.
     */
    public static AppFactory instance() {
        if (mManager != null) {
            return mManager;
        } else {
            synchronized (AppFactory.class) {
                if (mManager == null) {
                    mManager = new AppFactory();
                }
            }

            return mManager;
        }
    }

    /**
     * The field initialisers run here, including new Handler(), which binds to the Looper of the
     * thread making the first instance() call, so that thread must have a Looper; as in the
     * lifecycle callbacks, the branch below never runs.
     */
    private AppFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUid() {
        return mUid;
    }

    /**
     * Besides storing the id, it hands it to CustomUncaughtExceptionHandler so crash reports carry
     * the same user id.
     */
    public void setUid(long uid) {
        mUid = uid;
        // crash collect
        CustomUncaughtExceptionHandler.setUid(uid);
    }

    /**
     * Uses the same class lock as instance() and onDestroy; returns true from setApfConfig until
     * onDestroy nulls the config.
     */
    public boolean isInited() {
        synchronized (AppFactory.class) {
            return mApfConfig != null;
        }
    }

    public boolean isAllHaveInit() {
        return allHaveInit;
    }

    public AppFactoryEventManger getAppFactoryEventManger() {
        return mAppFactoryEventManger;
    }

    /**
     * Resolves the "public" data directory through ProtocolUtils, using the application context
     * obtained from mApfApplication.
     */
    public String getPublicDataDir() {
        return ProtocolUtils.getDataDir(getApplicationContext(), "public");
    }

    /**
     * 组件元素容错
     * 初始化组件的时候第二个参数(componentEntries)不能为空
     * @param componentEntries 组件列表
     */
    public void componentEntriesNotNull(List<ComponentEntry> componentEntries) {
        // Rejects both null and empty lists with IllegalArgumentException; only a list with at
        // least one entry is stored.
        if (componentEntries == null || componentEntries.isEmpty()) {
            throw new IllegalArgumentException("第二个参数不能为空");
        }
        this.componentEntries = componentEntries;
    }

    /**
     * 应用内普通要自启的组件列表
     *
     * @return 组件列表
     */
    public List<ComponentEntry> getNormalComponentEntries() {
        return normalComponentEntries;
    }

    /**
     * Package-private, so only classes in this package can replace the list that the public getter
     * returns.
     */
    void setNormalComponentEntries(List<ComponentEntry> normalComponentEntries) {
        this.normalComponentEntries = normalComponentEntries;
    }

    /**
     * 应用内需要懒加载的组件列表
     *
     * @return 组件列表
     */
    public List<ComponentEntry> getLazyInitComponentEntries() {
        return lazyInitComponentEntries;
    }

    void setLazyInitComponentEntries(List<ComponentEntry> lazyInitComponentEntries) {
        this.lazyInitComponentEntries = lazyInitComponentEntries;
    }

    /**
     * 获取全局参数管理器
     *
     * @return 全局参数管理器
     */
    public final IConfigManager getConfigManager() {
        // Null until setConfigManager runs and again after onDestroy.
        return configManager;
    }

    public final String getEnvironment(String environmentKey) {
        // A null or empty key returns null without touching mConfigMap; any other key is resolved
        // through Json2JavaUtil.queryString.
        return TextUtils.isEmpty(environmentKey) ? null : Json2JavaUtil.queryString(mConfigMap, environmentKey);
    }

    public final Object getEnvironmentObject(final String key) {
        Object envObject;
        // An empty key only logs a warning; the lookup below still runs with it.
        if (TextUtils.isEmpty(key)) {
            Logger.w("Appfactory", "your key is null");
        }

        // A null or empty map yields null; otherwise the value is read with a direct get on the
        // top-level map, not through Json2JavaUtil.queryString as getEnvironment does.
        if (mConfigMap == null || mConfigMap.isEmpty()) {
            envObject = null;
        } else {
            envObject = mConfigMap.get(key);
        }
        return envObject;
    }

    public final String getEnvironment(final String key, final String defValue) {
        // Example: key "x" with no value in the map gives queryString null and returns defValue; a
        // null or empty key returns defValue without any lookup.
        if (!TextUtils.isEmpty(key)) {
            String value = Json2JavaUtil.queryString(mConfigMap, key);
            return value == null ? defValue : value;
        }
        return defValue;
    }


    /**
     * Returns the same object as getConfigManager, typed as the concrete ConfigManager.
     */
    @Deprecated
    public ConfigManager getConfigManagerImp() {
        return configManager;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }

    /**
     * 设置语言标签
     *
     * @param langKey 语言标签
     */
    public void setLang(String langKey) {
        this.lang = langKey;
    }

    /**
     * 设置国家标签
     *
     * @param countryKey 国家标签
     */
    public void setCountry(String countryKey) {
        this.country = countryKey;
    }

    public IGetAsertsStrategy getIGetAsertsStrategy() {
        return mIGetAsertsStrategy;
    }

    /**
     * 设置读取assets文件夹的策略
     *
     * @param mobule    模块标识
     * @param getAsertsStrategy 读取assets文件夹的策略
     * @return 是否设置成功
     */
    public boolean setIgetAsertsStrategy(final String mobule, final IGetAsertsStrategy getAsertsStrategy) {
        // The module name is only logged; it plays no part in deciding whether the strategy is
        // accepted.
        Logger.i(TAG, mobule + " 触发了设置读取assets文件夹策略");
        boolean isSetSuccess = false;
        // ConfigUtils compares the current and proposed strategies; on rejection the old strategy
        // stays and false is returned.
        boolean isValid = ConfigUtils.checkIGetAsertsStrategy(mIGetAsertsStrategy, getAsertsStrategy);
        if (isValid) {
            mIGetAsertsStrategy = getAsertsStrategy;
            isSetSuccess = true;
        }
        return isSetSuccess;
    }

    @Deprecated
    public JSONObject getAppSupportedLanguages() {
        // Wraps the map from getAppSupportedLanguagesMap in a JSONObject, or returns null when
        // that map is null.
        Map<String, Object> map = getAppSupportedLanguagesMap();
        if (map != null) {
            return new JSONObject(map);
        }
        return null;
    }

    /**
     * Null until setPerformanceEventSave is called.
     */
    public IPerformSave getPerformSave() {
        return mPerformanceEventSave;
    }

    public void setComponentEntryInterface(String who, IComponentEntryInterface componentEntryInterface) {
        Logger.i(TAG, who + " 调用了 setComponentEntryInterface");
        // Any other caller is only logged and ignored; for the container caller the first non-null
        // value wins and later calls leave it unchanged.
        if ("ContainerApplication".equals(who)) {
            if (this.componentEntryInterface == null) {
                this.componentEntryInterface = componentEntryInterface;
            }
        }
    }

    public boolean setAppLanguageType(Context context, String appLanguage) {
        // Delegates to the private helper with its last flag false and returns the helper's
        // result; the single-argument overload further down only stores a string.
        return mPrivateMethodForAppFactory.setAppLanguageType(context, appLanguage, false);
    }

    public ProxyHelper getCustomViewHelper() {
        return ProxyHelper.instance();
    }

    /**
     * Creation is delegated to InvokeJsMethodUtils, which receives the class name and message
     * unchanged.
     */
    public IMulInstanceDelegate newInstance(String className, JSONObject msg) {
        return InvokeJsMethodUtils.getNewInstance(className, msg);
    }

    public AppFactory addReactPackage(ReactPackage reactPackage) {
        // mApfConfig is dereferenced without checkConfiguration, so calling this before a config
        // is set or after onDestroy throws NullPointerException.
        mApfConfig.rnForApf.addReactPackage(reactPackage);
        return this;
    }

    public AppFactory addReactViewManagerCreator(ReactViewManagerCreator reactViewManagerCreator) {
        // Same requirement as addReactPackage: a config must already be set.
        mApfConfig.rnForApf.addReactViewManagerCreator(reactViewManagerCreator);
        return this;
    }

    public void init(AppFactoryConfig wantConfiguration) {
        // Initialisation entry points here and below forward to mInitialize; after onDestroy that
        // field is null and they throw NullPointerException.
        mInitialize.init(wantConfiguration);
    }

    public void init(AppFactoryConfig wantConfiguration, List<ComponentEntry> componentEntries) {
        mInitialize.init(wantConfiguration, componentEntries);
    }

    public void initializeAppFacAfter(AppFactoryConfig wantConfiguration, long beginTimeAll) {
        mInitialize.initializeAppFacAfter(wantConfiguration, beginTimeAll);
    }

    public String getLangBeforeInit(Context context) {
        return mInitialize.getLangBeforeInit(context);
    }

    public void buildBefore(AppFactoryConfig wantConfiguration) {
        mInitialize.buildBefore(wantConfiguration);
    }

    public void buildAfter(AppFactoryConfig wantConfiguration) {
        mInitialize.buildAfter(wantConfiguration);
    }

    /***************页面相关***************/
    public IApfPage getIApfPage() {
        // The deprecated page methods below forward unchanged to this object; new code can call it
        // directly.
        return mApfPage;
    }

    /**
     * 进入页面
     *
     * @param context
     * @param wantStartPath 页面地址
     */
    @Deprecated
    public void goPage(Context context, String wantStartPath) {
            mApfPage.goPage(context, wantStartPath);
    }

    @Deprecated
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return mApfPage.getPage(context, pageUri);
    }

    @Deprecated
    public void goPageForResult(PageUri pageUri, final ICallBackListener callback){
        mApfPage.goPageForResult(pageUri, callback);
    }

    @Deprecated
    public boolean isValidPageUrl(PageUri pageUri) {
        return mApfPage.isValidPageUrl(pageUri);
    }

    @Deprecated
    public boolean urlAvailable(final String theCheckUrl) {
        return mApfPage.urlAvailable(theCheckUrl);
    }

    /**************关于事件相关****************/
    public IApfEvent getIApfEvent() {
        // The deprecated event methods below forward unchanged to mApfEvent.
        return mApfEvent;
    }

    /**
     * 注册事件
     *
     * @param context
     * @param eventId              事件id
     * @param bindingComponentId   事件对应的组件id
     * @param coreCallBackFunction 被调用的业务函数名
     */
    @Deprecated
    public void registerEvent(final Context context, String eventId, String bindingComponentId, String coreCallBackFunction) {
        mApfEvent.registerEvent(context, eventId, bindingComponentId, coreCallBackFunction);
    }

    /**
     * 注册事件
     *
     * @param context
     * @param eventId              事件id
     * @param bindingComponentId   事件对应的组件id
     * @param componentMethodName  事件对应的组件方法
     * @param isSync               是否同步
     */
    @Deprecated
    public void registerEvent(final Context context, String eventId, String bindingComponentId, String componentMethodName, boolean isSync) {
        mApfEvent.registerEvent(context, eventId, bindingComponentId, componentMethodName, isSync);
    }

    /**
     * 反注册事件接口方法
     *
     * @param context
     * @param eventId              事件id
     * @param bindingComponentId   事件对应的组件id
     * @param componentMethodName  事件对应的组件方法
     * @param isSync               是否同步
     */
    @Deprecated
    public void unRegisterEvent(final Context context, String eventId, String bindingComponentId, String componentMethodName, boolean isSync) {
        mApfEvent.unRegisterEvent(context, eventId, bindingComponentId, componentMethodName, isSync);
    }

    /**
     * 触发事件-内部实现
     * 触发事件接口方法
     * 无返回值的事件处理方法
     *
     * @param context
     * @param eventId        事件id
     * @param inParamsGroups 传入的参数列表
     */
    @Deprecated
    public void triggerEvent(final Context context, final String eventId, final MapScriptable inParamsGroups) {
        mApfEvent.triggerEvent(context, eventId, inParamsGroups);
    }

    /**
     * 触发事件-内部实现
     * 触发事件接口方法
     * 无返回值的事件处理方法
     *
     * @param context
     * @param eventId        事件id
     * @param inParamsGroups 传入的参数列表
     */
    @Deprecated
    public void triggerEventAsync(final Context context, final String eventId, final MapScriptable inParamsGroups) {
        mApfEvent.triggerEventAsync(context, eventId, inParamsGroups);
    }

    /**
     * 触发事件-内部实现
     * 触发事件接口方法
     * 有返回值的事件处理方法
     *
     * @param context
     * @param eventId        事件id
     * @param inParamsGroups 传入的参数列表
     * @return 返回的数据列表
     */
    @Deprecated
    public MapScriptable[] triggerEventSync(final Context context, final String eventId, final MapScriptable inParamsGroups) {
        // Unlike triggerEvent and triggerEventAsync, this variant hands back the array produced by
        // mApfEvent.
        return mApfEvent.triggerEventSync(context, eventId, inParamsGroups);

    }
    /*****************关于组件相关******************/
    public IApfComponent getIApfComponent() {
        // componentExist below is a deprecated shortcut to the same object.
        return mApfComponent;
    }

    /**
     * 接口能被访问的组件是否存在 组件已经初始化过了 或者 组件需要启动时初始化
     * @param componentId 组件id
     * @return 是否存在
     */
    @Deprecated
    public boolean componentExist(String componentId){
        return mApfComponent.componentExist(componentId);
    }

    /**************关于数据源相关*****************/
    public IApfData getIApfData() {
        // The deprecated data source methods below forward unchanged to mApfData.
        return mApfData;
    }

    /**
     * @Hide
     */
    @Deprecated
    public IDataCenter getDataCenter() {
        return mApfData.getDataCenter();
    }


    /**
     * 通过控件获取相应的listview数据源
     *
     * @param widgetId     控件ID
     * @param groupName    二级标题名
     * @param propertyName 二级控件属性名
     * @param dataIndex    数据索引
     */
    @Deprecated
    public IListDataSource getListDataSource(String widgetId, String groupName, String propertyName, int dataIndex) {
        return mApfData.getListDataSource(widgetId, groupName, propertyName, dataIndex);
    }

    /**
     * 通过控件获取相应的详情页数据源
     */
    @Deprecated
    public IDetailDataSource getDetailDataSource(String widgetId, String groupName, String propertyName, int index) {
        return mApfData.getDetailDataSource(widgetId, groupName, propertyName, index);
    }

    /******************关于系统原生相关*******************/
    public IApfSysNativeComponent getIApfSysNativeComponent() {
        // The deprecated observer registration methods below forward unchanged to
        // mApfSysNativeComponent and return its result.
        return mApfSysNativeComponent;
    }

    /**
     * 注册原生页面生命周期监听
     * @param observer 监听者
     */
    @Deprecated
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer) {
        return mApfSysNativeComponent.registerLifeCycleObserver(observer);
    }

    /**
     * 注册容器层在原生页面生命周期监听
     * @param observer 监听者
     * @param isContainer true-容器层，false-通用层
     */
    @Deprecated
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean isContainer) {
        return mApfSysNativeComponent.registerLifeCycleObserver(observer, isContainer);
    }

    /**
     * 反注册原生页面生命周期监听
     * @param observer 监听者
     */
    @Deprecated
    public boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer) {
        return mApfSysNativeComponent.unRegisterLifeCycleObserver(observer);
    }

     //********************** application 相关 *********************//

    public IApfApplication getIApfApplication() {
        // Most deprecated application methods below forward to this object; the callback
        // registration methods instead work on callbackList directly.
        return mApfApplication;
    }

    /**
     * 注册回调
     *
     * @param applicationCallback 回调
     */
    @Deprecated
    public void registerApplicationCallback(IApplicationCallback applicationCallback) {
        synchronized (callbackList) {
            // Null and already-registered callbacks are ignored, so each callback appears at most
            // once.
            if (applicationCallback != null && !callbackList.contains(applicationCallback)) {
                callbackList.add(applicationCallback);
            }
        }
    }

    /**
     * 反注册回调
     *
     * @param applicationCallback 回调
     */
    @Deprecated
    public void unregisterApplicationCallback(IApplicationCallback applicationCallback) {
        synchronized (callbackList) {
            // Null and unknown callbacks are ignored.
            if (applicationCallback != null && callbackList.contains(applicationCallback)) {
                callbackList.remove(applicationCallback);
            }
        }
    }

    /**
     * 获取应用支持语言
     */
    @Deprecated
    public Map<String, Object> getAppSupportedLanguagesMap() {
        return mApfApplication.getAppSupportedLanguagesMap();
    }

    /**
     * 获取组件的数据目录
     *
     * @param componentId 组件id
     */
    public String getDataDir(String componentId) {
        // Not deprecated, and the path comes from mApfApplication rather than ProtocolUtils as in
        // getPublicDataDir.
        return mApfApplication.getDataDir(componentId);
    }

    /**
     * 获取应用在sd卡上的根目录
     * @param context
     */
    @Deprecated
    public String getAppRootSdCardDir(Context context) {
        return mApfApplication.getAppRootSdCardDir(context);
    }

    @Deprecated
    public Handler getUiHandler() {
        return mApfApplication.getUiHandler();
    }

    @Deprecated
    public Context getApplicationContext() {
        // getPublicDataDir and therefore every data directory lookup through it depend on this
        // context.
        return mApfApplication.getApplicationContext();
    }

    /**
     * 获取应用当前语种
     */
    @Deprecated
    public String getAppLanguageType() {
        // Reads the language from mApfApplication, not the mAppLanguageType field returned by
        // getmAppLanguageType.
        return mApfApplication.getAppLanguage();
    }

    /********************************other 相关方法********************************/

    /**
     * 登录之后流程
     * @param uid 用户id
     * @param callBack 回调
     */
    public void afterLogin(long uid, ILoaderListener callBack) {
        // Forwards to mApfOther; storing the id for getUid is done only by setUid.
        mApfOther.afterLogin(uid, callBack);
    }

    public void callTask(Context context) {
        mApfOther.callTask(context);
    }

    public ComponentBase getComponent(String globalComponentName) {
        return mApfOther.getComponent(globalComponentName);
    }

    /**
     * 获取调用apf 的 拓展方法
     */
    public IApfExtendBusiness getApfExtendBusiness() {
        return mApfExtendBusiness;
    }

    /*********************Apf Protocol **********************/
    /**
     * 获取指定schema的处理
     * @param protocol schema
     */
    public IResourceProtocol getProtocol(final String protocol) {
        // The string and enum overloads both resolve through mApfProtocol.
        return mApfProtocol.getProtocol(protocol);
    }

    /**
     * 获取指定的内置schema的处理
     * @param schema 内置schema
     */
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL schema) {
        return mApfProtocol.getProtocol(schema);
    }

    /**
     * 检查指定schema是否已经注册
     * @param schemaPrefix schema
     */
    public boolean existProtocol(final String schemaPrefix) {
        return mApfProtocol.existProtocol(schemaPrefix);
    }

    /********************************APFJS 相关方法********************************/
    public IApfJs getIApfJs() {
        return mApfJs;
    }

    /**
     * 注册JS的模块
     * @param jsModule 模块
     */
    @Deprecated
    public void registerScriptMethod(IJsModule jsModule) {
        // Registers directly with the JsBridgeManager singleton, unlike injectJsModule, which goes
        // through mApfJs.
        JsBridgeManager.getInstance().registerJsBirdge(jsModule);
    }

    /**
     * 使用jsbridge加载原有的 Jssamodule
     * @param jsModule 模块
     */
    @Deprecated
    public void injectJsModule(IJsModule jsModule) {
        mApfJs.injectJsModule(jsModule);
    }

    /**
     * 注入js bridge
     * 用于 模拟的业务injectClassToJs
     * @param name 名称
     * @param clazz 实现类
     */
    @Deprecated
    public void injectClassToJs(String name, Class<? extends IJsNewInstance> clazz) {
        mApfJs.injectClassToJs(name, clazz);
    }

    /**
     * 异步调用 js sdk
     * @param context
     * @param moduleName js module name 模块名
     * @param callbackSign 回调函数式
     * @param msg 调用的消息
     * @param cb 回调
     */
    @Deprecated
    public void invokeJsSDKAsync(SmcContext context, String moduleName, String callbackSign, JSONObject msg, IJsCallBack cb) {
        // The result arrives later through cb; invokeJsSDKSync returns it directly instead.
        mApfJs.invokeJsSDKAsync(context, moduleName, callbackSign, msg, cb);
    }

    /**
     * 同步调用 js sdk
     * @param context
     * @param moduleName js modole name 模块名
     * @param callbackSign 回调函数式名称
     * @param msg 调用的消息
     * @return 同步调用的结果
     */
    @Deprecated
    public Object invokeJsSDKSync(SmcContext context, String moduleName, String callbackSign, JSONObject msg) {
        return mApfJs.invokeJsSDKSync(context, moduleName, callbackSign, msg);
    }

    /********************************APFH5 相关方法********************************/
    public IApfH5 getIApfH5() {
        // The deprecated webview menu and observer methods below forward unchanged to this object.
        return mApfH5;
    }

    /**
     * 注册在webview中显示的菜单
     *
     * @param menu 菜单
     */
    @Deprecated
    public void registerWebViewMenu(IWebViewMenuItem menu){
        mApfH5.registerWebViewMenu(menu);
    }

    /**
     * 反注册在webview中显示的菜单
     *
     * @param who    调用方标识
     * @param menuId 菜单名称
     */
    @Deprecated
    public void unRegisterWebViewMenu(String who, String menuId){
        mApfH5.unRegisterWebViewMenu(who, menuId);
    }

    /**
     * 注册apf h5页面的普通生命周期监听#WebviewObserver
     * @param pageUrl 需要监听的页面的url
     * @param obs 监听者
     */
    @Deprecated
    public boolean regiesterWebviewObserver(String pageUrl, WebviewObserver obs) {
        return mApfH5.regiesterWebviewObserver(pageUrl, obs);
    }

    /**
     * 反注册apf h5页面的普通生命周期监听#WebviewObserver
     * @param pageUrl 页面的url
     */
    @Deprecated
    public boolean unRegiesterWebviewObserver(String pageUrl) {
        return mApfH5.unRegiesterWebviewObserver(pageUrl);
    }

    public void setAppFactoryEventManger(AppFactoryEventManger apfEventManger) {
        this.mAppFactoryEventManger = apfEventManger;
    }

    /**
     * Stored only; nothing in this class reads it back.
     */
    public void setCurrentCompile(int mCurrentCompile) {
        this.mCurrentCompile = mCurrentCompile;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers are seen by every other
     * holder.
     */
    public ArrayList<IActivityLifeCycle> getContainerActivityObserverList() {
        return mContainerActivityObserverList;
    }

    public ArrayList<IActivityLifeCycle> getCommonActivityObserverList() {
        return mCommonActivityObserverList;
    }

    public IComponentEntryInterface getComponentEntryInterface() {
        return componentEntryInterface;
    }

    /**
     * Only stores the string for getmAppLanguageType; it does not go through the helper that the
     * Context overload calls.
     */
    public void setAppLanguageType(String mAppLanguageType) {
        this.mAppLanguageType = mAppLanguageType;
    }

    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }

    /**
     * Setting null here makes isInited false and checkConfiguration throw.
     */
    public void setApfConfig(AppFactoryConfig mApfConfig) {
        this.mApfConfig = mApfConfig;
    }

    public ProtocolManager getProtocolManager() {
        return mProtocolManager;
    }

    public void setProtocolManager(ProtocolManager mProtocolManager) {
        this.mProtocolManager = mProtocolManager;
    }

    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    /**
     * Unlike componentEntriesNotNull, this accepts null or empty lists.
     */
    public void setComponentEntries(List<ComponentEntry> componentEntries) {
        this.componentEntries = componentEntries;
    }

    public Map<String, RouteBean> getRouteMap() {
        return mRouteMap;
    }

    public void setRouteMap(Map<String, RouteBean> mRouteMap) {
        this.mRouteMap = mRouteMap;
    }

    /**
     * Returns the live list; registerTaskAfterMainProcessLaunch and its counterpart guard changes
     * with the class lock, and onDestroy nulls it.
     */
    public ArrayList<IRunnableWithContext> getTask() {
        return mTask;
    }

    @Deprecated
    public JSONObject getConfigJsonObject() {
        // Builds a new JSONObject from mConfigMap on each call.
        return new JSONObject(mConfigMap);
    }
    public void setConfigMap(Map<String, Object> mConfigMap) {
        this.mConfigMap = mConfigMap;
    }

    public Map<String, Object> getConfigMap() {
        return mConfigMap;
    }

    public void setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public void setPerformanceEventSave(PerformanceEventSave mPerformanceEventSave) {
        this.mPerformanceEventSave = mPerformanceEventSave;
    }

    public HomeBtnReceiver getReceiver() {
        return receiver;
    }

    public void checkConfiguration() {
        // Only checks that a config was stored, not that the rest of initialisation finished;
        // isAllHaveInit covers that separately.
        if (mApfConfig == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    public int acquireInitialTaskSep(String componentId) {
        // The value returned here is the sequence number to pass to releaseInitailTaskSep once the
        // task ends.
        return mInitialTaskManager.acquire(componentId);
    }

    public void releaseInitailTaskSep(int seq) {
        mInitialTaskManager.releas(seq);
    }

    /**
     * Implemented in native code bound by the library loaded in the static initializer.
     */
    public native static boolean nativeBuild(Context context, AppFactory appFacoryContext);

    private void initializeConfig(AppFactoryConfig setConfiguration, List<ComponentEntry> componentEntries) {
        mRouteMap = ProtocolUtils.parseRouteToRouteBean(instance().getJsonFactory());
        configManager = new ConfigManager(setConfiguration.context, "/pages/pages.json");

        if (componentEntries != null) {
            configManager.initComponentConfig(componentEntries);
        }
        configManager.initServiceComponentConfig();
        configManager.initWidgetConfig();
        configManager.initDataSourceConfig();
        try {
            configManager.initPageConfig();
            configManager.initPageAttributes();
        } catch (Exception e) {
            Log.w(TAG, "初始化IConfigManager 中页面数据-----------------");
        }
    }

    public void startInitialTaskCountdown() {
        mInitialTaskManager.startCountdown();
    }

    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener listener) {
        mInitialTaskManager.setInitialTaskListener(listener);
    }

    public Context getCurrentActivityContext() {
        // Throws before initialisation even if an activity has already resumed; afterwards returns
        // null when nothing is resumed or the activity was collected.
        checkConfiguration();
        return mCurrentContext != null ? mCurrentContext.get() : null;
    }

    public boolean isAppOnBackground() {
        // True both before any activity has started and after every started activity has stopped.
        return activityCount == 0;
    }

    /**
     * Lazily creates a single shared executor using double-checked locking on the class lock. The
     * field is volatile so the unlocked read sees a fully built executor, and the synchronized
     * re-check guarantees one instance.
     */
    public Executor getExecutor() {
        if (mDefaultTaskExecutor != null) {
            return mDefaultTaskExecutor;
        }

        synchronized (AppFactory.class) {
            if (mDefaultTaskExecutor == null) {
                // Uses the builder's default processing type; onDestroy drops the reference, so
                // the next call after teardown builds a new executor.
                mDefaultTaskExecutor = DefaultConfigurationFactory
                        .createExecutor(5,
                                3,
                                AppFactoryConfig.Builder.DEFAULT_TASK_PROCESSING_TYPE);
            }
            return mDefaultTaskExecutor;
        }
    }

    /**
     * 注册冷启动之后需要加载的task
     */
    public void registerTaskAfterMainProcessLaunch(IRunnableWithContext task) {
        // Null tasks are ignored; duplicates are not, so the same task added twice is held twice.
        if (task != null){
            synchronized (AppFactory.class) {
                mTask.add(task);
            }
        }
    }

    /**
     * 反注册冷启动之后需要加载task
     */
    public void unRegisterTaskAfterMainProcessLaunch(IRunnableWithContext task) {
        // ArrayList.remove drops only the first matching entry, so a task added twice needs two
        // calls.
        if (task != null){
            synchronized (AppFactory.class) {
                mTask.remove(task);
            }
        }
    }
    public IApfPrivate getApfPrivate(){
        return mApfPrivate;
    }

    /**
     * 冷启动时，调用方业务存值
     * */
    public void setOption(String key, Object o) {
        // The map is created on first use; a later put with the same key overwrites the earlier
        // value.
        if (buildOption == null) {
            buildOption = new HashMap<>();
        }
        buildOption.put(key, o);
    }

    /**
     * 冷启动时，调用方业务获取
     * */
    public Object getOption(String key) {
        // Returns null when nothing was ever set or the key is null or empty.
        if (buildOption != null && !TextUtils.isEmpty(key)) {
            return buildOption.get(key);
        }
        return null;
    }

    public HashMap<String, Object> getBuildOption() {
        return buildOption;
    }

    /**
     * Returns null after onDestroy, which sets the callbacks to null.
     */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    /**
     * 释放 AppFactory 持有的资源
     */
    public void onDestroy() {
        // All steps run under the class lock, and the first exception skips every later step and
        // is only logged.
        LogHandler.w(TAG, "AppFactory  onDestroy 方法被调用--------------------------------");
        synchronized (AppFactory.class) {
            try {
                // The protocol manager is shut down first, before its reference and the config are
                // dropped.
                if (mProtocolManager != null) {
                    mProtocolManager.onDestroy();
                }
                // Needs mApfConfig non-null; the Application cast on the next line also needs the
                // application context to be an Application, or the catch below ends teardown
                // there.
                this.mApfConfig.getContext().unregisterReceiver(receiver);
                ((Application)this.mApfConfig.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                // After unregistering, activityCount and mCurrentContext stop changing.
                mActivityLifecycleCallbacks = null;
                receiver = null;
                mProtocolManager = null;
                mApfConfig = null;
                country = null;
                lang = null;
                if(this.componentEntries != null) {
                    this.componentEntries.clear();
                }
                this.componentEntries = null;
                mIGetAsertsStrategy = null;
                if (configManager != null) {
                    configManager.onDestory();
                }
                configManager = null;
                // Only a DataCenterImp data center receives onDestroy; any other implementation is
                // left as it is.
                if (this.mApfData != null) {
                    IDataCenter dataCenter = this.mApfData.getDataCenter();
                    if (dataCenter != null && dataCenter instanceof DataCenterImp) {
                        ((DataCenterImp) dataCenter).onDestroy();
                    }
                }
                if (mPerformanceEventSave != null) {
                    mPerformanceEventSave.onDestroy();
                }
                if (mCurrentContext != null) {
                    mCurrentContext.clear();
                }
                this.mCurrentContext = null;
                if (this.mContainerActivityObserverList != null) {
                    this.mContainerActivityObserverList.clear();
                }
                this.mContainerActivityObserverList = null;

                if (this.mCommonActivityObserverList != null) {
                    this.mCommonActivityObserverList.clear();
                }
                this.mCommonActivityObserverList = null;
                // Only the reference is dropped; getExecutor will build a new one on its next
                // call.
                if (mDefaultTaskExecutor != null) {
                    this.mDefaultTaskExecutor = null;
                }
                if (mTask != null) {
                    mTask.clear();
                    this.mTask = null;
                }
                if(this.mRouteMap != null) {
                    this.mRouteMap.clear();
                    this.mRouteMap = null;
                }
                if (this.buildOption != null) {
                    this.buildOption.clear();
                    this.buildOption = null;
                }
                if (this.callbackList != null) {
                    this.callbackList.clear();
                    this.callbackList = null;
                }
                // From here the forwarding methods that use these delegates throw
                // NullPointerException until new ones are set.
                this.mApfData = null;
                this.mApfApplication = null;
                this.mApfEvent = null;
                this.mApfComponent = null;
                this.mApfH5 = null;
                this.mApfSysNativeComponent = null;
                this.mInitialize = null;
                this.mApfJs = null;
                this.mApfPage = null;
                this.mApfProtocol = null;
                this.mApfOther = null;
                if (mApfExtendBusiness != null) {
                    mApfExtendBusiness.onDestroy();
                    mApfExtendBusiness = null;
                }
                // Also tears down the shared log printer helper and the ProxyHelper singleton
                // returned by getCustomViewHelper.
                PrinterLogHelper.destroy();
                ProxyHelper.instance().onDestroy();
            } catch (Exception e) {
                LogHandler.w(TAG, "onDestroy error " + e.getMessage());
            }
        }
    }

    public List<IApplicationCallback> getApplicationCallback() {
        // Returns the live list that register and unregister lock; it is null after onDestroy.
        return callbackList;
    }

    private void alertHacked() {
        mPrivateMethodForAppFactory.alertHacked();
    }

    private boolean isEnvProduct() {
        return mPrivateMethodForAppFactory.isEnvProduct();
    }

    private boolean isProduct() {
        return mPrivateMethodForAppFactory.isProduct();
    }

    private boolean isAwsProduct() {
        return mPrivateMethodForAppFactory.isAwsProduct();
    }

    /**
     * 初始化 AppFactoryEventManager
     */
    private void initializeEventManeger() {
        mAppFactoryEventManger = new AppFactoryEventManger(mApfConfig);
    }

    private void initializeCurrentEvn() {
        mPrivateMethodForAppFactory.initializeCurrentEvn();
    }

    /**
     * 创建apf 资源
     */
    private void initializeResource() {
        mPrivateMethodForAppFactory.initializeResource();
    }

    /**
     * 根据文件中的配置 启动protocol
     */
    private void initializeProtocol() {
        mPrivateMethodForAppFactory.initializeProtocol();
    }

    /**
     * 启动需要组件
     */
    private void registerComponent() {
        mPrivateMethodForAppFactory.registerComponent();
    }

    private void initOrRecoverAppLanguage() {
        mPrivateMethodForAppFactory.initOrRecoverAppLanguage();
    }

    /**
     * 获取宿主外部配置的jsonfactory
     */
    public IJsonFactory getJsonFactory() {
        // Defaults to a ConfigFactory unless setJsonFactory replaced it.
        return mJsonFactory;
    }

    /**
     * 设置宿主外部配置的jsonfactory
     */
    public void setJsonFactory(IJsonFactory jsonFactory) {
        // Any value is accepted, null included; later readers get it unchanged.
        this.mJsonFactory = jsonFactory;
    }

    /**
     * 获取外部网址处理器
     */
    public IExternalWebsiteHandler getExternalWebsiteHandler() {
        // Null unless setExternalWebsiteHandler has been called.
        return mExternalWebsiteHandler;
    }

    /**
     * 设置外部网址处理器
     */
    public void setExternalWebsiteHandler(IExternalWebsiteHandler mExternalWebsiteHandler) {
        this.mExternalWebsiteHandler = mExternalWebsiteHandler;
    }

    /**
     * Returns the value stored by the single-argument setAppLanguageType, which may differ from
     * getAppLanguageType.
     */
    public String getmAppLanguageType() {
        return mAppLanguageType;
    }

    public void setAllHaveInit(Boolean allHaveInit) {
        // The Boolean is unboxed on assignment, so passing null throws NullPointerException.
        this.allHaveInit = allHaveInit;
    }

}
