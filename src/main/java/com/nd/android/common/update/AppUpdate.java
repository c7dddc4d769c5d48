/*
 * Runs the app update check through one shared instance. beginCheckUpdate gathers the caller's
 * parameters and fills in a default listener and parser when none are given. It builds an
 * UpdateRequest from them plus the state kept here: last check tick, last download time, expiry
 * and previous version info. It then assembles the interceptor list and hands the request to a
 * chain starting at index 0, while the setters let callers feed results back for the next request.
 * destroy resets that state, and a crash-upgrade parameter, when set, replaces the AppFactory
 * lookups used by the trailing getters.
 */
package com.nd.android.common.update;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.interceptor.CheckUpdateInterceptor;
import com.nd.android.common.update.interceptor.DownloadsInterceptor;
import com.nd.android.common.update.interceptor.PatchInterceptor;
import com.nd.android.common.update.interceptor.RetryInterceptor;
import com.nd.android.common.update.interceptor.ShouldCheckInterceptor;
import com.nd.android.common.update.interceptor.ShouldShowUIInterceptor;
import com.nd.android.common.update.interceptor.ShowUIInterceptor;
import com.nd.android.common.update.interceptor.UpdateInterceptorChain;
import com.nd.android.common.update.interceptor.UpdateRequest;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IUpdateParam;
import com.nd.android.common.update.interfaces.IUpgradeOnCrashParam;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 检查更新
 */
public class AppUpdate {

    /**
     * Volatile so the double-checked locking in instance() publishes a fully constructed object to
     * other threads.
     */
    private static volatile AppUpdate mInstance;
    private static final String TAG = AppUpdate.class.getSimpleName();
    private long mExpireTick = 60L * 60L * 1000L; // 默认为1个小时 (60 * 60 * 1000milliseconds)
    /**
     * Starts one expiry window in the past so isExpire() is true on the first check: with the
     * default 3,600,000 ms, now − (−3,600,000) is at least 3,600,000 for any non-negative clock.
     */
    private long mLastTick = 0L - mExpireTick;
    /**
     * Set to the current time by DefaultAppUpdateListener after a background download, and to 0
     * after any other successful result.
     */
    private long mLastDownFileTime = 0;//上次下载文件的时间
    /**
     * Reset to -1 by initCheckCode() and destroy(); other values arrive only through
     * setmCheckCode.
     */
    private int mCheckCode = -1;
    private Context appContext;//传入Context
    private Map<String, String> mParamMap;//调整升级接口的参数
    private IVersionInfo mVersionInfo;//上次的升级数据
    private IAppUpdateListener mAppUpdateListener;//用户设置的监听器
    /**
     * Both lists are replaced on every beginCheckUpdate(IUpdateParam) call with whatever the param
     * returns, including null.
     */
    private List<UpdateInterceptor> interceptors = new ArrayList<>();//用户自定义的拦截器
    private List<UpdateInterceptor> downloadUIInterceptors = new ArrayList<>();//用户自定义的UI拦截器

    //内部拦截器
    private ShouldCheckInterceptor shouldCheckInterceptor;
    private CheckUpdateInterceptor checkUpdateInterceptor;
    private ShouldShowUIInterceptor shouldShowUIInterceptor;
    private ShowUIInterceptor showUIInterceptor;
    private DownloadsInterceptor downloadsInterceptor;
    private PatchInterceptor patchInterceptor;
    private RetryInterceptor retryInterceptor;

    /**
     * Request built by the latest beginCheckUpdate call and used as the chain's starting request.
     */
    private UpdateRequest originalRequest;

    /**
     * When non-null, the getters at the end read context, executor, environment, uid and
     * interceptors from it instead of AppFactory.
     */
    private IUpgradeOnCrashParam paramUpgradeOnCrash = null;


