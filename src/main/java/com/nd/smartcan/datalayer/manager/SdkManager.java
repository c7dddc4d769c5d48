package com.nd.smartcan.datalayer.manager;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.datalayer.DataSourceFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 数据层SDK的入口：应用对象（来自框架启动时登记的应用上下文）与数据结果工厂
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private final DataSourceFactory mDataSourceFactory = new DataSourceFactory();

    private SdkManager() {
    }

    public static SdkManager sharedManager() {
        return INSTANCE;
    }

    /** 应用对象；框架尚未登记上下文时为null */
    public Application getApp() {
        Context context = AppContextUtils.getContext();
        return context == null ? null : (Application) context.getApplicationContext();
    }

    /** 由查询结果生成数据结果的工厂 */
    public DataSourceFactory DataSourceFactory() {
        return mDataSourceFactory;
    }
}
