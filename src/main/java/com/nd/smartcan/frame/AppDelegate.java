package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Starts the framework for the application (ClassDelegate builds it in onCreate): from here on
 * the SDK layers reach the application context through {@link AppContextUtils}, and the default
 * ORM database is open.
 */
public class AppDelegate {

    private final Application mApplication;
    private final boolean mDebug;

    /**
     * @param application the application
     * @param debug       whether the app runs as a debug build
     */
    public AppDelegate(Application application, boolean debug) {
        mApplication = application;
        mDebug = debug;
        AppContextUtils.init(application);
        OrmHandler.initialize(application);
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * Registers a send interceptor under the name; while its status is on
     * ({@link #registerSendInterceptorStatus}), every request asks it first.
     */
    public static void registerSendInterceptor(String name, SendInterceptor interceptor) {
        SecurityDelegate.getInstance().registerSendInterceptor(name, interceptor);
    }

    public static void registerSendInterceptorStatus(String name, boolean on) {
        SecurityDelegate.getInstance().setSendInterceptorStatus(name, on);
    }
}
