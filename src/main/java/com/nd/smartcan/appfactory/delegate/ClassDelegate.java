/*
 * Routes Android Application lifecycle events into the app factory. onCreate sets up the log
 * strategy and, unless the certificate's public key is "ContainerApplication", registers the
 * certificate and starts a background APK signature check that shows a toast and kills the process
 * when it fails. It then creates the shared AppDelegate and initializes AppFactory with a built
 * config and the component entries for the current language. onTerminate, onLowMemory and
 * onTrimMemory return early in ":mini" processes. Otherwise they forward the event to each
 * IApplicationCallback held by AppFactory, locking on that list while iterating.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebviewForH5AppManagerImp;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.LogUIMonitor;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.AppDelegate;

import java.util.List;

/**
 * Class Delegate
 *
 */
public class ClassDelegate {
    /**
     * Created on every onCreate and held statically, so each call replaces any earlier instance.
     */
    private static AppDelegate mAppDelegate;
    private final static String TAG="ClassDelegate";
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, and the
     * signature-check failure posts run there. The class must first be touched on a thread with a
     * Looper, normally the main thread, or this initializer throws.
     */
    private final static Handler mHandler = new Handler();

    public ClassDelegate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断当前是否为应用工厂启动进程
     *
     * @param application application
     * @return boolean
     */
    public static boolean isFactoryInitialProc(Application application){
        // The package name is used as the main process name and compared with the name of the
        // running process.
        String curProcName = ImProcUtils.getCurrentProcessName(application.getApplicationContext());
        String mainProcName = application.getPackageName();
        return checkProcName(curProcName, mainProcName);
    }

    /**
     * Accepts the main process and any process whose name ends with "apf_start"; everything else
     * gives false, including an empty current or main name. With package "com.x", "com.x" and
     * "com.x:apf_start" give true and "com.x:push" gives false.
     */
    public static boolean checkProcName(String curProcName, String mainProcName){
        boolean isFactoryProc = true;
        if (TextUtils.isEmpty(curProcName)){
            Logger.w(TAG, "isFactoryInitialProc: current process name is null");
            isFactoryProc = false;
        }else {
            if (TextUtils.isEmpty(mainProcName)){
                Logger.w(TAG, "isFactoryInitialProc: main process name is null");
                isFactoryProc = false;
            }else {
                Logger.i(TAG, "current process is: " + curProcName);
                if (mainProcName.equals(curProcName)) {
                    Logger.i(TAG, "current process is main process");
                } else if (curProcName.endsWith("apf_start")) {
                    Logger.i(TAG, "current process will start up appfactory ");
                } else {
                    isFactoryProc = false;
                }
            }

        }
        return isFactoryProc;
    }

    /**
     * ClassDelegate 创建回调。
     *
     * <p><b>注意：</b>
     * 本方法支持多进程，部分功能应根据当前进程做分类处理。
     * </p>
     *
     * @param application       Application 应用
     * @param iCertificate      IAppCertificate 应用证书类
     */
    public static void onCreate(Application application, IAppCertificate iCertificate) {

        // 初始化日志策略
        AppCertUtils.initLogStrategy(application.getApplicationContext());
        // 仅针对私有方案进行实行此方案
        if(!"ContainerApplication".equals(iCertificate.getPublicKey())){
            // Certificate registration and the signature check run only for certificates other
            // than the container one, while AppDelegate creation and afterCreate run in both
            // cases.
            beforeCreate(application, iCertificate);
        }
        //通用Delegate
        mAppDelegate = new AppDelegate(application, false);
        // Runs only after AppDelegate exists; if no language can be read it throws
        // IllegalStateException, which escapes onCreate.
        afterCreate(application);
    }