    public AppUpdate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static AppUpdate instance() {
        if (mInstance == null) {
            synchronized (AppUpdate.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdate();
                }
            }
        }
        return mInstance;
    }

    public void initCheckCode() {
        mCheckCode = -1;
    }

    public void beginCheckUpdate(Context context, IAppUpdateListener appUpdateListener, boolean isMultiCheck, boolean isUserTriggerd, String mainContainerActivityName) {
        beginCheckUpdate(context, null, appUpdateListener, isMultiCheck, isUserTriggerd, mainContainerActivityName);
    }

    public void beginCheckUpdate(Context context, boolean isMultiCheck, boolean isUserTriggerd, String mainContainerActivityName) {
        beginCheckUpdate(context, null, null, isMultiCheck, isUserTriggerd, mainContainerActivityName);
    }

    public void beginCheckUpdate(Context context, final IParseVersionInfo iParseVersionInfo, IAppUpdateListener iAppUpdateListener, boolean isMultiCheck, boolean isUserTriggerd, String mainContainerActivityName) {
        beginCheckUpdate(context, iParseVersionInfo, iAppUpdateListener, isMultiCheck, isUserTriggerd, mainContainerActivityName, null);
    }

    public void beginCheckUpdate(Context context, final IParseVersionInfo iParseVersionInfo, IAppUpdateListener iAppUpdateListener, boolean isMultiCheck, boolean isUserTriggerd, String mainContainerActivityName, String uid) {

        // Wraps the loose arguments in an IUpdateParam whose interceptor getters return null, so
        // checks started through these overloads run only the built-in interceptors and drop any
        // custom lists set earlier.
        beginCheckUpdate(new IUpdateParam() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public IParseVersionInfo getParseVersionInfo() {
                return iParseVersionInfo;
            }

            @Override
            public IAppUpdateListener getIAppUpdateListener() {
                return iAppUpdateListener;
            }

            @Override
            public boolean getIsMulCheck() {
                return isMultiCheck;
            }

            @Override
            public boolean getIsUserTriggerd() {
                return isUserTriggerd;
            }

            @Override
            public String getMainClsName() {
                return mainContainerActivityName;
            }

            @Override
            public List<UpdateInterceptor> getInterceptor() {
                return null;
            }

            @Override
            public List<UpdateInterceptor> getDownloadUIInterceptor() {
                return null;
            }

            @Override
            public String getUid() {
                return uid;
            }
        });

    }

    public void beginCheckUpdate(IUpdateParam iUpdateParam) {

        // A null param only logs a warning; no request is built and no listener is called.
        if (iUpdateParam == null) {
            Logger.w(TAG, "beginCheckUpdate param == null ");
            return;
        }

        Context context = iUpdateParam.getContext();
        IParseVersionInfo iParseVersionInfo = iUpdateParam.getParseVersionInfo();
        IAppUpdateListener iAppUpdateListener = iUpdateParam.getIAppUpdateListener();
        boolean isMultiCheck = iUpdateParam.getIsMulCheck();
        boolean isUserTriggerd = iUpdateParam.getIsUserTriggerd();
        String mainContainerActivityName = iUpdateParam.getMainClsName();
        // The interceptor fields are overwritten here, before the context and class-name checks,
        // so even a call that returns early replaces them.
        interceptors = iUpdateParam.getInterceptor();
        downloadUIInterceptors = iUpdateParam.getDownloadUIInterceptor();
        String uid = iUpdateParam.getUid();

        if (context == null) {
            Logger.w(TAG, "context is empty");
            return;
        }
        if (TextUtils.isEmpty(mainContainerActivityName)) {
            Logger.w(TAG, "MainContainerActivity 的类名（带包名）为空，因此不能检查更新");
            return;
        }
        Logger.d(TAG, "传入的MainContainerActivity的类名为： " + mainContainerActivityName);
        // Only the application context is kept, so the long-lived singleton holds the
        // application-wide context rather than the one passed in.
        appContext = context.getApplicationContext();
        if (iAppUpdateListener == null) {
            // Without a listener, the default one shows failure toasts only for user-triggered
            // checks, because isUserTriggerd becomes its show-error flag.
            mAppUpdateListener = new DefaultAppUpdateListener(appContext, isUserTriggerd);
        } else {
            mAppUpdateListener = iAppUpdateListener;
        }

        if (iParseVersionInfo == null) {
            iParseVersionInfo = new DefaultParseVersionInfo(appContext, uid);
        }

        // The request takes a snapshot of the current last tick, last download time, expiry and
        // previous version info, so it carries the values as of this call.
        originalRequest = new UpdateRequest.Builder()
                .context(appContext)
                .mainContainerActivityName(mainContainerActivityName)
                .appUpdateListener(mAppUpdateListener)
                .parseVersionInfo(iParseVersionInfo)
                .versionInfo(getmVersionInfo())
                .isMultiCheck(isMultiCheck)
                .lastTick(mLastTick)
                .lastDownFileTime(getLastDownFileTime())
                .isUserTriggerd(isUserTriggerd)
                .expireTick(getExpireTime())
                .uid(uid)
                .build();
        getResponseWithInterceptorChain();
    }

    /**
     * 拦截器添加和使用
     */
    private void getResponseWithInterceptorChain() {
        // Built-in interceptors are created lazily and reused across checks; destroy() nulls them
        // so the next check creates fresh ones.
        if (shouldCheckInterceptor == null) {
            shouldCheckInterceptor = new ShouldCheckInterceptor();
        }
        if (checkUpdateInterceptor == null) {
            checkUpdateInterceptor = new CheckUpdateInterceptor();
        }
        if (shouldShowUIInterceptor == null) {
            shouldShowUIInterceptor = new ShouldShowUIInterceptor();
        }
        if (showUIInterceptor == null) {
            showUIInterceptor = new ShowUIInterceptor();
        }
        if (downloadsInterceptor == null) {
            downloadsInterceptor = new DownloadsInterceptor();
        }
        if (patchInterceptor == null) {
            patchInterceptor = new PatchInterceptor();
        }
        if (retryInterceptor == null) {
            retryInterceptor = new RetryInterceptor();
        }

        List<UpdateInterceptor> interceptorList = new ArrayList<>();

        // Order matters because the chain runs from index 0: the should-check step comes first,
        // custom interceptors run before the server check, custom UI interceptors sit between the
        // should-show decision and showing the UI, and download, patch and retry run last.
        interceptorList.add(shouldCheckInterceptor);
        if (interceptors != null) {
            interceptorList.addAll(interceptors);
        }
        interceptorList.add(checkUpdateInterceptor);
        interceptorList.add(shouldShowUIInterceptor);
        if (downloadUIInterceptors != null) {
            interceptorList.addAll(downloadUIInterceptors);
        }
        interceptorList.add(showUIInterceptor);
        interceptorList.add(downloadsInterceptor);
        interceptorList.add(patchInterceptor);
        interceptorList.add(retryInterceptor);

        // The chain starts at index 0 with originalRequest, which beginCheckUpdate has just built.
        UpdateInterceptor.Chain chain = new UpdateInterceptorChain(interceptorList, originalRequest, 0);
        chain.execute(chain.request());
    }

    public boolean cancelCheckUpdate() {
        return false;
    }

    public long getExpireTime() {
        return mExpireTick;
    }

    public void setExpireTime(long expireTick) {
        // The argument is in minutes and is stored in milliseconds: 30 becomes 30 × 60 × 1000 =
        // 1,800,000, computed in long because expireTick is long.
        mExpireTick = expireTick * 60 * 1000; // in minute
    }

    public long getLastDownFileTime() {
        return mLastDownFileTime;
    }

    public void setLastDownFileTime(long lastDownFileTime) {
        this.mLastDownFileTime = lastDownFileTime;
    }

    public void setmLastTick(long mLastTick) {
        this.mLastTick = mLastTick;
    }

    public long getmLastTick() {
        return mLastTick;
    }

    public void setmCheckCode(int mCheckCode) {
        this.mCheckCode = mCheckCode;
    }

    public int getmCheckCode() {
        return mCheckCode;
    }

    public IVersionInfo getmVersionInfo() {
        return mVersionInfo;
    }

    public void setmVersionInfo(IVersionInfo mVersionInfo) {
        this.mVersionInfo = mVersionInfo;
    }

    /**
     * @return true: 检查更新已经过期
     * false: 还在有效期内
     */
    public boolean isExpire() {
        long tick = System.currentTimeMillis();
        // Expired when at least mExpireTick has passed since mLastTick; with a one-hour window and
        // a last tick 59 minutes ago this returns false, and at 60 minutes it returns true.
        return tick - mLastTick >= mExpireTick;
    }

    public boolean setParam(Map<String, String> param) {
        // A null map is rejected and leaves any earlier map in place; any non-null map, even an
        // empty one, replaces it.
        boolean bRet = true;
        if (param == null) {
            Logger.w(TAG, "想要设置的升级地址 参数非法");
            bRet = false;
        } else {
            Logger.d(TAG, "设置自动更新参数");
            mParamMap = param;
        }
        return bRet;
    }

    public Map<String, String> getParam() {
        return mParamMap;
    }

    public String getCode() {
        // Returns an empty string until the first check creates the interceptor, and again after
        // destroy() clears it.
        return checkUpdateInterceptor != null ? checkUpdateInterceptor.mCode : "";
    }

    public String getMessage() {
        return "";
    }

    public IAppUpdateListener getAppUpdateListener() {
        return mAppUpdateListener;
    }

    public void destroy() {
        // Restores the initial state so the next isExpire() returns true; mVersionInfo and
        // mParamMap are kept.
        mLastTick = 0L - mExpireTick;
        mCheckCode = -1;
        mLastDownFileTime = 0;

        DownloadEntityMgr.instance().removeAll();
        // The download manager and its observers are torn down only when the last known version
        // info was a forced update; entity records are removed in every case.
        if (mVersionInfo != null && mVersionInfo.isForceUpdate()) {
            DownloadManager.instance().destroy(appContext);
            DownloadObsManager.getInstance().removeAll();
        }
        // 内部拦截器销毁
        if (shouldCheckInterceptor != null) {
            shouldCheckInterceptor = null;
        }
        if (checkUpdateInterceptor != null) {
            checkUpdateInterceptor = null;
        }
        if (shouldShowUIInterceptor != null) {
            shouldShowUIInterceptor = null;
        }
        if (showUIInterceptor != null) {
            showUIInterceptor = null;
        }
        if (downloadsInterceptor != null) {
            downloadsInterceptor = null;
        }
        if (patchInterceptor != null) {
            patchInterceptor = null;
        }
        if (retryInterceptor != null) {
            retryInterceptor = null;
        }
        if (mAppUpdateListener != null) {
            mAppUpdateListener = null;
        }
        if (interceptors != null) {
            // Clearing before nulling also empties the list object the caller passed in, since the
            // field holds that same reference.
            interceptors.clear();
            interceptors = null;
        }
        if (downloadUIInterceptors != null) {
            downloadUIInterceptors.clear();
            downloadUIInterceptors = null;
        }
    }


    //for upgrade on crash
    public Executor getExecutor() {
        // Each of these getters uses the crash-upgrade parameter when one is set, and otherwise
        // the corresponding AppFactory value.
        return paramUpgradeOnCrash == null ? AppFactory.instance().getExecutor(): paramUpgradeOnCrash.getExecutor();
    }

    public Context getContext() {
        return paramUpgradeOnCrash == null ? AppFactory.instance().getIApfApplication().getApplicationContext() : paramUpgradeOnCrash.getContext();
    }

    public String getEnvironment(String key) {
        return paramUpgradeOnCrash == null ? AppFactory.instance().getEnvironment(key) : paramUpgradeOnCrash.getEnvironment(key);
    }

    public Long getUid() {
        return paramUpgradeOnCrash == null ? Long.valueOf(AppFactory.instance().getUid()) : paramUpgradeOnCrash.getUid();
    }

    public void triggerEvent(Context ctx, String event, MapScriptable param) {
        if (paramUpgradeOnCrash == null) {
            AppFactory.instance().triggerEvent(ctx, event, param);
        } else {
            paramUpgradeOnCrash.triggerEvent(ctx, event, param);
        }
    }

    //for upgrade on crash
    public void setParamUpgradeOnCrash(IUpgradeOnCrashParam ParamUpgradeOnCrash) {
        this.paramUpgradeOnCrash = ParamUpgradeOnCrash;
    }

    //for upgrade on crash
    public List<UpdateInterceptor> getInterceptors() {
        // Without a crash-upgrade parameter, a new empty list is returned on each call.
        return paramUpgradeOnCrash == null ? new ArrayList<UpdateInterceptor>() : paramUpgradeOnCrash.getInterceptorList();
    }

    //for upgrade on crash
    public boolean isFixingCrash(){
        // True exactly when a crash-upgrade parameter has been set and not cleared with null.
        return paramUpgradeOnCrash==null?false:true;
    }

}