    /**
     * ClassDelegate 创建前回调。
     *
     * <p><b>注意：</b>
     * 本方法支持多进程，部分功能应根据当前进程做分类处理。
     * </p>
     *
     * @param mContext      Application 应用
     * @param iCertificate  IAppCertificate 应用证书类
     */
    private static void beforeCreate(final Context mContext, IAppCertificate iCertificate) {
        //set icertifacate
        AppICerManager.instance().setICertificate("AppFactoryCertificate", iCertificate);

        //启动异步线程检测应用签名
        long t1 = System.currentTimeMillis();
        // The check runs on a lowest-priority background thread so onCreate does not wait for it;
        // any exception inside is logged and the app keeps running.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    Log.w(TAG, "检测应用签名");
                    android.os.Process
                            .setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

                    // apk签名被修改
                    if (!AppCertUtils.isAPKNotBeChange(mContext)) {
                        Log.w(TAG, "应用签名不一致,退出应用");
                        // Toasts need a Looper thread, so the failure path hands off to mHandler
                        // before showing the message.
                        mHandler.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                Toast.makeText(mContext, R.string.appfactory_apk_changed, Toast.LENGTH_SHORT).show();
                                new Thread(new Runnable() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        try {
                                            // The separate thread waits two seconds so the short
                                            // toast can appear, then kills this process, with
                                            // System.exit as a second stop; exceptions here are
                                            // ignored.
                                            Thread.sleep(2000);
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, "checkCert2").start();

                            }

                        });
                    }
                } catch (Exception e) {
                    LogHandler.e(TAG, "应用签名不一致,退出应用出现异常，不影响使用" + e.getMessage());

                }
            }
        }, "checkCert").start();
        // The measured time covers only creating and starting the thread, since the check itself
        // runs asynchronously; it is reported to DataCollection under
        // app_life_timeend_check_store.
        long t2 = System.currentTimeMillis();
        long costTime = t2 - t1;
        DataCollection.stopMethodTracing(mContext, "appFactoryPerformance", "app_life_timeend_check_store", "" + costTime);
    }

    /**
     * ClassDelegate 创建后回调。
     *
     * <p><b>注意：</b>
     * 本方法支持多进程，部分功能应根据当前进程做分类处理。
     * </p>
     *
     * @param mContext Application 应用
     */
    private static void afterCreate(Context mContext) {
        // 初始化 AppFactoryConfig
        AppFactoryConfig config = new AppFactoryConfig.Builder(mContext)
                .WebviewForH5AppManager(new WebviewForH5AppManagerImp())
                .WebViewJsInterface(new WebViewJsInterfaceImp())
                .ApfInitHttp(new ApfInitHttpImp())
                .HttpDownloadUtil(new HttpDownloadUtilImp())
                .WebViewUtils(new WebViewUtilsImp())
                .StatusBarUtils(new StatusBarUtilsImp())
                .RnForApf(new RnForApfImp())
                .RnForPrivateMethod(new RnForPrivateMethodImp())
                .ShareExecutors(new ShareExecutorsImp())
                .build();

        //获取当前配置项对应的语言类型
        String appLang = AppFactory.instance().getLangBeforeInit(mContext);
        // The language is read before init because it selects the component entries passed to
        // AppFactory.init.
        Log.i(TAG, "应用工厂初始化前，先获取应用当前语言环境 ： "+appLang);

        // An empty or null language aborts startup with IllegalStateException.
        if (TextUtils.isEmpty(appLang)) {
            throw new IllegalStateException("无法获取应用当前语言");
        }

        Log.i(TAG, "执行新应用工厂初始化方法，从map中获取配置项");
        // The later lifecycle hooks read the callback list and protocol manager from this same
        // AppFactory instance.
        AppFactory.instance().init(config, ConfigUtils.getComponentEntries(appLang));
        // Toast当前进程名称和环境
        AppCertUtils.toastCurrentProcessEnv(mContext);
        //主线程启动UI线程监控
        String curProcName = ImProcUtils.getCurrentProcessName(mContext);
        // The UI monitor starts only in processes for which ImProcUtils.checkCurProcName returns
        // false, and only when LogUIMonitor is set to open at startup.
        if (!ImProcUtils.checkCurProcName(curProcName)) {
            if (LogUIMonitor.getInstance().isOpenMonitorOnStartUp()){
                LogUIMonitor.start();
                Log.i(TAG, "afterCreate: open the uiMonitor");
            }
        }
    }

    /**
     * ClassDelegate 应用终止回调。
     *
     * @param context   Context
     */
    public static void onTerminate(final Context context) {
        Log.i(TAG, "ClassDelegate onTerminate() is called...");
        // Any process whose name contains ":mini" skips all callbacks and the AppFactory teardown.
        if(ContainerApplicationDelegate.quickStart(context)){
            Log.w(TAG,"当前进程属于 mini， 不执行回调");
            return;
        }

        List<IApplicationCallback> callbackList = AppFactory.instance()
                .getApplicationCallback();
        if(callbackList == null){
            Log.i(TAG, "callbackList == null.");
        } else {
            // Locking the list keeps iteration consistent only against code that also synchronizes
            // on the same list when changing it.
            synchronized (callbackList) {
                if (callbackList.size() > 0) {
                    for (final IApplicationCallback callback : callbackList) {
                        Log.i(TAG,"begin onTerminate() is called by : " + callback.getClass().getName());
                        // Each callback is guarded separately, so one failure is logged and the
                        // remaining callbacks still run.
                        try{
                            callback.onTerminate();
                        }catch (Exception e){
                            Log.w(TAG,"exception  onTerminate() is called by : " + callback.getClass().getName()+" error msg: "+e.getMessage());
                        }
                        Log.i(TAG,"end onTerminate() is called by : " + callback.getClass().getName());
                    }
                }
            }
            // The monitor stop and AppFactory.onDestroy run only when a callback list exists,
            // after every callback has been notified.
            if(LogUIMonitor.isMonitorStart()){
                LogUIMonitor.stop();
            }
            AppFactory.instance().onDestroy();
        }

    }

    /**
     * ClassDelegate 低内存回调。
     *
     * @param context   Context
     */
    public static void onLowMemory(Context context) {
        Log.i(TAG, "ClassDelegate onLowMemory() is called...");
        if(ContainerApplicationDelegate.quickStart(context)){
            Logger.w(TAG,"当前进程属于 mini， 不执行回调");
            return;
        }
        String curProcName = ImProcUtils.getCurrentProcessName(context.getApplicationContext());
        String mainProcName = context.getApplicationContext().getPackageName();
        // Unlike onTerminate and onTrimMemory, this hook also skips processes that checkProcName
        // rejects, so only the main and apf_start processes notify callbacks.
        if (!checkProcName(curProcName, mainProcName)) {
            Logger.i(TAG, "onLowMemory: 当前进程不需要启动应用工厂,当前进程名:"+curProcName);
            return;
        }

        List<IApplicationCallback> callbackList = AppFactory.instance()
                .getApplicationCallback();
        if(callbackList == null){
            Log.i(TAG, "callbackList == null.");
        } else {
            synchronized (callbackList) {
                if (callbackList.size() > 0) {
                    for (final IApplicationCallback callback : callbackList) {
                        try {
                            callback.onLowMemory();
                        }catch (Exception e){
                            Log.w(TAG,"exception  onLowMemory() is called by : " + callback.getClass().getName()+" error msg: "+e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * ClassDelegate 修整内存使用回调。
     *
     * @param level     int
     * @param context   Context
     */
    public static void onTrimMemory(int level, Context context) {
        Log.d(TAG, "ClassDelegate onTrimMemory() is called...");
        if(ContainerApplicationDelegate.quickStart(context)){
            Log.w(TAG,"当前进程属于 mini， 不执行回调");
            return;
        }
        List<IApplicationCallback> callbackList = AppFactory.instance()
                .getApplicationCallback();
        if(callbackList == null){
            Log.d(TAG, "callbackList == null.");
        } else {
            synchronized (callbackList) {
                if (callbackList.size() > 0) {
                    for (final IApplicationCallback callback : callbackList) {
                        try {
                            callback.onTrimMemory(level);
                        }catch (Exception e){
                            Log.w(TAG,"exception onTrimMemory() is called by : " + callback.getClass().getName()+" error msg: "+e.getMessage());
                        }

                    }
                }
            }
            // After the callbacks, the component registered under the "cmp" protocol also trims
            // memory. The cast requires that protocol to be a ComponentManager, otherwise
            // ClassCastException escapes. This step runs only when the callback list is non-null.
            ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
            if (null != protocolManager) {
                IResourceProtocol mIResourceProtocol = protocolManager.getProtocol("cmp");
                if (null != mIResourceProtocol) {
                    ComponentManager mComponentManager = (ComponentManager) mIResourceProtocol;
                    mComponentManager.onTrimMemory(level, context);
                }
            }
        }
    }

    /**
     * ClassDelegate 配置改变回调。
     *
     * @param newConfig newConfig
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        //本地化变化参数
        ProtocolUtils.configurationLocalChange(newConfig);
    }
}
